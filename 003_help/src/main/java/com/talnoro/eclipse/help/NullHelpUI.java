/*
 * Help UI whose three methods all do nothing, and the engine passed to it is not kept.
 */
package com.talnoro.eclipse.help;

public class NullHelpUI implements HelpUI {

    @Override
    public void displayHelp() {

    }

    @Override
    public void displayContext(String contextId) {

    }

    @Override
    public void setHelpEngine(HelpEngine engine) {

    }
}
