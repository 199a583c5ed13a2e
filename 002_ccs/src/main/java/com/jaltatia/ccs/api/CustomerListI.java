package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.CustomerDetails;

/**
 * List of customers and associated list items that match the search criteria provided in the customer list requests.
 * Returned by both List single customer request and List all customer's request
 *
 */
public interface CustomerListI
{
    /**
     * Get the list of customer/s matching the search criteria on a list single customer or list all customers request.
     *
     * @return the list of customers if no exception is found
     */
    CustomerDetails[] getCustomerList();
}
