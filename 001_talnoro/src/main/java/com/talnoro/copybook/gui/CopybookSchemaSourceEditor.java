/*
 * Copybook schema source editor whose source area is one borderless panel showing the schema
 * source panel, filled from the current definition.
 */
package com.talnoro.copybook.gui;

import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.schema.gui.SchemaSourceDefinition;
import com.talnoro.ghTester.schema.gui.SchemaSourceEditor;
import com.talnoro.schema.factory.swing.SchemaSourcePanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CopybookSchemaSourceEditor extends SchemaSourceEditor {

	public CopybookSchemaSourceEditor(SchemaSourceDefinition sourceDefinition) {
		super(sourceDefinition);
	}

	@Override
	protected JPanel getJpSource() {
		JPanel retVal = new JPanel(new BorderLayout());
		retVal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		SchemaSourcePanel panel = getSchemaSourcePanel();
		if (panel != null) {
			// Snapshots the definition into a fresh config so the panel opens with its current
			// values; this editor then receives the panel's events.
			SchemaSourceDefinition def = (SchemaSourceDefinition) getResource();
			SimpleXMLConfig config = new SimpleXMLConfig();
			def.saveSchemaSourceState(config);

			retVal.add(panel.getComponent(config), BorderLayout.NORTH);
			panel.addA3GUIPanelListener(this);

		}

		return retVal;
	}
}
