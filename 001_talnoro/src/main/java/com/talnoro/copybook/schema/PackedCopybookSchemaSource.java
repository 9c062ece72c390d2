/*
 * Deprecated copybook schema source that differs from its parent only in reporting its own schema
 * type.
 */
package com.talnoro.copybook.schema;

import com.talnoro.config.Config;
import com.talnoro.copybook.nls.GHMessages;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaType;

@Deprecated
public class PackedCopybookSchemaSource extends CopybookSchemaSource {
    /**
     * Shared type constant built from the key "Packed Copybook" and a localized display name.
     */
    public static final SchemaType PACKED_COPYBOOK_SCHEMA = new SchemaType("Packed Copybook", GHMessages.PackedCopybookSchemaSource_schemaTypeDisplayName);

    public PackedCopybookSchemaSource(Config config, IdentityProvider identityProvider) {
        super(config, identityProvider, null);
    }

    @Override
    public SchemaType getType() {
        return PACKED_COPYBOOK_SCHEMA ;
    }
}
