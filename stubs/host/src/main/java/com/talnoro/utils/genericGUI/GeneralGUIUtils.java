/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.utils.GeneralUtils;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class GeneralGUIUtils {

    private GeneralGUIUtils() {
    }

    /** The plug-in's image at the path, or null when the plug-in has none there. */
    public static Icon getIcon(String pluginId, String path) {
        URL url = GeneralUtils.getResourceURL(pluginId, path);
        return url == null ? null : new ImageIcon(url);
    }
}
