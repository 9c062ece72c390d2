/*
 * Handles COBOL COMPUTATIONAL-2 (double precision) fields. Both directions go straight to the
 * double helpers inherited from FloatingPointType, and the context is passed along unchanged.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

class DoubleType extends FloatingPointType {

    static final Type INSTANCE = NativeTypes.STRING.createAlias("computational-2", new DoubleType());

    @Override
    public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) {
        return deserialiseDouble(bytesValue, ctx);
    }
    @Override
    protected byte[] serialise(final String metaType, final String value, final IoContext ctx) {
        return serialiseDouble(value, ctx);
    }
}
