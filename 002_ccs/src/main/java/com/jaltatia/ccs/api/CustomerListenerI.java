package com.jaltatia.ccs.api;

/**
 * The listener interface for receiving customer events. The listener object will be passed into the Customer via the
 * Session.
 */
public interface CustomerListenerI
{
    /**
     * Notifies and transfers to the listener of available {@link CustomerEventI} updates.
     *
     * @param event customer event
     */
    void onCustomerEvent(NotificationEventI<CustomerDataI> event);
}
