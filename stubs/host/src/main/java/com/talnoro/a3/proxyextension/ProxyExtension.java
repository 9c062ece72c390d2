/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.a3.proxyextension;

import javax.swing.JPanel;

/** Proxy settings of a schema source; no proxy is used here. */
public final class ProxyExtension {

    private ProxyExtension() {
    }

    public static class ProxyDefinition {
    }

    public static class ProxySettingsPanel extends JPanel {
    }
}
