package com.talnoro.example;

import com.talnoro.eclipe.help.rcp.RCPHelpFactory;
import com.talnoro.eclipse.help.HelpEngine;
import com.talnoro.eclipse.help.HelpFactory;
import com.talnoro.eclipse.help.HelpUI;
import com.talnoro.eclipse.help.NullHelpEngine;
import com.talnoro.eclipse.help.NullHelpUI;
import com.talnoro.eclipse.help.browser.BrowserHelpFactory;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.runtime.PlatformActivator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;

/**
 * Example commands of the help area: opens help the way the workbench does, through a HelpFactory
 * whose engine is handed to its UI, and shows what the stand-in browser or help launcher received.
 */
final class HelpCommands {

    private static final String USAGE = "usage: run.sh help browser [--url URL] [contextId] | rcp [contextId] | null [contextId]";

    private HelpCommands() {
    }

    static void run(String[] args) throws Exception {
        String command = args.length == 0 ? "" : args[0];
        switch (command) {
            case "browser":
                browser(args);
                break;
            case "rcp":
                rcp(args);
                break;
            case "null":
                nullHelp(args);
                break;
            default:
                System.out.println(USAGE);
        }
    }

    /** help browser [--url URL] [contextId]: no desktop browse support, so BrowserHelpUI starts a browser command. */
    private static void browser(String[] args) throws Exception {
        int next = 1;
        if (args.length > 2 && args[1].equals("--url")) {
            // The workbench passes its configured help page as this system property.
            System.setProperty("help.URL.default", args[2]);
            next = 3;
        }
        System.setProperty("java.awt.headless", "true");
        Path record = recordFile("HELP_BROWSER_RECORD", "/tmp/help-browser-record.txt");
        long start = Files.exists(record) ? Files.size(record) : 0;
        open(new BrowserHelpFactory(), args.length > next ? args[next] : null);
        System.out.println("browser received: " + waitForRecord(record, start));
    }

    /** help rcp [contextId]: the Eclipse runtime runs in process with its install area at stubs/help-install. */
    private static void rcp(String[] args) throws Exception {
        Path stubs = Paths.get(HelpCommands.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("../../..").normalize();
        Map<String, String> properties = new HashMap<>();
        properties.put("osgi.install.area", stubs.resolve("help-install").toUri().toString());
        properties.put("osgi.configuration.area", stubs.resolve("example/target/osgi-configuration").toUri().toString());
        EclipseStarter.setInitialProperties(properties);
        BundleContext context = EclipseStarter.startup(new String[0], null);
        PlatformActivator runtime = new PlatformActivator();
        runtime.start(context);
        try {
            System.out.println("install location: " + Platform.getInstallLocation().getURL());
            Path record = recordFile("HELP_LAUNCHER_RECORD", "/tmp/help-launcher-record.txt");
            long start = Files.exists(record) ? Files.size(record) : 0;
            open(new RCPHelpFactory(), args.length > 1 ? args[1] : null);
            System.out.println("launcher received: " + waitForRecord(record, start));
        } finally {
            runtime.stop(context);
            EclipseStarter.shutdown();
        }
    }

    /** help null [contextId]: the null UI does nothing; the null engine's URL of a context is the id. */
    private static void nullHelp(String[] args) throws Exception {
        String contextId = args.length > 1 ? args[1] : null;
        HelpEngine engine = new NullHelpEngine();
        engine.start();
        HelpUI ui = new NullHelpUI();
        ui.setHelpEngine(engine);
        if (contextId == null) {
            ui.displayHelp();
        } else {
            ui.displayContext(contextId);
        }
        System.out.println("NullHelpUI displayed nothing; NullHelpEngine.getHelpURLFrom(" + contextId + ") = " + engine.getHelpURLFrom(contextId));
        engine.shutdown();
    }

    private static void open(HelpFactory factory, String contextId) {
        HelpUI ui = factory.getHelpUI();
        ui.setHelpEngine(factory.getHelpEngine());
        if (contextId == null) {
            ui.displayHelp();
        } else {
            ui.displayContext(contextId);
        }
    }

    /** The file the stand-in program appends to: the same variable and default as the script. */
    private static Path recordFile(String variable, String defaultPath) {
        String path = System.getenv(variable);
        return Paths.get(path == null || path.isEmpty() ? defaultPath : path);
    }

    /** The lines the started program appended after start, waiting up to five seconds for them. */
    private static String waitForRecord(Path record, long start) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (Files.exists(record) && Files.size(record) > start) {
                Thread.sleep(100);
                try (RandomAccessFile file = new RandomAccessFile(record.toFile(), "r")) {
                    byte[] added = new byte[(int) (file.length() - start)];
                    file.seek(start);
                    file.readFully(added);
                    return new String(added, StandardCharsets.UTF_8).trim();
                }
            }
            Thread.sleep(100);
        }
        return "(nothing within 5 s)";
    }
}
