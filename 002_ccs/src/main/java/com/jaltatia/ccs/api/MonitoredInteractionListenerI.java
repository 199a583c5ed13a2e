package com.jaltatia.ccs.api;

/**
 * The listener interface for receiving interaction event notifications.
 */
public interface MonitoredInteractionListenerI
{
    /**
     * Notifies and transfers to the listener of available {@link MonitoredInteractionEventI} updates.
     * @param event the monitored interaction event update.
     */
    void onMonitoredInteractionEvent(NotificationEventI<MonitoredInteractionI> event);
}
