/*
 * Stand-in for the workbench host program (not rebuilt): only the members the plug-in calls.
 */
package com.talnoro.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.cache.StreamResolver;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.net.URI;
import java.util.UUID;

/**
 * A schema source read from a location: the config's "Location" (a file path or a URI; the key
 * SchemaSourcePanel writes) and "ID" (a new one when absent).
 */
public abstract class ExternalSchemaSource extends SchemaSource {

    private final String m_id;
    private final String m_location;

    protected ExternalSchemaSource(Config config, IdentityProvider identityProvider, ProxyExtension.ProxyDefinition proxyDefinition) {
        m_id = config.getString("ID", UUID.randomUUID().toString());
        m_location = config.getString("Location");
    }

    @Override
    public String getID() {
        return m_id;
    }

    /** The location, or the ID when there is none. */
    @Override
    public String getDisplayName() {
        return m_location == null || m_location.isEmpty() ? m_id : m_location;
    }

    /**
     * Builds the schema, fails with {@link #getNoRootsMessage()} when it has no roots, reports its
     * warnings and keeps it in the StaticSchemaProvider under this source's ID.
     */
    @Override
    public Schema refresh(SchemaWarningHandler handler) throws Exception {
        Schema schema = refreshSchema(handler, StreamResolver.DIRECT);
        if (schema.getRoots().isEmpty()) {
            throw new GHException(getNoRootsMessage());
        }
        if (handler != null) {
            for (String warning : schema.getWarnings()) {
                handler.warning(warning);
            }
        }
        StaticSchemaProvider.getSchemaProvider().put(m_id, schema);
        return schema;
    }

    /** Resolves the location and builds the schema from it. */
    protected Schema refreshSchema(SchemaWarningHandler handler, StreamResolver resolver) throws Exception {
        if (m_location == null || m_location.trim().isEmpty()) {
            throw new GHException("No location given for " + getType());
        }
        String location = m_location.trim();
        // A scheme of one letter is a Windows drive, so the location is a file path; a relative
        // one is a project path, taken from the open project's root.
        Project project = Project.getOpenProject();
        File file = new File(location);
        if (!file.isAbsolute() && project != null) {
            file = new File(project.getRootDirectory(), location);
        }
        URI uri = location.matches("[A-Za-z][A-Za-z0-9+.-]+:.*") ? URI.create(location) : file.getAbsoluteFile().toURI();
        return createSchema(uri, handler, resolver);
    }

    protected abstract Schema createSchema(URI uri, SchemaWarningHandler handler, StreamResolver resolver) throws Exception;

    protected String getNoRootsMessage() {
        return getDisplayName() + " defines no roots";
    }
}
