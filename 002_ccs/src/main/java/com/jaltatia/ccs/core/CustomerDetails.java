/*
 * Customer record filled by Jackson: an id, name parts, and lists of phones, e-mails and postal
 * addresses. Phones and e-mails arrive wrapped in PhoneList and EmailList, whose get() yields the
 * entry lists, while postal addresses come as a plain list. Each list getter widens its entries to
 * the API interface type and returns an empty list when the key was absent.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerDetailsI;
import com.jaltatia.ccs.api.EmailListEntryI;
import com.jaltatia.ccs.api.PhoneListEntryI;
import com.jaltatia.ccs.api.PostalAddressListEntryI;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** The customer of an interaction; phones and e-mails come in their wrapper objects. */
public class CustomerDetails implements CustomerDetailsI {
    @JsonProperty("ID") String id;
    @JsonProperty("Title") String title;
    @JsonProperty("FirstName") String firstName;
    @JsonProperty("LastName") String lastName;
    @JsonProperty("PhoneList") PhoneList phones;
    @JsonProperty("EmailList") EmailList emails;
    @JsonProperty("PostalAddressList") List<PostalAddressListEntry> postalAddresses;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    /** The three lists are never null and are new copies on each call. */
    @Override
    public List<PhoneListEntryI> getPhoneList() {
        return phones == null ? new ArrayList<PhoneListEntryI>() : phones.get();
    }

    @Override
    public List<EmailListEntryI> getEmailList() {
        return emails == null ? new ArrayList<EmailListEntryI>() : emails.get();
    }

    @Override
    public List<PostalAddressListEntryI> getPostalAddressList() {
        // The copy widens the list to the interface type, which a List<PostalAddressListEntry>
        // cannot be cast to directly.
        return postalAddresses == null ? new ArrayList<PostalAddressListEntryI>()
                : new ArrayList<PostalAddressListEntryI>(postalAddresses);
    }

    @Override
    public String toString() {
        // Phones and e-mails print through their getters, so an absent list shows as []; a missing
        // postal list prints as null.
        return "CustomerDetails [id=" + id + ", title=" + title + ", firstName=" + firstName + ", lastName=" + lastName
                + ", phones=" + getPhoneList() + ", emails=" + getEmailList() + ", postalAddresses=" + postalAddresses + "]";
    }
}
