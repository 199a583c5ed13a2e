/*
 * Carries one event to a listener: the notification type, the affected object, and optionally an
 * Error or a ResponseData. The four constructors cover each combination and leave unset fields
 * null, and toString appends the error and response only when they are present. The fields are
 * package-private, so code in the same package can read them without the getters.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.NotificationEventI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.enums.NotificationType;

/** @InternalAPI  ***/
public class NotificationEvent<T>  implements NotificationEventI<T>
{
	NotificationType		notificationType; 
	T 						notificationObject;
	Error					error;
	ResponseData			response;
	
	/**
	 * The only constructor that sets both the error and the response; the others leave one or both
	 * null.
	 */
	NotificationEvent (NotificationType notificationType, T notificationObject, Error error, ResponseData response)
	{
		super();
		this.notificationType = notificationType;
		this.notificationObject = notificationObject;
		this.error = error;
		this.response = response;
	}
	
	/**
	 * MonitoredUser.notify uses this constructor for interaction events; the error is null unless
	 * an ERROR notification carried one.
	 */
	NotificationEvent (NotificationType notificationType, T notificationObject, Error error)
	{
		this.notificationType = notificationType;
		this.notificationObject = notificationObject;
		this.error = error;
	}
	
	NotificationEvent (NotificationType notificationType, T notificationObject, ResponseData response)
	{
		this.notificationType = notificationType;
		this.notificationObject = notificationObject;
		this.response = response;
	}
	
	NotificationEvent (NotificationType notificationType, T notificationObject)
	{
		this.notificationType = notificationType;
		this.notificationObject = notificationObject;
	}
	
	@Override
	public T getNotificationObject()
	{
		return this.notificationObject;
	}

	@Override
	public NotificationType getNotificationType()
	{
		return this.notificationType;
	}
	
	@Override
	public Error getError()
	{
		return this.error;
	}
	
	@Override
	public	ResponseData getResponseData()
	{
		return this.response;
	}

	@Override
	public String toString()
	{
		return "[NotificationEvent " + this.notificationType + " " + 
				this.notificationObject + 
				(this.error != null ? "," + this.error : "") + 
				(this.response != null ? "," + this.response : "") + "]";
	}
}
