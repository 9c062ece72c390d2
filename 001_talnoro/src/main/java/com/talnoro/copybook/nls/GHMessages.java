/*
 * Holds the plugin's localized message strings as public static fields. NLS.initializeMessages
 * fills them from the bundle named by BUNDLE_NAME when the class is first loaded, matching each
 * field by name to a bundle key. GHMessageIdDecorator.decorate then runs with a second bundle name
 * against the same class, after the fields already hold their loaded text. Other classes read the
 * fields directly, often as MessageFormat patterns such as CopybookSchemaSource_unsupportedUsage.
 * Adding a message therefore needs both a field here and a key of the same name in the bundle.
 */
package com.talnoro.copybook.nls;

import com.talnoro.common.GHMessageIdDecorator;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {

	/**
	 * Base name of the message bundle. NLS assigns each value in it to the public static field of
	 * the same name.
	 */
	private static final String BUNDLE_NAME = "com.talnoro.copybook.nls.GHMessages"; //$NON-NLS-1$
	/**
	 * Bundle name handed to GHMessageIdDecorator. It is used only after the messages themselves
	 * are loaded.
	 */
	private static final String BUNDLE_MSGIDS = "com.talnoro.copybook.nls.GHMessageIdentifiers"; //$NON-NLS-1$


    /**
     * Each field stays null until the static initializer below runs. It keeps its loaded text for
     * the life of the class.
     */
    public static String CobolType_encodingException;

    public static String CobolType_msgLengthShortedThanExpectedException;

    public static String CopybookByteArrayFieldExpander_copybookSchemaNotBeenLoadedException;

    public static String CopybookByteArrayFieldExpander_msgLongerThanExpectedException;

    public static String CopybookFieldExpanderPropertiesEditor_charEncodingNotEnabled;

    public static String CopybookFieldExpanderPropertiesEditor_DBCS_NOT_SUPPORTTED;

    public static String CopybookFieldExpanderPropertiesEditor_encoding;

    public static String CopybookFieldExpanderPropertiesEditor_prefsFragmentTooltip;

    public static String CopybookFieldExpanderPropertiesEditor_txtPadding;

    public static String CopybookFieldExpanderPropertiesEditor_valueMustBeSingleCharOrByteHex;

    public static String CopybookPlugin_cobolCopybook;

    public static String CopybookPlugin_cobolCopybookDescription;

    public static String CopybookPlugin_cobolCopyBooks;

    public static String CopybookPlugin_supportCobolCopybookFiles;

    public static String CopybookPlugin_useThisCreateCobolCopybook;

    public static String CopybookPluginConstants_cobolCopybookEndColumnTooltip;

    public static String CopybookPluginConstants_cobolCopybookStartColumnTooltip;

    public static String CopybookPluginConstants_schemaTypeDisplayName;

    public static String CopybookPluginConstants_paddingCharTooltip;

    public static String CopybookPluginConstants_truncateFragmentTooltip;

    public static String CopybookPluginConstants_truncateOverflows;

    public static String CopybookPluginConstants_txtPaddingCharHexValue;

    public static String CopybookPreferencesEditor_encoding;

    public static String CopybookPreferencesEditor_endColumn;

    public static String CopybookPreferencesEditor_fileSerialisation;

    public static String CopybookPreferencesEditor_processingProperties;

    public static String CopybookPreferencesEditor_propertiesFragmentTooltip;

    public static String CopybookPreferencesEditor_schemaProcessing;

    public static String CopybookPreferencesEditor_startColumn;

    public static String CopybookPreferencesEditor_supportCharEncodingNotEnabled;

    public static String CopybookPreferencesEditor_txtPadding;

    public static String CopybookPreferencesEditor_valueMustBeInt;

    public static String CopybookPreferencesEditor_valueMustBeSingleCharOrByteHex;

    public static String CopybookSchemaSource_filedHasPicClause;

    public static String CopybookSchemaSource_noRootLevelMsgDefined;

    public static String CopybookSchemaSource_unableToBuildSchema;

    public static String CopybookSchemaSource_unsupportedUsage;

    public static String CopybookSchemaSource_schemaTypeDisplayName;

    public static String CopybookSchemaSource_sourceBlank;

    public static String CopybookSchemaSourcePanel_columnTooltip;

    public static String CopybookSchemaSourcePanel_endColumn;

    public static String CopybookSchemaSourcePanel_file;

    public static String CopybookSchemaSourcePanel_inline;

    public static String CopybookSchemaSourcePanel_namespace;

    public static String CopybookSchemaSourcePanel_startColumn;

    public static String CopybookSchemaSourcePanel_type;

    public static String Group_noMatchingPatternException;

    public static String PackedCopybookSchemaSource_schemaTypeDisplayName;

    public static String Pic9_invalidPic9ClauseException;

    public static String Pic9_unrecognizedPic9ClauseException;

    public static String PicDate_invalidPicClause;

    public static String PicX_invalidPicxClauseException;

    public static String PicX_unrecognizedPicxClauseException;

    public static String XslTransform_nullXmlDataException;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);
		
		// Must follow initializeMessages, because the decorator works on the fields as already
		// loaded.
		GHMessageIdDecorator.decorate(BUNDLE_MSGIDS, GHMessages.class);	
	}

	/**
	 * Only the static fields are used, so instances are never created.
	 */
	private GHMessages() {}

}
