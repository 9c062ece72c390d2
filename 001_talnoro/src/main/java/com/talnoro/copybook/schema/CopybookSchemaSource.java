/*
 * Schema source for COBOL copybooks, read either from files or from inline text according to the
 * FileType setting. The constructor fixes the columns, namespace, source kind and inline text from
 * Config. refreshSchema sends file sources to the superclass and inline sources to
 * createSchema(String). File sources are first preprocessed with the column range, and both paths
 * then go through Cb2Schema.createSchema and validateSchema. Validation adds warnings for
 * zero-size leaf fields and rejects scalar types that do not resolve to a CobolType.
 */
package com.talnoro.copybook.schema;

import com.talnoro.a3.a3utils.NamespaceProvider;
import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.types.CobolType;
import com.talnoro.copybook.types.MetaSubType;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.ExternalSchemaSource;
import com.talnoro.schema.LocationType;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaNodeUtils;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.SchemaWarningHandler;
import com.talnoro.schema.StaticSchemaProvider;
import com.talnoro.schema.cache.StreamResolver;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.throwable.GHException;

import java.net.URI;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.cb2xml.CobolPreprocessor;
import net.sf.cb2xml.sablecc.parser.ParserException;

/**
 * An implementation of a schema source based on Cobol copy books. This schema
 * source can either be in-line source <em>or</em> external file(s).
 */
public class CopybookSchemaSource extends ExternalSchemaSource implements NamespaceProvider {
    public static final String COPYBOOK_END_COLUMN_PREF = "copybook.column.end"; //$NON-NLS-1$

    /** The file extension used by copy book files */
    public static final String COPYBOOK_EXTENSION = "cpy"; //$NON-NLS-1$

    public static final Collection<String> COPYBOOK_FILE_EXTENSIONS = Collections.unmodifiableCollection(Arrays.asList("cpy", //$NON-NLS-1$
            "cbl" //$NON-NLS-1$
            ));

    /** The unique identifier for this schema, that of a copybook schema */
    public static final SchemaType COPYBOOK_SCHEMA = new SchemaType("Copybook", GHMessages.CopybookSchemaSource_schemaTypeDisplayName);

    public static final String COPYBOOK_START_COLUMN_PREF = "copybook.column.start"; //$NON-NLS-1$

    /**
     * Default end column used
     */
    public static final String DEFAULT_COLUMN_END = "72"; //$NON-NLS-1$

    /**
     * Default start column used
     */
    public static final String DEFAULT_COLUMN_START = "6"; //$NON-NLS-1$

    /**
     * Each of these settings is read once from Config in the constructor.
     */
    private final boolean isFile;
    private final int startCol;
    private final int endCol;
    private final String namespace;




    private final String inlineSource;

    public CopybookSchemaSource(Config config, IdentityProvider identityProvider, final ProxyExtension.ProxyDefinition proxyDefinition) {
        super(config, identityProvider, proxyDefinition);

        // When absent, start and end default to 0 and 72 here.
        startCol = config.getInt("StartPos", 0); //$NON-NLS-1$
        endCol = config.getInt("EndPos", 72); //$NON-NLS-1$
        namespace = config.getString("Namespace"); //$NON-NLS-1$
        String type = config.getString("FileType"); //$NON-NLS-1$
        // Same rule as the editable template: only "Inline" selects inline text.
        isFile = type == null || !type.equals("Inline"); //$NON-NLS-1$
        inlineSource = config.getString("InlineSource", null); //$NON-NLS-1$
    }

	@Override
	public String convertMetaType(String metaInfo) {
        String sub = metaInfo;

        try {
            Schema schema = StaticSchemaProvider.getSchemaProvider().getSchema(getID());

            for (int i = 0; i < 3; i++) {
                Definition def = schema.getDefinitions().getChildByIDThenByName(sub);

                if (def == null) {
                    break;
                }
                sub = def.getMetaType();
            }
        } catch (Exception e) {
        }
		return sub == null ? null : getSchemaMetaInfo(sub);
	}
	
    @Override
    protected Schema refreshSchema(SchemaWarningHandler handler, StreamResolver resolver) throws Exception {
        if (isFile) {
            return super.refreshSchema(handler, resolver);
        }
        return buildInlineSchema(handler);
    }

    /**
     * Builds the schema from the inline source.
     */
    private Schema buildInlineSchema(SchemaWarningHandler handler) throws Exception, GHException {
        final Schema schema = createSchema(inlineSource);
        // The inline schema is named after this source's ID.
        schema.setName(getID());

        return schema;
    }

    /**
     * Adds warnings rather than failing for empty leaf fields. Every scalar type ID whose
     * primitive implementation is not a CobolType is collected. If any such type remains, the
     * build fails with an error that lists them.
     */
    private void validateSchema(final Schema schema) throws GHException {
        for (Definition def : schema.getDefinitions().getChildrenRO()) {
            for (AssocDef ad : def.getChildrenRO()) {
                checkScalarsHaveNonZeroSize(schema.getWarnings(), ad);
            }
        }

        Set<String> types = new HashSet<>();
        schema.addAllScalarTypes(types);
        Iterator<String> i = types.iterator();
        while (i.hasNext()) {
            String id = i.next();
            Type t = SchemaNodeUtils.convertSchemaTypeToPrimitiveHacked(schema, id);
            if (t != null && t.getImplementation() instanceof CobolType) {
                i.remove();
            }
        }

        if (types.size() > 0) {
            throw new GHException(MessageFormat.format(GHMessages.CopybookSchemaSource_unsupportedUsage, types));
        }
    }

    @Override
    protected String getNoRootsMessage() {
        return MessageFormat.format(GHMessages.CopybookSchemaSource_noRootLevelMsgDefined, getType(), getDisplayName());
    }

    private static void checkScalarsHaveNonZeroSize(final List<String> warnings, AssocDef ad) {
        // A leaf whose STORELEN part of the meta type is zero or negative is reported, together
        // with its PIC data.
        if (ad.isLeaf() && MetaSubType.STORELEN.parseInt(ad.getMetaType()) <= 0) {
            warnings.add(MessageFormat.format(GHMessages.CopybookSchemaSource_filedHasPicClause, ad.getName(), MetaSubType.PIC.getMetaTypeData(ad.getMetaType())));
        }
    }

    @Override
    protected Schema createSchema(URI uri, SchemaWarningHandler handler, StreamResolver resolver) throws Exception {
    	// File sources are preprocessed between startCol and endCol. Inline sources use the stored
    	// text as it is.
    	return createSchema(isFile ? CobolPreprocessor.preProcess(uri, startCol, endCol, resolver) : inlineSource);
    }

    private Schema createSchema(final String source) throws GHException, Exception {
        Schema schema = null;
        // A null or empty source is rejected before parsing.
        if (source == null || source.length() == 0) {
            throw new GHException(GHMessages.CopybookSchemaSource_sourceBlank);
        }
        try {
            // The schema type's text is passed as the schema name parameter to the stylesheet.
            schema = Cb2Schema.createSchema(source, this.namespace, this.getType().text(), false);
            if (schema == null) {
                throw new GHException(GHMessages.CopybookSchemaSource_unableToBuildSchema);
            }
            validateSchema(schema);
        } catch (ParserException pe) {
            // A parse failure is rethrown with the offending token's line, column and text, and
            // the original exception is kept as the cause.
            throw new GHException(new StringBuilder().append("Line ").append(pe.getToken().getLine()).append(", Column ").append(pe.getToken().getPos()).append(", ").append(pe.getToken().getText()).toString(), pe); //$NON-NLS-1$
        }
        return schema;
    }

    private String getSchemaMetaInfo(final String metaInfo) {
        final String schema = MetaSubType.SCHEMA.getMetaTypeData(metaInfo);
        // When the meta info has no SCHEMA part, the MESSAGE native type name is returned.
        return (schema == null) ? NativeTypes.MESSAGE.getName() : schema;
    }

    @Override
    public SchemaType getType() {
        return COPYBOOK_SCHEMA;
    }

    public String getInlineSource() {
        return inlineSource;
    }

    @Override
    public LocationType getSourceType() {
        return isFile ? LocationType.FILE : LocationType.INLINE;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }
}
