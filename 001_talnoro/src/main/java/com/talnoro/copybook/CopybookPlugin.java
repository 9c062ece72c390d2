/*
 * Registers COBOL copybook support with the A3 plugin host. The static block builds a fixed list
 * of extension-point/extension-id pairs, `getExtensions` hands that list out, and `getInstance`
 * maps each extension id back to the object that implements it. The ids in the list are the keys
 * that `getInstance` matches on, so adding an extension needs both a list entry and a matching
 * branch. `CopybookPluginConstants` holds the shared ids that tie the node formatter to its
 * content recognition and field expander registrations.
 */
package com.talnoro.copybook;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.copybook.expander.CopybookByteArrayFieldExpander;
import com.talnoro.copybook.expander.CopybookByteArrayFieldExpanderFactory;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.preferences.CopybookPreferencesEditorFactory;
import com.talnoro.copybook.schema.CopybookSchemaEditableResourceTemplate;
import com.talnoro.copybook.schema.CopybookSchemaSource;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplate;
import com.talnoro.copybook.schema.CopybookSchemaSourceTemplateRecognition;
import com.talnoro.copybook.types.CobolTypePlugin;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.riprop.RipRopContentRecognition;
import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.type.TypePlugin;

import java.util.ArrayList;

public class CopybookPlugin extends A3Plugin {

	/**
	 * Instance field holding the localized plugin description, resolved from `GHMessages` when the
	 * plugin is constructed.
	 */
	private final String DESCRIPTION = GHMessages.CopybookPlugin_supportCobolCopybookFiles;

	/**
	 * One descriptor shared by the node formatter, the schema type plugin and the editable
	 * resource, so all three show the same name, icon, description and Mainframe category.
	 */
	private static final SchemaTypeDescriptor SCHEMA_TYPE_DESCRIPTOR = new SchemaTypeDescriptor(GHMessages.CopybookPlugin_cobolCopyBooks, "copybook/book_red.png", GHMessages.CopybookPlugin_cobolCopybookDescription, SchemaTypeDescriptor.SchemaCategory.Mainframe); //$NON-NLS-1$

	/**
	 * Filled once by the static initializer; `getExtensions` returns this same list object on
	 * every call.
	 */
	private static ArrayList<A3Extension> m_extensions = null;

	static {
		if ( m_extensions == null) {
			// Each entry pairs an extension point id with an extension id, and `getInstance`
			// receives that second string.
			m_extensions = new ArrayList<>();
			m_extensions.add(new A3Extension(NodeFormatterFeature.EXTENSION_POINT_ID, "copybook.nodeformatter.plugin")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(SchemaTypePlugin.EXTENSION_POINT_ID, "copybook.source.plugin")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(FieldExpanderPlugin.EXTENSION_POINT_ID, "copybook.fieldexpander.plugin")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(TypePlugin.EXTENSION_POINT_ID, "copybook.type.plugin")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(IPreferencesEditorFactory.EXTENSION_POINT_ID,  "copybook.pref.editor")) ; //$NON-NLS-1$
			// Six preference entries share the `PreferencePlugin` point and differ only by
			// extension id, each matched by its own branch below.
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.encoding.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.truncate.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.textpadding.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.scheme.version.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.columnstart.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID,  "copybook.columnend.preference")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "copybook.resource")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "copybook.item")) ; //$NON-NLS-1$
			m_extensions.add(new A3Extension(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, "logical.copybook")) ; //$NON-NLS-1$
			// Uses the shared constant rather than a literal, so this entry, the final
			// `getInstance` branch and the node formatter's recognition reference all stay the
			// same id.
			m_extensions.add(new A3Extension(ContentRecognitionPlugin.EXTENSION_POINT_ID, CopybookPluginConstants.COPYBOOK_CONTENT_RECOGNITION_ID)) ;
		}
	}

	@Override
	public String getDescription() {
		return this.DESCRIPTION;
	}

	@Override
	public Iterable<A3Extension> getExtensions() {
		return m_extensions;
	}

	@Override
	public Object getInstance( String extensionID) {

		if ("copybook.nodeformatter.plugin".equals(extensionID)) { //$NON-NLS-1$
			// The node formatter names the content recognition id and the field expander id, which
			// must match the registrations made for those ids. It passes the byte-array native
			// type and a one-element array holding the string type.
			return new NodeFormatterFeature(CopybookPluginConstants.COPYBOOK_NODE_FORMAT_ID, SCHEMA_TYPE_DESCRIPTOR, null,
							 				  CopybookPluginConstants.COPYBOOK_CONTENT_RECOGNITION_ID, CopybookPluginConstants.COPYBOOK_BYTEARRAY_FIELD_EXPANDER_ID, 
							 				  null, null, NativeTypes.BYTE_ARRAY.getInstance(), new Type[] { NativeTypes.STRING.getInstance() });
		}
		else if ("copybook.fieldexpander.plugin".equals(extensionID)) { //$NON-NLS-1$
			// Registered under the same field expander id the node formatter refers to, and bound
			// to the Copybook schema type.
			return new FieldExpanderPlugin(CopybookPluginConstants.COPYBOOK_BYTEARRAY_FIELD_EXPANDER_ID, new CopybookByteArrayFieldExpanderFactory(),CopybookPluginConstants.COPYBOOK_SCHEMA_NAME);
		}
		else if ("copybook.pref.editor".equals( extensionID)) { //$NON-NLS-1$
			return new CopybookPreferencesEditorFactory();
		}
		else if ("copybook.encoding.preference".equals( extensionID)) { //$NON-NLS-1$
			// The encoding, truncate, text padding and scheme version preferences return static
			// instances from `CopybookByteArrayFieldExpander`, the same object on every call. The
			// two column preferences below build a new `PreferencePlugin` each time.
			return CopybookByteArrayFieldExpander.ENCODING_PREF;
		}
		else if ("copybook.truncate.preference".equals( extensionID)) { //$NON-NLS-1$
			return CopybookByteArrayFieldExpander.TRUNCATE_PREF;
		}
		else if ("copybook.textpadding.preference".equals( extensionID)) { //$NON-NLS-1$
			return CopybookByteArrayFieldExpander.TEXTPADDING_PREF;
		}
		else if ("copybook.scheme.version.preference".equals( extensionID)) { //$NON-NLS-1$
			return CopybookByteArrayFieldExpander.SCHEME_VERSION_PREF;
		}
		else if ("copybook.columnstart.preference".equals( extensionID)) { //$NON-NLS-1$
			// Default values are strings. The start column defaults to "6" and the end column to
			// "72".
			return new PreferencePlugin("copybook.column.start", "6"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if ("copybook.columnend.preference".equals( extensionID)) { //$NON-NLS-1$
			return new PreferencePlugin("copybook.column.end",  "72"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else if ("copybook.type.plugin".equals( extensionID) ) { //$NON-NLS-1$
			return new CobolTypePlugin();
		}
		else if ("copybook.source.plugin".equals( extensionID) ) { //$NON-NLS-1$
			return new SchemaTypePlugin(CopybookSchemaSource.COPYBOOK_SCHEMA, SCHEMA_TYPE_DESCRIPTOR, true, null);
		}
		else if ("copybook.resource".equals( extensionID) ) { //$NON-NLS-1$
			// Creates the editable resource from a schema template with a `null` first argument,
			// paired with "cps" and the template recognition.
			return EditableResourcePlugin.createPluginSchema(new CopybookSchemaEditableResourceTemplate(null, new CopybookSchemaSourceTemplate()), SCHEMA_TYPE_DESCRIPTOR, "cps", new CopybookSchemaSourceTemplateRecognition()); //$NON-NLS-1$
		}
		else if ("copybook.item".equals(extensionID)) { //$NON-NLS-1$
			// The string "copybook_schema" is repeated in the logical domain item below; the two
			// must stay identical.
			return new ApplicationModelPlugin("copybook_schema", ApplicationModelRoot.LOGICAL); //$NON-NLS-1$
		}
		else if ("logical.copybook".equals(extensionID)) { //$NON-NLS-1$
			return new DomainModelLogicalItemPlugin("copybook_schema"); //$NON-NLS-1$
		}
		else if (CopybookPluginConstants.COPYBOOK_CONTENT_RECOGNITION_ID.equals(extensionID)) {
			return new ContentRecognitionPlugin(new RipRopContentRecognition()); 
		}
		else {
			// Unknown ids fall through to here. A `null` id also ends here without throwing,
			// because every test calls `equals` on the literal or constant rather than on
			// `extensionID`.
			return null;
		}
	}

}
