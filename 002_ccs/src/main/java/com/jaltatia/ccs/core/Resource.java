package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ResourceI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.ResourceState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The class representing the CCS user's resource. 
 * <p>
 * The set of resource contact-types determines the range commands that can be invoked.
 * Note that when the session is being logged out, the application must not
 * invoke any commands on the current object.
 */
public class Resource extends BaseObject implements ResourceI {
    private static Logger log = Logger.getLogger(Resource.class);
	
	@JsonProperty("ContactTypes")
	private List<ContactType> contactTypes;
	
	@JsonProperty("Address")
	private String address;
	
	@JsonProperty("State")
	private ResourceState state;

	/**
	 * clearOldCachedDataBeforeUpdate puts this back to Default, so an update that omits
	 * StateReason does not keep the previous value.
	 */
	@JsonProperty("StateReason")
	private StateReason stateReason = StateReason.Default;

	@JsonProperty("StateReasonMessage")
	private String stateReasonMessage;
	
	public Resource() {}

	/**
	 * Check if the agent can call supervisor
	 * @return true if the call-supervisor command is available
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized boolean canCallSupervisor() throws ObjectInvalidException {
		// Each public query and command first calls checkForDeletion, which throws
		// ObjectInvalidException once the resource is deleted.
		checkForDeletion();
		return isCommandAvailable(Command.CallSupervisor);
	}
	
	/**
	 * Check if the agent can place new calls
	 * @return true if agent can place calls, false otherwise
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized boolean canOriginate() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.Originate);
	}

	/**
	 * Get the address of the resource
	 * <p>
	 * This is the agent's line identity URI, such as sip:agent@server.example
	 * The user-infor of the address can be used as the agent's CTI identity
	 * @return the agent's line identity such as sip:agent@server.example
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized String getAddress() throws ObjectInvalidException {
		checkForDeletion();
		return address;
	}
	
	/**
	 * Get the agent's CTI identity
	 * @return the user part of the resource address
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized String getAddressName() throws ObjectInvalidException {
		checkForDeletion();
		return Utils.getUserFromUri(address);
	}

	/**
	 * Get the list of supported contact-types
	 * @return a copy of the list of supported contact-types that the CCS user can handle
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 * @see #getDefaultContactType()
	 */
	@Override
	public synchronized List<ContactType> getContactTypes() throws ObjectInvalidException {
		checkForDeletion();
		// contactTypes stays null when the JSON had no ContactTypes, and callers then get an empty
		// list rather than null.
		if(contactTypes == null)
			return new ArrayList<>();

		return new ArrayList<ContactType>(contactTypes);
	}
	
	/**
	 * Get the default contact-type supported
	 * @return the first contact-type of this resource, 
	 *         or ContactType.Unknown if none
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 * @see #getContactTypes()
	 */
	@Override
	public synchronized ContactType getDefaultContactType() throws ObjectInvalidException {
		checkForDeletion();
		
		// This reuses the copying getter, so the deletion check runs again and an absent list
		// gives Unknown instead of an exception.
		List<ContactType> types = getContactTypes();
		if (types.isEmpty())
			return ContactType.Unknown;
		return types.get(0);
	}

	/**
	 * Get a handle to the current session
	 * @return the session, or null if the resource is no longer attached to a client
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized SessionI getSession() throws ObjectInvalidException {
		checkForDeletion();
		// markForDeletion clears client, so null is returned when no client is attached.
		return (client != null)? client.getSession() : null;
	}

	/**
	 * Get the state parameter
	 * <p>
	 * If the resource is deleted, the state param will be ResourceState.Invalid
	 * @return the resource state
	 */
	@Override
	public synchronized ResourceState getState() {
		// There is no deletion check here, so callers can still read ResourceState.Invalid after
		// markForDeletion.
		return state;
	}

	/**
	 * Get the state reason
	 * @return the reason for the state
	 */
	@Override
	public synchronized StateReason getStateReason() {
		return stateReason;
	}

	/**
	 * Get the state-reason message
	 * @return the state-reason message, if any
	 */
	@Override
	public synchronized String getStateReasonMessage() {
		return stateReasonMessage;
	}
	
	/**
	 * Check if the resource contains the contact-type
	 * @param contactType one of the supported contact-types
	 * @return true if the resource supports the contact-type
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 * @throws InvalidArgumentException if the contact-type was null.
	 */
	@Override
	public synchronized boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		if (contactType == null)
			throw new InvalidArgumentException("contact type argument is null");
		
		for (ContactType type : getContactTypes()) {
			// Enum constants are singletons, so identity comparison is enough.
			if (type == contactType)
				return true;
		}
		
		return false;
	}
	
	/**
	 * The agent issues a command to call the supervisor.
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 */
	@Override
	public synchronized void callSupervisor() throws ObjectInvalidException {
		checkForDeletion();
		
		// Only the deletion check runs directly in this method; logging and posting happen inside
		// the task given to execute.
		execute(()->{
			log.info("callSupervisor", this);
	    	post(new CommandArgs(Command.CallSupervisor), null);		
		}, "Resource.callSupervisor()");
	}
    
	/**
	 * The agent issues originate call command
	 * @param destinationAddress the uri of the destination address
	 * @param contactType the contact-type of the call
	 * @throws ObjectInvalidException if the resource interface object has been invalidated or deleted
	 * @throws InvalidArgumentException if the destination address argument was null or empty string.
	 */
	@Override
	public synchronized void originateVoiceCall(String destinationAddress, ContactType contactType) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		
		// An empty address is rejected as well as null.
		if (destinationAddress == null || destinationAddress.isEmpty())
			throw new InvalidArgumentException("destination address is null");
		
		execute(()->{
			log.info("originate", this, " dest:", destinationAddress, ", contact-type:", contactType);
	    	CommandArgs args = new CommandArgs(Command.Originate, destinationAddress);
	    	// The contact type is optional; when it is null the ContactType argument is left off
	    	// the command.
	    	if (contactType != null)
	    		args.appendArg(CommandArgs.Argument.ContactType, contactType.toString());
	    	post(args, null);
		}, "Resource.originate()");
	}

	@Override
	NotificationDescription.ObjectType getObjectType() {
		return NotificationDescription.ObjectType.Resource;
	}
	
	@Override
	void markForDeletion() {
		// After this the resource is inert: checkForDeletion rejects calls, getSession has no
		// client, and getState reports Invalid.
		deleted.set(true);
		this.client = null;
		this.state = ResourceState.Invalid;
	}

	@Override
	void clearOldCachedDataBeforeUpdate() {
		// Only the reason fields are reset; address, state and contact types keep their values
		// unless the update supplies new ones.
		stateReason = StateReason.Default;
    	stateReasonMessage = null;
	}

	@Override
	public String toString() {
		return "[Resource ID:"	+ id +
				",ContactTypes:"+ contactTypes +
				",Address:"		+ address +
				",State:"		+ state +
				",Reason:"		+ stateReason +
				",ReasonMessage:"+ stateReasonMessage + "]";
	}

}
