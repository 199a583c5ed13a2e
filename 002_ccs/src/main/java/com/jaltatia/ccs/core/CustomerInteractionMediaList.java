/*
 * Response payload listing the media items of one customer interaction, bound by Jackson from the
 * ContactID and Medias keys.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Response holding the media items of a customer interaction.
 */
public class CustomerInteractionMediaList extends ResponseData
{
    @JsonProperty("ContactID")
    private String                             contactId;
    @JsonProperty("Medias")
    private List<CustomerInteractionMediaItem> customerInteractionMediaItems;

    public List<CustomerInteractionMediaItem> getCustomerInteractionMediaItems()
    {
        return this.customerInteractionMediaItems;
    }

    public String getContactId()
    {
        return this.contactId;
    }

    @Override
    public String toString()
    {
        // The list part is rendered by the list's own toString, which calls toString on each media
        // item; a missing Medias key prints as null.
        return "CustomerInteractionMediaList [contactId=" + this.contactId + ", customerInteractionMediaItems=" + this.customerInteractionMediaItems
                + "]";
    }
}
