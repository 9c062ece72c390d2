/*
 * Shows help by launching an executable named "help" from the help/help directory under the
 * platform install location, with that directory as its working directory. A context id can be
 * passed as an argument, and any failure is reported against the active workbench window's frame.
 */
package com.talnoro.eclipe.help.rcp;

import com.talnoro.eclipse.help.HelpEngine;
import com.talnoro.eclipse.help.HelpUI;
import com.talnoro.eclipse.nls.GHMessages;
import com.talnoro.eclipse.ui.PlatformUI;
import com.talnoro.utils.GeneralUtils;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

class RCPHelpUI implements HelpUI {

    /**
     * The engine is discarded, and display does not depend on it.
     */
    @Override
    public void setHelpEngine( HelpEngine engine ) {
        // ignore
    }

    @Override
    public void displayHelp() {
        try {
            File helpDir = getHelpDir();
            ProcessBuilder b = new ProcessBuilder( new File( helpDir, "help" ).getAbsolutePath() );
            b.directory( helpDir );
            // Starts the process without waiting for it or reading its output.
            b.start();
        } catch( Throwable t ) {
            GeneralUtils.handleException( GHMessages.EclipseHelpUI_helpNotDisplayed1, t, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getFrame() );
        }
    }

    @Override
    public void displayContext( String context ) {
        try {
            File helpDir = getHelpDir();
            // The prefix and id form one argument: the context "a.b" gives the single string
            // "-context a.b".
            ProcessBuilder b = new ProcessBuilder( new File( helpDir, "help" ).getAbsolutePath(), "-context " + context );
            b.directory( helpDir );
            b.start();
        } catch( Throwable t ) {
            GeneralUtils.handleException( GHMessages.EclipseHelpUI_helpNotDisplayed1, t, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getFrame() );
        }
    }

    private File getHelpDir() {
        URL install = Platform.getInstallLocation().getURL();
        // getFile() takes the URL's path part, so help/help resolves beneath the install
        // directory.
        return new File( install.getFile(), "help/help" );
    }
}
