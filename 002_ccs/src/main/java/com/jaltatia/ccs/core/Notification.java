/*
 * A read-only notification message, bound from the JSON keys Code, Text and Tokens.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.NotificationI;
import com.jaltatia.ccs.api.enums.NotificationCode;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** @InternalAPI  ***/
public class Notification implements NotificationI
{
	@JsonProperty("Code")
	private NotificationCode code;
	
	@JsonProperty("Text")
	private String text;
	
	@JsonProperty("Tokens")
	private List<String> tokens;
	
	@Override
	public NotificationCode getCode ()
	{
		return this.code;
	}
	
	@Override
	public String getText ()
	{
		return this.text;
	}
	
	@Override
	public List<String> getTokens ()
	{
		// Returns a fresh copy, or an empty list when Tokens was absent, so callers never get null
		// and cannot change the stored tokens.
		if (this.tokens == null)
			return new ArrayList<String>();
 		return new ArrayList<String> (this.tokens);
	}
	
	@Override
	public String toString()
	{
		// Quotes Text so that empty or padded text stays visible in logs.
		return "[Notification: Code=" + this.code + " Text='" + this.text + "' Tokens=" + this.tokens + "]";
	}

}
