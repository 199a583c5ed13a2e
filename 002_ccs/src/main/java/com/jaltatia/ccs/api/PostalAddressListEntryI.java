/*
 * Customer postal address entry with an id, five address lines, country, zip code and a default
 * flag; every part except the id has a setter.
 */
package com.jaltatia.ccs.api;

public interface PostalAddressListEntryI {
    String getId();

    String getLine1();

    String getLine2();

    String getLine3();

    String getLine4();

    String getLine5();

    String getCountry();

    String getZipcode();

    boolean isDefault();

    void setLine1(String line1);

    void setLine2(String line2);

    void setLine3(String line3);

    void setLine4(String line4);

    void setLine5(String line5);

    void setCountry(String country);

    void setZipcode(String zipcode);

    void setDefault(boolean setDefault);
}
