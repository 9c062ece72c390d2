/*
 * Checks what the plug-in loader gets from CopybookPlugin. Each extension id resolves to an object
 * of the class its extension point expects, and ids are unique. The test also checks the count of
 * extensions and preference defaults, that pieces naming each other by id resolve, and that every
 * localised message has text.
 */
package com.talnoro.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.copybook.schema.CopybookSchemaSource;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.type.TypePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** What the workbench's plug-in loader gets from CopybookPlugin. */
public class CopybookPluginTest {

    @Test
    public void everyExtensionGivesAnObjectOfItsPoint() throws Exception {
        // Maps each extension point id to the class its instances must have. Map.of rejects
        // duplicate keys, so each point appears once.
        final Map<String, Class<?>> points = Map.of(
                NodeFormatterFeature.EXTENSION_POINT_ID, NodeFormatterFeature.class,
                SchemaTypePlugin.EXTENSION_POINT_ID, SchemaTypePlugin.class,
                FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class,
                TypePlugin.EXTENSION_POINT_ID, TypePlugin.class,
                IPreferencesEditorFactory.EXTENSION_POINT_ID, IPreferencesEditorFactory.class,
                PreferencePlugin.EXTENSION_POINT_ID, PreferencePlugin.class,
                EditableResourcePlugin.EXTENSION_POINT_ID, EditableResourcePlugin.class,
                ApplicationModelPlugin.EXTENSION_POINT_ID, ApplicationModelPlugin.class,
                DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, DomainModelLogicalItemPlugin.class,
                ContentRecognitionPlugin.EXTENSION_POINT_ID, ContentRecognitionPlugin.class);
        final CopybookPlugin plugin = new CopybookPlugin();
        final Map<String, Object> instances = new HashMap<>();
        final Map<String, String> defaults = new HashMap<>();
        for (A3Extension extension : plugin.getExtensions()) {
            final Object instance = plugin.getInstance(extension.getID());
            // An extension on a point missing from this map makes points.get return null, and the
            // test fails with a NullPointerException instead of a false assertion.
            assertTrue(extension.getID(), points.get(extension.getExtensionPointID()).isInstance(instance));
            // put returns the previous value, so null here proves no two extensions share an id.
            assertNull(extension.getID(), instances.put(extension.getID(), instance));
            if (instance instanceof PreferencePlugin) {
                final PreferencePlugin preference = (PreferencePlugin) instance;
                assertNotNull(preference.getId(), preference.getDefaultValue());
                defaults.put(preference.getId(), preference.getDefaultValue());
            }
        }
        // Fifteen distinct ids. Adding or removing an extension must update this count.
        assertEquals(15, instances.size());
        assertNull(plugin.getInstance("copybook.unknown"));
        assertEquals(6, defaults.size());
        // Defaults are compared as strings: source columns 6 to 72.
        assertEquals("6", defaults.get(CopybookSchemaSource.COPYBOOK_START_COLUMN_PREF));
        assertEquals("72", defaults.get(CopybookSchemaSource.COPYBOOK_END_COLUMN_PREF));

        // the pieces find each other by id
        final NodeFormatterFeature formatter = (NodeFormatterFeature) instances.get("copybook.nodeformatter.plugin");
        // The formatter names its content recognition by id, and that id must map to a registered
        // ContentRecognitionPlugin.
        assertTrue(instances.get(formatter.getContentRecognitionID()) instanceof ContentRecognitionPlugin);
        // The logical item must point at the application model item's id.
        assertEquals(((ApplicationModelPlugin) instances.get("copybook.item")).getId(),
                ((DomainModelLogicalItemPlugin) instances.get("logical.copybook")).getItemId());
        final SchemaTypePlugin schemaType = (SchemaTypePlugin) instances.get("copybook.source.plugin");
        assertEquals(CopybookSchemaSource.COPYBOOK_SCHEMA, schemaType.getSchemaType());
        // The icon path must resolve on this class loader's class path, or the schema type shows
        // no icon.
        assertNotNull(getClass().getClassLoader().getResource(schemaType.getDescriptor().getIconPath()));

        // every message has its text
        for (Field field : GHMessages.class.getFields()) {
            // Only static fields hold messages. get(null) reads them without an instance.
            if (Modifier.isStatic(field.getModifiers())) {
                // A value starting with this prefix means the message bundle has no text for that
                // key.
                assertFalse(field.getName(), ((String) field.get(null)).startsWith("NLS missing message"));
            }
        }
    }
}
