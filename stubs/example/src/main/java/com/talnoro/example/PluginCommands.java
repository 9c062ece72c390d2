package com.talnoro.example;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.a3.plugins.A3PluginLoader;
import com.talnoro.copybook.Activator;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.preferences.PreferenceManager;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.type.TypePlugin;
import com.talnoro.type.TypeRegistry;
import com.talnoro.utils.GeneralUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;

/**
 * Example commands of the plugin area: `list` registers the copybook plug-in as the workbench's
 * plug-in loader does, `activate` starts its bundle activator in the Eclipse runtime.
 */
final class PluginCommands {

    static final String PLUGIN_CLASS = "com.talnoro.copybook.CopybookPlugin";

    private static Map<String, Object> s_instances;

    private PluginCommands() {
    }

    /** Registers the plug-in once (behind the licence check, as the loader does); the object of each extension id. */
    static synchronized Map<String, Object> load() throws ReflectiveOperationException {
        if (s_instances == null) {
            s_instances = A3PluginLoader.load(PLUGIN_CLASS);
        }
        return s_instances;
    }

    static void run(String[] args) throws Exception {
        String command = args.length == 0 ? "" : args[0];
        if ("list".equals(command)) {
            list();
        } else if ("activate".equals(command)) {
            activate();
        } else {
            System.out.println("usage: run.sh plugin list|activate");
        }
    }

    private static void list() throws ReflectiveOperationException {
        A3Plugin plugin = A3PluginLoader.create(PLUGIN_CLASS);
        System.out.println("plug-in: " + plugin.getDescription());
        int count = 0;
        for (A3Extension extension : plugin.getExtensions()) {
            count++;
            System.out.printf("%2d %-44s %-34s -> %s%n", count, extension.getExtensionPointID(), extension.getID(),
                    describe(plugin.getInstance(extension.getID())));
        }
        System.out.println("unknown id \"copybook.none\" -> " + plugin.getInstance("copybook.none"));

        Map<String, Object> instances = load();
        System.out.println("registered:");
        for (Object instance : instances.values()) {
            if (instance instanceof TypePlugin) {
                for (String name : typeNames((TypePlugin) instance)) {
                    System.out.println("  type " + name + " -> " + TypeRegistry.lookup(name).getImplementation().getClass().getSimpleName());
                }
            } else if (instance instanceof PreferencePlugin) {
                String id = ((PreferencePlugin) instance).getId();
                System.out.println("  preference " + id + " = \"" + PreferenceManager.getInstance().getValue(id) + "\"");
            }
        }
    }

    private static String describe(Object o) {
        String name = o == null ? "null" : o.getClass().getSimpleName();
        if (o instanceof PreferencePlugin) {
            PreferencePlugin p = (PreferencePlugin) o;
            return name + " " + p.getId() + " default \"" + p.getDefaultValue() + "\"";
        } else if (o instanceof TypePlugin) {
            return name + " " + typeNames((TypePlugin) o);
        } else if (o instanceof NodeFormatterFeature) {
            NodeFormatterFeature f = (NodeFormatterFeature) o;
            return name + " " + f.getID() + " (recognition " + f.getContentRecognitionID() + ", expander " + f.getFieldExpanderID()
                    + ", native " + f.getNativeType() + ")";
        } else if (o instanceof SchemaTypePlugin) {
            SchemaTypePlugin s = (SchemaTypePlugin) o;
            String icon = s.getDescriptor().getIconPath();
            return name + " " + s.getSchemaType().text() + " \"" + s.getDescriptor().getName() + "\" " + s.getDescriptor().getCategory()
                    + ", icon " + icon + (GeneralUtils.getResourceURL(Activator.PLUGIN_ID, icon) != null ? " (found)" : " (missing)");
        } else if (o instanceof ApplicationModelPlugin) {
            ApplicationModelPlugin a = (ApplicationModelPlugin) o;
            return name + " " + a.getId() + " under " + a.getRoot();
        } else if (o instanceof DomainModelLogicalItemPlugin) {
            return name + " item " + ((DomainModelLogicalItemPlugin) o).getItemId();
        } else if (o instanceof ContentRecognitionPlugin) {
            return name + " " + ((ContentRecognitionPlugin) o).getContentRecognition().getClass().getSimpleName();
        }
        return name;
    }

    private static TreeSet<String> typeNames(TypePlugin plugin) {
        TreeSet<String> names = new TreeSet<>();
        plugin.getTypes().forEach(t -> names.add(t.getName()));
        return names;
    }

    /** Starts the Eclipse runtime in process and the bundle activator with its system bundle context. */
    private static void activate() throws Exception {
        Path area = Files.createTempDirectory("copybook-osgi");
        EclipseStarter.setInitialProperties(Map.of("osgi.configuration.area", area.toUri().toString()));
        BundleContext context = EclipseStarter.startup(new String[0], null);
        try {
            Activator activator = new Activator();
            try {
                activator.start(context);
                System.out.println("licence check passed");
            } catch (Exception e) {
                System.out.println("super.start ran: bundle " + activator.getBundle());
                System.out.println("licence check refused: " + e);
            }
        } finally {
            EclipseStarter.shutdown();
            try (Stream<Path> files = Files.walk(area)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }
}
