/*
 * Callback that receives resource events, each carrying the affected ResourceI as its object.
 */
package com.jaltatia.ccs.api;

public interface ResourceListenerI {
    void onResourceEvent(NotificationEventI<ResourceI> event);
}
