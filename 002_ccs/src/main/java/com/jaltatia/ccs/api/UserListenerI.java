/*
 * Callback that receives user events, each carrying the affected UserI as its object.
 */
package com.jaltatia.ccs.api;

public interface UserListenerI {
    void onUserEvent(NotificationEventI<UserI> event);
}
