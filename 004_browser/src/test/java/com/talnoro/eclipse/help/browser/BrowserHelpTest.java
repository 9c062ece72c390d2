/*
 * Checks that browser help passes the right page to the browser command. The first request runs
 * with help.URL.default cleared, and the second with it set. The browser appends one line per
 * start to the file named by HELP_BROWSER_RECORD.
 */
package com.talnoro.eclipse.help.browser;

import static org.junit.Assert.assertEquals;

import com.talnoro.eclipse.help.HelpFactory;
import com.talnoro.eclipse.help.HelpUI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Runs headless with stubs/bin (the stand-in firefox) first on PATH: see the pom. */
public class BrowserHelpTest {

    /** The built-in page, or the help.URL.default page when set, reaches the browser. */
    @Test
    public void opensTheHelpPageInTheBrowser() throws Exception {
        Path record = Paths.get(System.getenv("HELP_BROWSER_RECORD"));
        Files.deleteIfExists(record);
        HelpFactory factory = new BrowserHelpFactory();
        HelpUI ui = factory.getHelpUI();
        ui.setHelpEngine(factory.getHelpEngine());
        // Clearing the property makes the first request fall back to the built-in page, whatever
        // an earlier run set.
        System.clearProperty("help.URL.default");
        ui.displayHelp();
        // Waiting here keeps the built-in page as the first recorded line.
        awaitLines(record, 1);
        System.setProperty("help.URL.default", "http://example.org/help.html");
        ui.displayContext("ctx");
        assertEquals(Arrays.asList("http://www.ibm.com/support/knowledgecenter/SSBLQQ_8.7.1/com.ibm.rational.rit.accessibility.doc/helpindex_rit.html",
                "http://example.org/help.html"), awaitLines(record, 2));
    }

    /**
     * Polls for about five seconds (100 tries of 50 ms) and returns the lines present even if
     * fewer than count.
     */
    private static List<String> awaitLines(Path record, int count) throws Exception {
        for (int i = 0; i < 100 && (!Files.exists(record) || Files.readAllLines(record).size() < count); i++) {
            Thread.sleep(50);
        }
        return Files.readAllLines(record);
    }
}
