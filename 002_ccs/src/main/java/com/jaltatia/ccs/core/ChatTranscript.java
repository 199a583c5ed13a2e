package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * Helper class to parse a chat transcript into its messages.
 *
 */
public class ChatTranscript {
	
	@JsonProperty("messages")
	TranscriptMessage[] messages;
	
	public TranscriptMessage[] getMessages(){
		return messages;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Requires messages to be non-null. Messages are joined by their toString with no
		// separator.
		Arrays.asList(messages).forEach(sb::append);
		return sb.toString();
	}
}
