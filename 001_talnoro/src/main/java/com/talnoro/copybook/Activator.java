/*
 * Bundle lifecycle hooks: starting the plugin also calls Product.getProduct().verify(true) after
 * base initialisation.
 */
package com.talnoro.copybook;

import com.talnoro.licence.Product;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {
    public final static String PLUGIN_ID = "com.talnoro.copybook";

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Any exception from verify propagates out of start, so the bundle fails to start.
		Product.getProduct().verify(true);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
	}
}
