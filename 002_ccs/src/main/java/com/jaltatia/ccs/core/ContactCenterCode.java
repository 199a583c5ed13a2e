/*
 * Value object for a contact-center code: a number and a name read from or written to JSON under
 * the keys Number and Name, plus a CodeType.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.enums.CodeType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  Supports "group" and "reason" codes
 */
public class ContactCenterCode implements ContactCenterCodeI
{
    @JsonProperty("Number")
    String   number;
    @JsonProperty("Name")
    String   name;
    /**
     * Has no JSON annotation, so it is set only through the three-argument constructor; the
     * no-argument constructor leaves it and the other fields null.
     */
    CodeType type;

    ContactCenterCode()
    {}

    public ContactCenterCode(String number, String name, CodeType type)
    {
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    @JsonIgnore
    public String getNumber()
    {
        return this.number;
    }

    @Override
    @JsonIgnore
    public String getName()
    {
        return this.name;
    }

    @Override
    @JsonIgnore
    public CodeType getType()
    {
        return this.type;
    }

    @Override
    public String toString()
    {
        return "[ContactCenterCode Number:" + this.number + ",Name:" + this.name + "]";
    }
}
