/*
 * Editable schema-source definition for copybooks that stores its settings in m_schemaSourceConfig
 * under the keys FileType, StartPos, EndPos, Namespace and InlineSource, the same keys
 * CopybookSchemaSource reads. Construction writes the start and end columns taken from workspace
 * preferences. Getters fall back to PreferenceManager values when a key is absent. The viewer it
 * supplies is a CopybookSchemaSourceEditor bound to this definition.
 */
package com.talnoro.copybook.schema;

import com.talnoro.copybook.gui.CopybookSchemaSourceEditor;
import com.talnoro.ghTester.gui.resourceviewer.ResourceViewer;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.schema.factory.swing.SchemaSourceFactory;

public class CopybookSchemaEditableResourceTemplate extends SchemaSourceDefinition {

	public static final String TEMPLATE_TYPE = "copybook_schema";
	
	/**
	 * init runs after the superclass constructor, so the workspace column preferences overwrite
	 * any stored StartPos and EndPos.
	 */
	public CopybookSchemaEditableResourceTemplate(Project project, SchemaSourceFactory template) {
		super(project, template);
		
		init();
	}
	
	private void init() {
		// Falls back to DEFAULT_COLUMN_START when the preference is unset. A non-numeric value
		// makes parseInt throw from the constructor.
		int startColumn = Integer.parseInt(WorkspacePreferences.getInstance().getPreference(CopybookSchemaSource.COPYBOOK_START_COLUMN_PREF, CopybookSchemaSource.DEFAULT_COLUMN_START));
		setStartCol(startColumn);
		
		int endColumn = Integer.parseInt(WorkspacePreferences.getInstance().getPreference(CopybookSchemaSource.COPYBOOK_END_COLUMN_PREF, CopybookSchemaSource.DEFAULT_COLUMN_END));
		setEndCol(endColumn);
	}
	
	@Override
	public SchemaSourceDefinition create(Project project) {
		// Any failure while constructing is printed to the error stream, and null is returned in
		// its place.
		try {
			return new CopybookSchemaEditableResourceTemplate(project, getSchemaSourceFactory());
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			return null;
	}	
	
	@Override
	public String getType() {
	    return TEMPLATE_TYPE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ResourceViewer<SchemaSourceDefinition> getResourceViewer() {
		return new CopybookSchemaSourceEditor(this);
	}

	@Override
    public String getDisplayDescription() {
    	
        // File sources use the superclass description. Inline sources show the namespace, or
        // "Unknown" when the namespace is null or empty.
        if (isFile()) {
            return super.getDisplayDescription();
        }
        String namespace = getNamespace();
        if (namespace != null && namespace.length() > 0) {
            return namespace;
        }
        return "Unknown";
    }

    /**
     * A missing FileType counts as a file; only the exact value "Inline" marks an inline source.
     */
    public boolean isFile() {
    	String type = m_schemaSourceConfig.getString("FileType");
        if (type != null && type.equals("Inline")) {
            return false;
    	}
        return true;
	}
    
    public void setIsFile(boolean isFile) {
    	m_schemaSourceConfig.set("FileType", isFile ? "File" : "Inline");
    }

    public int getStartCol() {
		PreferenceManager prefMan = PreferenceManager.getInstance();
        // The stored StartPos wins. The PreferenceManager value is only the default, and it must
        // parse as an integer even when it goes unused.
        int defaultStartColumn = Integer.parseInt(prefMan.getValue(CopybookSchemaSource.COPYBOOK_START_COLUMN_PREF));
        return this.m_schemaSourceConfig.getInt("StartPos", defaultStartColumn);
	}
    
    private void setStartCol(int startCol) {
		this.m_schemaSourceConfig.set("StartPos", startCol);
	}

	public int getEndCol() {
		PreferenceManager prefMan = PreferenceManager.getInstance();
        int defaultEndColumn = Integer.parseInt(prefMan.getValue(CopybookSchemaSource.COPYBOOK_END_COLUMN_PREF));
        return this.m_schemaSourceConfig.getInt("EndPos", defaultEndColumn);
	}
	
    private void setEndCol(int endCol) {
		this.m_schemaSourceConfig.set("EndPos", endCol);
	}

	public String getNamespace() {
        return this.m_schemaSourceConfig.getString("Namespace");
    }

    public void setNamespace(String namespace) {
        this.m_schemaSourceConfig.set("Namespace", namespace);
    }
    
	public String getInlineSource() {
		return this.m_schemaSourceConfig.getString("InlineSource");
	}
	
	public void setInlineSource(String inlineSource) {
		this.m_schemaSourceConfig.set("InlineSource", inlineSource);
	}
}
