/*
 * Generic event given to listeners, holding the changed object, the kind of change, and any error
 * or response data.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.NotificationType;

public interface NotificationEventI<T> {
    T getNotificationObject();

    NotificationType getNotificationType();

    ErrorI getError();

    ResponseData getResponseData();
}
