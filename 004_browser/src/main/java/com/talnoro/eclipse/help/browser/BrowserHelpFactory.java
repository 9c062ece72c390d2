/*
 * Supplies the browser-based help setup: each call returns a new BrowserHelpUI, or a
 * NullHelpEngine since the browser UI uses no engine.
 */
package com.talnoro.eclipse.help.browser;

import com.talnoro.eclipse.help.HelpEngine;
import com.talnoro.eclipse.help.HelpFactory;
import com.talnoro.eclipse.help.HelpUI;
import com.talnoro.eclipse.help.NullHelpEngine;

public class BrowserHelpFactory implements HelpFactory {
    
    @Override
    public HelpUI getHelpUI() {
        return new BrowserHelpUI();
    }

    @Override
    public HelpEngine getHelpEngine() {
        return new NullHelpEngine();
    }

}
