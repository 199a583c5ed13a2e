package com.jaltatia.ccs.api;

/**
 * The listener interface for receiving receive monitored user notifications.
 */
public interface MonitoredUserListenerI
{
    /**
     * Notifies and transfers to the listener of available {@link MonitoredUserEventI} events.
     * @param  event monitored user event
     */
    void onMonitoredUserEvent(NotificationEventI<MonitoredUserI> event);
}
