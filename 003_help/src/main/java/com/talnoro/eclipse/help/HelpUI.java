/*
 * Shows general or context-specific help, using an engine passed in through setHelpEngine.
 */
package com.talnoro.eclipse.help;

public interface HelpUI {
    void displayHelp();

    void displayContext(String contextId);

    void setHelpEngine(HelpEngine engine);
}
