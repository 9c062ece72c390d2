/*
 * Opens one help URL in a web browser, taken from the help.URL.default system property or a
 * built-in default. displayHelp prefers the desktop browse action, otherwise tries openURL, and
 * reports any failure instead of throwing.
 */
package com.talnoro.eclipse.help.browser;

import com.talnoro.eclipse.help.HelpEngine;
import com.talnoro.eclipse.help.HelpUI;
import com.talnoro.eclipse.nls.GHMessages;
import com.talnoro.eclipse.ui.PlatformUI;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.StringUtils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * This implementation of the {@link HelpUI} uses the operating system's
 * registered default web browser to display the help, falling back to
 * launching one of a list of known browsers.
 *
 */
class BrowserHelpUI implements HelpUI {

    @Override
    public void displayHelp() {
        String helpURLProp = System.getProperty("help.URL.default");
        String helpURL = (StringUtils.isBlankOrNull(helpURLProp)) ? "http://www.ibm.com/support/knowledgecenter/SSBLQQ_8.7.1/com.ibm.rational.rit.accessibility.doc/helpindex_rit.html" : helpURLProp;

        try {
            // Browsing needs both checks, since a desktop may exist yet lack the browse action.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(helpURL));
            } else {
                openURL(helpURL);
            }
        } catch (Exception e) {
            // Malformed URIs and failed launches alike are reported against the active window's
            // frame.
            GeneralUtils.handleException(GHMessages.EclipseHelpUI_helpNotDisplayed1, e, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getFrame());
        }
    }

    @Override
    public void displayContext(String contextId) {
        // The context id is ignored, so every context opens the same page.
        displayHelp();
    }

    @Override
    public void setHelpEngine(HelpEngine helpEngine) {
    }

    private void openURL(String url) throws IOException{
       Runtime runtime = Runtime.getRuntime();
       String[] browsers = {"firefox", "mozilla-firefox", "mozilla", "konqueror", "netscape", "opera"};

       boolean isSuccess = false;
       // Commands are tried in order; the first exec that does not throw wins, which only means a
       // process started.
       for (int index = 0; index < browsers.length; index++) {
          try {
             runtime.exec(new String[]{browsers[index], url});
             isSuccess = true;
             break;
           } catch (Exception ignore){
          }
      }

      // When every command fails, this unchecked exception reaches displayHelp's catch block.
      if(!isSuccess){
        throw new RuntimeException();
      }
    }
}
