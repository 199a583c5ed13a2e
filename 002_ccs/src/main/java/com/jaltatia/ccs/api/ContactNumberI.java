/*
 * Read-only accessors for a contact number's name, number, timezone and default flag.
 */
package com.jaltatia.ccs.api;

public interface ContactNumberI
{
    boolean isDefault();

    String getName();

    String getNumber();

    String getTimezone();
}
