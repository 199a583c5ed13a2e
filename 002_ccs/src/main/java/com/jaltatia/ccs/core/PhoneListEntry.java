/*
 * One phone entry bound from JSON. The accessors carry @JsonIgnore, so Jackson maps only the
 * annotated fields, and the interface methods serve callers. The ID and the area code have no
 * setters, so they come only from JSON.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.PhoneListEntryI;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/** @InternalAPI  ***/
public class PhoneListEntry implements PhoneListEntryI {
	
	@JsonProperty("ID")
	private String id;
	
	/**
	 * Bound from the lower-case key "countryCode", unlike the capitalized keys of the other
	 * fields.
	 */
	@JsonProperty("countryCode")
	private String countryCode;
	
	@JsonProperty("AreaCode")
	private String areaCode;
	
	@JsonProperty("PhoneNumber")
	private String phoneNumber;
	
	@JsonProperty(value = "Timezone")
	private String timezone;
	
	/**
	 * Primitive flags such as this one read false when their key is absent.
	 */
	@JsonProperty(value = "IsDefault")
	private boolean isDefault;

	/**
	 * Package-private, so code in the same package can set it without going through the accessors.
	 */
	@JsonProperty("DoNotCall")
	boolean doNotCall;
	
	
	@Override
	@JsonIgnore
	public String getId() {
		return this.id;
	}

	@Override
	@JsonIgnore
	public String getCountryCode() {
		return this.countryCode;
	}
	
	@Override
	@JsonIgnore
	public String getAreaCode() {
		return this.areaCode;
	}

	@Override
	@JsonIgnore
	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	
	@Override
	@JsonIgnore
	public String getTimezone() {
		return this.timezone;
	}
	
	@Override
	@JsonIgnore
	public boolean isDefault() {
		return this.isDefault;
	}
	
	@Override
	@JsonIgnore
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	@Override
	@JsonIgnore
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	@JsonIgnore
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
	@Override
	@JsonIgnore
	public void setDefault(boolean setDefault) {
		this.isDefault = setDefault;
	}
	
	@Override
	@JsonIgnore
	public boolean getDoNotCall() {
		return doNotCall;
	}

	@Override
	@JsonIgnore
	public void getDoNotCall(boolean doNotCall) {
		this.doNotCall = doNotCall;
	}
	
	@Override
	public String toString() {
		// Lists every field, nulls included, for logging.
		return "PhoneListEntry [id=" + id + ", countryCode=" + countryCode + ", areaCode=" + areaCode + ", phoneNumber="
						+ phoneNumber + ", timezone=" + timezone + ", isDefault=" + isDefault + ", doNotCall=" + doNotCall + "]";
	}
}
