/*
 * Registers the COBOL copybook types with the type plugin framework: it reports a fixed formatter
 * ID and returns every alias this package supplies, including both names for packed decimal and
 * all three binary names.
 */
package com.talnoro.copybook.types;

import com.talnoro.type.AbstractTypePlugin;
import com.talnoro.type.Type;

import java.util.HashSet;
import java.util.Set;

public class CobolTypePlugin extends AbstractTypePlugin {
    @Override
    public String getMessageFormatterID() {
        return "copybook.message";
    }
    @Override
    public Set<Type> getTypes() {
        // A new set is built on each call, so a caller that changes it affects no other caller.
        final Set <Type> list = new HashSet<Type>();

        list.add(DisplayType.INSTANCE);

        list.add(FloatType.INSTANCE);
        list.add(DoubleType.INSTANCE);

        list.add(PackedDecimalType.PACKED_DECIMAL);
        list.add(PackedDecimalType.COMPUTATIONAL_3);

        list.add(BinaryType.BINARY);
        list.add(BinaryType.COMPUTATIONAL);
        list.add(BinaryType.COMPUTATIONAL_4);

        list.add(NationalType.INSTANCE);
        return list;
    }
}
