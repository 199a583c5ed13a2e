/*
 * Read-only description of a non-web contact number, filled by Jackson from the keys IsDefault,
 * Name, Number and Timezone and exposed through the ContactNumberI getters.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactNumberI;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  Contains information regarding a non-web customer contact number.
 */
public class ContactNumber implements ContactNumberI
{
    /**
     * No constructor or setter assigns these fields, so they hold only what deserialization put
     * there; a response without IsDefault leaves it false.
     */
    @JsonProperty("IsDefault")
    private boolean isDefault;
    @JsonProperty("Name")
    private String  name;
    @JsonProperty("Number")
    private String  number;
    @JsonProperty("Timezone")
    private String  timezone;

    @Override
    @JsonIgnore
    public boolean isDefault()
    {
        return this.isDefault;
    }

    @Override
    @JsonIgnore
    public String getName()
    {
        return this.name;
    }

    @Override
    @JsonIgnore
    public String getNumber()
    {
        return this.number;
    }

    @Override
    @JsonIgnore
    public String getTimezone()
    {
        return this.timezone;
    }

    @Override
    public String toString()
    {
        return "[ContactNumber Name:" + this.name + ",Number:" + this.number + ",Timezone:" + this.timezone + ",IsDefault:" + this.isDefault + "]";
    }
}
