package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.RemoteParticipantI;
import com.jaltatia.ccs.api.enums.RemoteParticipantState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The class representing a remote-participant in the contact
 */
public class RemoteParticipant implements RemoteParticipantI {
	
	/**
	 * The supported types of remote-participants
	 */
	public enum RemoteParticipantType {Unknown, Agent, Supervisor, AgentSupervisor, Customer};
	
	/**
	 * These names must match the server's JSON field names exactly, including their capital
	 * letters.
	 */
	@JsonProperty("Address")
	private String address;
	
	@JsonProperty("State")
	private RemoteParticipantState state;
	
	@JsonProperty("Reason")
	private StateReason reason;
	
	@JsonProperty("Type")
	private RemoteParticipantType type;
	
	@JsonProperty("Name")
	private String name;
	
	/**
	 * The getter for the address procedure
	 */
	@Override
	public String getAddress() {
		return address;
	}

	/**
	 * The getter for the state procedure
	 */
	@Override
	public RemoteParticipantState getState() {
		return state;
	}

	/**
	 * The getter for the state-reason procedure, if available
	 * @see #getState()
	 */
	@Override
	public StateReason getReason() {
		if (reason == null)	// The members are got over json. So if reason is not available, the jsonString won't have it
			return StateReason.Default;
		
		return reason;
	}

	/**
	 * The getter for the type procedure
	 */
	@Override
	public RemoteParticipantType getType() {
		return type;
	}

	/**
	 * The getter for the name procedure
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// This prints the raw reason, which can be null, whereas getReason substitutes
		// StateReason.Default.
		return "RemoteParticipant [address=" + address + ", state=" + state + ", reason=" + reason + ", type=" + type
				+ ", name=" + name + "]";
	}
}
