package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.CustomerList;

/**
 * Customer data a specific interaction.
 *
 */

@Deprecated
public interface CustomerDataI
{
    /**
     * List of customer data fields.
     *
     * @return List of customer fields.
     */
    CustomerList getCustomerList();

    /**
     * Replaces the whole customer list. The interface is deprecated.
     */
    void setCustomerList(CustomerList cl);
}
