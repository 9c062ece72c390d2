/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Puts the message ids of a bundle in front of the texts of an NLS message class. */
public final class GHMessageIdDecorator {

    private GHMessageIdDecorator() {
    }

    /** For each key of the ids bundle that names a static String field, the text becomes "id: text". */
    public static void decorate(String bundleName, Class<?> messages) {
        ResourceBundle ids;
        try {
            ids = ResourceBundle.getBundle(bundleName, Locale.ROOT, messages.getClassLoader());
        } catch (MissingResourceException e) {
            return;
        }
        for (String key : ids.keySet()) {
            try {
                Field field = messages.getDeclaredField(key);
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(null, ids.getString(key) + ": " + field.get(null));
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // an id without its message: nothing to decorate
            }
        }
    }
}
