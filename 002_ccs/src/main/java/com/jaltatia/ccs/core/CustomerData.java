/*
 * Customer object in the BaseObject hierarchy that holds a CustomerList and reports itself as the
 * Customer object type for notifications.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerDataI;

public class CustomerData extends BaseObject implements CustomerDataI
{
    String       id;

    /**
     * Replaced as a whole by setCustomerList, with no copy made.
     */
    CustomerList customerList;

    /**
     * returns the customer list
     */
    @Override
    public CustomerList getCustomerList()
    {
        return this.customerList;
    }

    /**
     * sets the customer list
     */
    @Override
    public void setCustomerList(CustomerList list)
    {
        this.customerList = list;

    }

    @Override
    public String toString()
    {
        return "Customer [id=" + this.id + ", customerList=" + this.customerList + "]";
    }

    @Override
    NotificationDescription.ObjectType getObjectType()
    {
        return NotificationDescription.ObjectType.Customer;
    }

    /**
     * Both cache hooks only log at debug level, so updates and deletions leave the held customer
     * list as it was.
     */
    @Override
    void clearOldCachedDataBeforeUpdate()
    {
        log.debug("clearOldCachedDataBeforeUpdate not implemented");
    }

    @Override
    void markForDeletion()
    {
        log.debug("markForDeletion not implemented");
    }

}
