package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerListI;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * Holds the customer details returned in a customer response.
 */
public class CustomerList implements CustomerListI
{
    /**
     * Filled from the JSON "Customers" array.
     */
    @JsonProperty("Customers")
    CustomerDetails[] customerArray;

    /**
     * returns the List of CustomerDetails
     */
    @Override
    public CustomerDetails[] getCustomerList()
    {
        // Returns the array itself, so changes a caller makes are seen here.
        return this.customerArray;
    }

    @Override
    public String toString()
    {
        // Prints "null" when the array is absent.
        return "CustomerList [customerList=" + Arrays.toString(this.customerArray) + "]";
    }

}
