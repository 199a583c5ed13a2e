package com.jaltatia.ccs.api;

/**
 * Two callbacks: one for interaction events and one for media events, which carry any MediaI
 * subtype such as EmailMediaI.
 */
public interface InteractionListenerI
{
    /**
     * Notifies and transfers to the listener of available {@link InteractionEventI} events.
     *
     * @param event interaction event
     */
    void onInteractionEvent(NotificationEventI<InteractionI> event);

    /**
     * Notifies and transfers to the listener of available {@link InteractionMediaEventI} events.
     *
     * @param event media interaction event
     */
    void onInteractionMediaEvent(NotificationEventI<? extends MediaI> event);
}
