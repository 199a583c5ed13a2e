/*
 * Describes who sent a transcript message, as two JSON strings, an agent id and a sender type,
 * filled in by Jackson.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TranscriptMessageSender {
	@JsonProperty("agentId") private String agentId;
	@JsonProperty("type") private String type;
	
	public String getAgentId() {
		return agentId;
	}
	
	public String getType() {
		return type;
	}
	
	@Override
	public String toString() {
		return "agentId : " + agentId + "; type: " + type;
	}
}
