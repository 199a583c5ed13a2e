package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.Client;

import java.util.List;

/**
 * Session object provides access to interact with all lists along with some properties about how the overall application can utilise
 * the client configuration information and the organisation level properties. This is an interface segregated from user, list,
 * and interactions to provide for a cleaner structure.
 */

public interface SessionI {
		
	/**
	 * ID of the session object
	 */
	public String getId();
	
	/**
	 * Number of users within the CCS server 
	 * @return Number of users
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public int getNumUsers() throws ObjectInvalidException;
	
	/**
	 * Version of the CCS server
	 * @return String version
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public String getVersion() throws ObjectInvalidException;
	
	/**
	 * Date/time of the last login to the CCS server
	 * @return String date/time
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public String getLastLoginTime() throws ObjectInvalidException;
	
	/**
	 * List of not ready reason codes from the CCS server
	 * @return CodeList object
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public CodeListI getNotReadyReasonCodes() throws ObjectInvalidException;
	
	/**
	 * List of after call work codes from the CCS server
	 * @return CodeList object
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public CodeListI getAfterCallWorkCodes() throws ObjectInvalidException;
	
	// ------------------------------------------------------
	// Users
	// ------------------------------------------------------
	
	/**
	 * Gets a list of users on the platform when the session has started/opened
	 * @param userListener UserListener object to call when all users are loaded
	 * @throws InvalidArgumentException if userListener is null or doesn't exist
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public void openUsers(UserListenerI userListener) throws InvalidArgumentException, ObjectInvalidException;

	/**
	 * Retrieve a list of users user objects
	 * @return If users has been opened then a list of User objects otherwise an empty list
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public List<UserI> getUsers() throws ObjectInvalidException;

	/**
	 * Finds a specific user by id
	 * @param userId String containing the user id or login of the user
	 * @return User object if the user id exists and has been requested previously via openUsers otherwise null
	 * @throws InvalidArgumentException if userId is null or doesn't exist
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public UserI findUser(String userId) throws InvalidArgumentException, ObjectInvalidException;
	
	// ------------------------------------------------------
	// Resources
	// ------------------------------------------------------
	
	/**
	 * Gets a list of resources on the platform when the session has started/opened
	 * @param resourceListener ResourceListener object
	 * @throws InvalidArgumentException if resourceListener is null or doesn't exist
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public void openResources(ResourceListenerI resourceListener) throws InvalidArgumentException, ObjectInvalidException;

	/**
	 * Gets the client container of the session
	 * @return Client container instance
	 */
	public Client getClient();
	
	/**
	 * Retrieve a list of resources user objects
	 * @return If resources has been opened then a list of Resource objects otherwise an empty list
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public List<ResourceI> getResources() throws ObjectInvalidException;

	/**
	 * Finds a specific resource by id
	 * @param resourceId String containing the resource id or login of the resource
	 * @return Resource object if the resource id exists and has been requested previously via openResources otherwise null
	 * @throws InvalidArgumentException if resourceId is null or doesn't exist
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public ResourceI findResource(String resourceId) throws InvalidArgumentException, ObjectInvalidException;
	
	// ------------------------------------------------------
	// Interactions
	// ------------------------------------------------------
	
	/**
	 * Gets a list of interactions on the platform when the session has started/opened
	 * @param interactionListener InteractionListener object to call when all interactions are loaded
	 * @throws InvalidArgumentException if InteractionListener is null or doesn't exist
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public void openInteractions(InteractionListenerI interactionListener) throws InvalidArgumentException, ObjectInvalidException;

	/**
	 * Retrieve a list of interactions user objects
	 * @return If interactions has been opened then a list of Interaction objects otherwise an empty list
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public List<InteractionI> getInteractions() throws ObjectInvalidException;

	/**
	 * Finds an interaction for the agent by CCS contactID.
	 * @return Interaction object or null
	 */
	public InteractionI findInteraction(String contactId)
			throws InvalidArgumentException, ObjectInvalidException;

	/**
	 * Subscribes to customer events
	 * @param customerListener CustomerListenerI object to call with the customer events
	 * @throws InvalidArgumentException if customerListener is null
	 * @throws ObjectInvalidException if the session is invalid
	 */
	public void openCustomer(CustomerListenerI customerListener) throws InvalidArgumentException, ObjectInvalidException;
	
}
