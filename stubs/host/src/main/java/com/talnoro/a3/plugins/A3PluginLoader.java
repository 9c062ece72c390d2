/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.plugins;

import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.type.TypePlugin;
import com.talnoro.type.TypeRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the workbench does with a plug-in once its bundle is licensed: creates its A3Plugin class,
 * asks it for the object of each extension and registers the types and preference defaults.
 */
public final class A3PluginLoader {

    private A3PluginLoader() {
    }

    /** Creates the plug-in from its class name, as the workbench does. */
    public static A3Plugin create(String pluginClassName) throws ReflectiveOperationException {
        return Class.forName(pluginClassName).asSubclass(A3Plugin.class).getDeclaredConstructor().newInstance();
    }

    /** Creates the plug-in and registers what it gives. */
    public static Map<String, Object> load(String pluginClassName) throws ReflectiveOperationException {
        return register(create(pluginClassName));
    }

    /** Registers what the plug-in gives; returns the object of each extension by id, in the plug-in's order. */
    public static Map<String, Object> register(A3Plugin plugin) {
        Map<String, Object> instances = new LinkedHashMap<>();
        for (A3Extension extension : plugin.getExtensions()) {
            Object instance = plugin.getInstance(extension.getID());
            instances.put(extension.getID(), instance);
            if (instance instanceof TypePlugin) {
                TypeRegistry.register((TypePlugin) instance);
            } else if (instance instanceof PreferencePlugin) {
                PreferencePlugin preference = (PreferencePlugin) instance;
                PreferenceManager.getInstance().setDefault(preference.getId(), preference.getDefaultValue());
            }
        }
        return instances;
    }
}
