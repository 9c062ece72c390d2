package com.talnoro.eclipse.help.browser;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Runs headless with no browser command on PATH: see the pom's no-browser execution. */
public class BrowserHelpNoBrowserTest {

    /** No browser starts, so the host's error handler shows the message. */
    @Test
    public void reportsThatNoBrowserStarted() {
        PrintStream err = System.err;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        System.setErr(new PrintStream(shown, true));
        try {
            new BrowserHelpFactory().getHelpUI().displayHelp();
        } finally {
            System.setErr(err);
        }
        assertTrue(shown.toString(), shown.toString().startsWith("The help could not be displayed."));
    }
}
