/*
 * Offsite settings bound from the JSON keys Mode, Phones and AlternatePhoneAllowed. Because it is
 * a ResponseData subclass, it can be carried as the response of a NotificationEvent.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.OffsiteSettingsI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.enums.OffsiteMode;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** @InternalAPI  ***/
public class OffsiteSettings extends ResponseData 
									 implements 
									 OffsiteSettingsI
{
	@JsonProperty("Mode")
	private OffsiteMode mode;
	
	@JsonProperty("Phones")
	private List<String> phones;
	
	/**
	 * Primitive, so it reads false when the key is absent.
	 */
	@JsonProperty("AlternatePhoneAllowed")
	private boolean isAlternatePhoneAllowed;
	
	@Override
	public OffsiteMode getMode()
	{
		return this.mode;
	}
	
	@Override
	public List<String> getPhones()
	{
		// Returns a copy, or an empty list when no phones were sent, and never the stored list.
		if (this.phones == null)
			return new ArrayList<String>();
		return new ArrayList<String> (this.phones);
	}
	
	@Override
	public boolean isAlternatePhoneAllowed ()
	{
		return this.isAlternatePhoneAllowed;
	}
	
	@Override
	public String toString()
	{
		return "[OffsiteSettings: mode=" + this.mode + " phones=" + this.phones + " alternatePhoneAllowed=" + 
			    this.isAlternatePhoneAllowed + "]";
	}

}
