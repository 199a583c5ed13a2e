/*
 * Response payload carrying a customer's contact history, bound by Jackson from the CustomerID and
 * Contacts keys.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerHistoryI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response holding the contact history of a customer.
 */
public class CustomerHistory extends ResponseData implements CustomerHistoryI
{
    @JsonProperty("CustomerID")
    private String                       contactId;
    /**
     * Null when the response has no Contacts key; the getter returns this list itself, not a copy.
     */
    @JsonProperty("Contacts")
    private List<CustomerHistoryItem> customerInteractions;

    @Override
    public String getContactId()
    {
        return this.contactId;
    }

    @Override
    public List<CustomerHistoryItem> getCustomerInteractions()
    {
        return this.customerInteractions;
    }

}
