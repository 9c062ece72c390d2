/*
 * Collects the ids, schema type, configuration keys and localized tooltip texts shared by the
 * copybook plugin and its expander, so registrations and lookups refer to identical strings.
 */
package com.talnoro.copybook;

import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.schema.SchemaType;

public interface CopybookPluginConstants {

	/**
	 * Schema type passed with the field expander registration; the key is "Copybook" and the
	 * display name is localized.
	 */
	SchemaType COPYBOOK_SCHEMA_NAME = new SchemaType("Copybook", GHMessages.CopybookPluginConstants_schemaTypeDisplayName); //$NON-NLS-1$
	
	/** cobolcopybook field expander plugin id
	 */
	public static final String COPYBOOK_BYTEARRAY_FIELD_EXPANDER_ID = "copybook.fieldexpander"; 

	/**
	 * Used both as an extension id in the plugin's list and as the recognition reference inside
	 * the node formatter.
	 */
	public static final String COPYBOOK_CONTENT_RECOGNITION_ID = "copybook.content.recognition"; 
	
	/** cobolcopybook node formatter id
	 */
	public static final String COPYBOOK_NODE_FORMAT_ID = "copybook.message"; //$NON-NLS-1$
	
	/**
	 * Fields without modifiers are still public, static and final, because they are declared in an
	 * interface.
	 */
	String CONFIG_START_POS = "StartPos"; //$NON-NLS-1$
	String CONFIG_END_POS = "EndPos"; //$NON-NLS-1$
	String CONFIG_NAMESPACE = "Namespace"; //$NON-NLS-1$
	String CONFIG_TYPE = "FileType"; //$NON-NLS-1$
	String CONFIG_INLINE_SOURCE = "InlineSource"; //$NON-NLS-1$
	/**
	 * Tooltip and label texts are read from `GHMessages` when the interface is initialized.
	 */
	String TRUNCATE_FRAGMENT_TOOLTIP = GHMessages.CopybookPluginConstants_truncateFragmentTooltip;
	String START_COLUMN_TOOLTIP = GHMessages.CopybookPluginConstants_cobolCopybookStartColumnTooltip;
	String END_COLUMN_TOOLTIP = GHMessages.CopybookPluginConstants_cobolCopybookEndColumnTooltip;
	String PADDING_CHARACTER_TOOLTIP = GHMessages.CopybookPluginConstants_paddingCharTooltip;
	String TRUNCATE_OVERFLOWS = GHMessages.CopybookPluginConstants_truncateOverflows;
}
