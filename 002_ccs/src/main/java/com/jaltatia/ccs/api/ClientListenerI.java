package com.jaltatia.ccs.api;

/**
 * The listener interface for receiving client events. The listener object will be passed into the Client once provided
 * via the Client signin method.
 */
public interface ClientListenerI
{
    /**
     * Notifies and transfers to the listener of available {@link ClientEventI} events.
     *
     * @param event client event
     */
    void onClientEvent(NotificationEventI<ClientI> event);
}
