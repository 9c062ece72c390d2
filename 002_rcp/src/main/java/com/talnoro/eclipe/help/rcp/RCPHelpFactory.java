/*
 * Builds the help pieces on demand: each call returns a new RCPHelpUI or NullHelpEngine, and no
 * state is kept between calls.
 */
package com.talnoro.eclipe.help.rcp;

import com.talnoro.eclipse.help.HelpEngine;
import com.talnoro.eclipse.help.HelpFactory;
import com.talnoro.eclipse.help.HelpUI;
import com.talnoro.eclipse.help.NullHelpEngine;

public class RCPHelpFactory implements HelpFactory {

    @Override
    public HelpUI getHelpUI() {
        return new RCPHelpUI();
    }

    @Override
    public HelpEngine getHelpEngine() {
        return new NullHelpEngine();
    }

}
