package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.EmailListEntryI;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an entry in an email media's default email list
 */
public class EmailListEntry implements EmailListEntryI {

    /**
     * Filled only from the JSON "ID" key, because this class has no setter for it.
     */
    @JsonProperty("ID") private String id;

    @JsonProperty("Email") private String emailAddress;

    @JsonProperty("IsDefault") private boolean isDefault;

    /**
     * @return String an unique identifier for the entry
     */
    @Override
    @JsonIgnore
    public String getId() {
        return id;
    }

    /**
     * @return String the entry's email address
     */
    @Override
    @JsonIgnore
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Indicates if the entry is the default entry for an email media
     * @return boolean true, if it is a default;
     * and false if it is not a default
     */
    @Override
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Sets the email.
     *
     * @param emailAddress
     *            the new email
     */
    @Override
    @JsonIgnore
    public void setEmailAddress(String emailAddress) {
        // Changes only this object's field; nothing is sent from here.
        this.emailAddress = emailAddress;
    }

    /**
     * Sets the default.
     *
     * @param setDefault
     *            the new default
     */
    @Override
    public void setDefault(boolean setDefault) {
        isDefault = setDefault;
    }

    /**
     * toString
     *
     * @see java.lang.Object#toString()
     * @return String debugging string
     */
    @Override
    public String toString() {
        // Prints the email address unmasked.
        return "EmailListEntry [id=" + id + ", emailAddress=" + emailAddress + ", isDefault=" + isDefault + "]";
    }

}
