/*
 * Starts an Eclipse OSGi framework in a temporary configuration area. Checks that the activator's
 * start refuses with a SecurityException and that the activator holds the framework's bundle after
 * the refusal.
 */
package com.talnoro.copybook;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Collections;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;

/** The bundle start in the Eclipse runtime. */
public class ActivatorTest {

    @Rule
    public final TemporaryFolder m_area = new TemporaryFolder();

    @Test
    public void licenceCheckRefusesAfterSuperStart() throws Exception {
        // A fresh configuration area per run keeps the framework from reusing state left by other
        // runs.
        EclipseStarter.setInitialProperties(Collections.singletonMap("osgi.configuration.area", m_area.getRoot().toURI().toString()));
        final BundleContext context = EclipseStarter.startup(new String[0], null);
        try {
            final Activator activator = new Activator();
            try {
                activator.start(context);
                fail("the licence check passed");
            } catch (SecurityException refused) {
                // super.start ran first: the plug-in holds its bundle
                assertSame(context.getBundle(), activator.getBundle());
            }
        } finally {
            // Shutting down in finally stops the framework even when an assertion fails.
            EclipseStarter.shutdown();
        }
    }
}
