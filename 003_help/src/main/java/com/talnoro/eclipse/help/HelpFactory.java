/*
 * Supplies the help UI and help engine objects that a caller works with.
 */
package com.talnoro.eclipse.help;

public interface HelpFactory {
    HelpUI getHelpUI();

    HelpEngine getHelpEngine();
}
