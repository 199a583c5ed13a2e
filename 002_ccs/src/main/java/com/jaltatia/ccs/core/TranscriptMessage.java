/*
 * Holds one chat transcript entry read by Jackson: the display name, a sender record, the
 * timestamp, the message text and a message type string.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TranscriptMessage {
	@JsonProperty("displayName") private String displayName;
	@JsonProperty("sender") private TranscriptMessageSender sender;
	/**
	 * Kept as the raw long from the JSON; it stays 0 if the property is absent.
	 */
	@JsonProperty("timestamp") private long timestamp;
	@JsonProperty("message") private String message;
	@JsonProperty("messageType") private String messageType;	
	
	public String getDisplayName() {
		return displayName;
	}
	public TranscriptMessageSender getSender() {
		return sender;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public String getMessage() {
		return message;
	}
	public String getMessageType() {
		return messageType;
	}	

	@Override
	public String toString() {
		return "displayName: " + displayName + "; sender: " + sender + "; timeStamp: " + timestamp + "; message: " + message + "; messageType: " + messageType;
	}
}
