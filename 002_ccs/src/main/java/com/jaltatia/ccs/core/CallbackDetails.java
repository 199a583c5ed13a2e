package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactNumberI;
import com.jaltatia.ccs.api.DestinationI;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Class to hold all the necessary attributes for a callback call.
 *
 */
public class CallbackDetails {


	/**
	 * The destination we want the client to make the callback call to.
	 */
	@JsonProperty("CallbackDestination")
	private DestinationI callbackDestination;
	
	/**
	 * The customer's contact number for the callback call.
	 */
	@JsonProperty("CustomerNumber")
	private ContactNumberI contactNumber;
	
	/**
	 * Times are kept as strings and passed on unparsed.
	 */
	@JsonProperty("CallbackTime")
	private String callbackTime;
	
	@JsonProperty("CallbackExpiryTime")
	private String callbackExpiryTime;
	
	@JsonProperty("CallbackNote")
	private String callbackNote;
	
	/**
	 * Sent under "ManualCustomerNumber", separate from the contactNumber object.
	 */
	@JsonProperty("ManualCustomerNumber")
	private String externalNumber;

	/**
	 * @param dest - Destination for the call.
	 * @param callbackTime - Time when callback is supposed to be scheduled.
	 * @param callbackExpiryTime - Time when callback should expire.
	 * @param callbackNote  - Note about callback
	 * @param externalNumber - Manually entered customer number for the callback
	 * @param contactNumber - ContactNumberI instance
	 */
	public CallbackDetails(final DestinationI dest,final String callbackTime,
			final String callbackExpiryTime,final String callbackNote,final String externalNumber,
			final ContactNumberI contactNumber) {
		// No argument is checked; every value is stored exactly as passed. The fields have no
		// getters and are reached only through their JSON annotations.
		callbackDestination = dest;
		this.callbackTime = callbackTime;
		this.callbackExpiryTime = callbackExpiryTime;
		this.callbackNote = callbackNote;
		this.contactNumber = contactNumber;
		this.externalNumber=externalNumber;
	}
}
