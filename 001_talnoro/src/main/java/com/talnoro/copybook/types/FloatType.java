/*
 * Handles COBOL COMPUTATIONAL-1 (single precision) fields. Both directions go to the float helpers
 * inherited from FloatingPointType, and the metatype is not used.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

class FloatType extends FloatingPointType {

    static final Type INSTANCE = NativeTypes.STRING.createAlias("computational-1", new FloatType());

    @Override
    public String deserialise(final String metaType, final byte[] bytesValue, final IoContext ctx) {
        return deserialiseFloat(bytesValue, ctx);
    }
    @Override
    protected byte[] serialise(final String metaType, final String value, final IoContext ctx) {
        return serialiseFloat(value, ctx);
    }
}
