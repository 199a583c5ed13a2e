package com.jaltatia.ccs.api;

import java.util.List;

/**
 * Customer Data
 *
 */
public interface CustomerDetailsI
{
    /**
     * Arbitrary identifier read from the source Contact Data File. Uniquely identifies this customer.
     *
     * @return string arbitrary identifier read from the source Contact Data File. Uniquely identifies this customer.
     */
    String getId();

    /**
     * Title of the customer of the interaction
     *
     * @return String title of the customer
     */
    String getTitle();

    /**
     * First name of the customer of the interaction
     *
     * @return String first name of the customer
     */
    String getFirstName();

    /**
     * Last name of the customer of the interaction
     *
     * @return String last name of the customer
     */
    String getLastName();

    /**
     * List of the (customer)'s phone number's.
     *
     * @return list of phone number entries for the customer
     */
    List<PhoneListEntryI> getPhoneList();

    /**
     * List of the customer's email addresses.
     *
     * @return list of email address entries for the customer
     */
    List<EmailListEntryI> getEmailList();

    /**
     * List of the customer's addresses.
     *
     * @return list of postal address entries for the customer
     */
    List<PostalAddressListEntryI> getPostalAddressList();
}
