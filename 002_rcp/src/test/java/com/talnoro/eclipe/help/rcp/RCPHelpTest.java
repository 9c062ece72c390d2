/*
 * Checks that RCP help runs the launcher found under the runtime's install location. Equinox
 * starts in process with an empty temporary install area, so the first context request fails and
 * its message goes to System.err. The test then copies a launcher program into help/help/help
 * under that area. Two more requests follow, and the test reads the record file that the launcher
 * appends one line to per run.
 */
package com.talnoro.eclipe.help.rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnoro.eclipse.help.HelpFactory;
import com.talnoro.eclipse.help.HelpUI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.runtime.PlatformActivator;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;

/** The launcher records to HELP_LAUNCHER_RECORD: see the pom. */
public class RCPHelpTest {

    /**
     * A new folder for each test, deleted afterwards, so no launcher is there until the test
     * copies one in.
     */
    @Rule
    public TemporaryFolder install = new TemporaryFolder();

    /**
     * In the real Eclipse runtime: without a launcher under the install location the
     * error handler shows the message; with stubs' launcher there it starts, given "-context X".
     */
    @Test
    public void startsTheLauncherOfTheInstallLocation() throws Exception {
        Map<String, String> properties = new HashMap<>();
        properties.put("osgi.install.area", install.getRoot().toURI().toString());
        properties.put("osgi.configuration.area", new File("target/osgi-configuration").toURI().toString());
        // startup reads these properties, so they must be set before it runs.
        EclipseStarter.setInitialProperties(properties);
        BundleContext context = EclipseStarter.startup(new String[0], null);
        PlatformActivator runtime = new PlatformActivator();
        // Started by hand with the system bundle context so the Platform API has a running
        // runtime.
        runtime.start(context);
        try {
            HelpFactory factory = new RCPHelpFactory();
            HelpUI ui = factory.getHelpUI();
            ui.setHelpEngine(factory.getHelpEngine());
            PrintStream err = System.err;
            ByteArrayOutputStream shown = new ByteArrayOutputStream();
            // Autoflush pushes the message into the buffer at once, and the finally block restores
            // System.err even if the call throws.
            System.setErr(new PrintStream(shown, true));
            try {
                ui.displayContext("ctx");
            } finally {
                System.setErr(err);
            }
            assertTrue(shown.toString(), shown.toString().startsWith("The help could not be displayed."));

            Path record = Paths.get(System.getenv("HELP_LAUNCHER_RECORD"));
            // Removing the old record means awaitLines counts only the lines from this run.
            Files.deleteIfExists(record);
            // newFolder creates help/help, and the launcher lands inside it as help.
            // COPY_ATTRIBUTES also copies file attributes, which on POSIX include the permission
            // bits the launcher needs to run.
            Files.copy(Paths.get("../stubs/help-install/help/help/help"), install.newFolder("help", "help").toPath().resolve("help"),
                    StandardCopyOption.COPY_ATTRIBUTES);
            ui.displayHelp();
            // Waiting for the first line before the second request fixes the order of the two
            // recorded lines.
            awaitLines(record, 1);
            ui.displayContext("ctx");
            assertEquals(Arrays.asList("help", "help [-context ctx]"), awaitLines(record, 2));
        } finally {
            // Shuts down in the reverse order of startup.
            runtime.stop(context);
            EclipseStarter.shutdown();
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds. It returns whatever lines exist even
     * when there are fewer than count, so a failed assertion shows what did arrive.
     */
    private static List<String> awaitLines(Path record, int count) throws Exception {
        for (int i = 0; i < 100 && (!Files.exists(record) || Files.readAllLines(record).size() < count); i++) {
            Thread.sleep(50);
        }
        return Files.readAllLines(record);
    }
}
