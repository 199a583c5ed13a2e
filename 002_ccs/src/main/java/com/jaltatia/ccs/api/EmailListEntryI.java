package com.jaltatia.ccs.api;

/**
 * Customer email entry.
 */
public interface EmailListEntryI
{
    /**
     * Arbitrary user identifier -- it can be android key for that type of email address from mobile app
     *
     * @return the value
     */
    String getId();

    /**
     * The customer email address.
     *
     * @return the email address
     */
    String getEmailAddress();

    /**
     * Whether this email address is the default email address.
     *
     * @return true if the email address is the default.
     */
    boolean isDefault();

    /**
     * These setters let a caller edit an entry before passing it to updateCustomerEmail. The id
     * has no setter.
     */
    void setEmailAddress(String value);

    void setDefault(boolean value);
}
