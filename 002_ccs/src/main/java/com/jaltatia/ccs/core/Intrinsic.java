/*
 * Immutable name/value pair created through its constructor rather than JSON annotations and read
 * through IntrinsicI; BaseInteraction.getIntrinsic finds an entry by matching its name.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.IntrinsicI;

public class Intrinsic implements IntrinsicI {
    private final String name;
    private final String value;

    public Intrinsic(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Prints only the name and leaves the value out.
     */
    @Override
    public String toString() {
        return "Intrinsic [name=" + name + "]";
    }
}
