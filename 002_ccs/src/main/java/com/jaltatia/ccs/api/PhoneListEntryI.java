/*
 * Customer phone entry with an id, number parts, timezone, default flag and do-not-call flag; only
 * some of these parts have setters.
 */
package com.jaltatia.ccs.api;

public interface PhoneListEntryI {
    String getId();

    String getCountryCode();

    String getAreaCode();

    String getPhoneNumber();

    String getTimezone();

    boolean isDefault();

    void setCountryCode(String countryCode);

    void setPhoneNumber(String phoneNumber);

    void setTimezone(String timezone);

    void setDefault(boolean setDefault);

    boolean getDoNotCall();

    void getDoNotCall(boolean doNotCall);
}
