/*
 * One name/value pair of custom data, mapped by Jackson from Name and Value and listed by
 * CustomFieldList; toString prints both.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomFieldI;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomField implements CustomFieldI {
    @JsonProperty("Name") String name;
    @JsonProperty("Value") String value;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "CustomField [name=" + name + ", value=" + value + "]";
    }
}
