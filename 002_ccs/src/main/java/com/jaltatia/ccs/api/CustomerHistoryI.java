package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.CustomerHistoryItem;

import java.util.List;

/**
 * Contact Center Connect Customer History item.
 *
 */
public interface CustomerHistoryI
{
    /**
     * Items use the concrete CustomerHistoryItem class, not the CustomerHistoryItemI interface.
     */
    List<CustomerHistoryItem> getCustomerInteractions();

    /**
     * Get Contact ID
     *
     * @return contact id of the interaction that is related to the customer history response
     */
    String getContactId();
}
