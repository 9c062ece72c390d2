/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema.cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/** Opens the stream of a schema location. */
public interface StreamResolver {

    /** Opens the location's URL directly. */
    StreamResolver DIRECT = uri -> uri.toURL().openStream();

    InputStream openStream(URI uri) throws IOException;
}
