/*
 * Callback that receives session events, each carrying the affected SessionI as its object.
 */
package com.jaltatia.ccs.api;

public interface SessionListenerI {
    void onSessionEvent(NotificationEventI<SessionI> event);
}
