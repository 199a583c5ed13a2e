package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.Role;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.api.enums.UserSyncStatus;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

import java.util.List;

/**
 * User object provides details of users for the platform
 * 
 * Examples of User Directory Lookup Objects include:
 * <ul>
 * <li>All user accounts</li>
 * <li>Extensions</li>
 * <li>Agent accounts</li>
 * <li>Supervisor accounts</li>
 * </ul>
 * 
 */

public interface UserI {
	
	// --------------------------------------------
	// Server CCS Functionality Support
	// --------------------------------------------

	/**
	 * Gets if the after call work state can be applied to the user
	 * @return Boolean representing the after call work state apply capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canAfterCallWork() throws ObjectInvalidException;
	
	/**
	 * Gets if the login action can be performed
	 * @return Boolean representing the login action capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canLogin() throws ObjectInvalidException;
	
	/**
	 * Confirms if this current user can be logged into in an offsite state
	 * @return Boolean representing the offsite login capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canLoginOffsite() throws ObjectInvalidException;
	
	/**
	 * Gets if the logout action can be performed
	 * @return Boolean representing the logout action capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canLogout() throws ObjectInvalidException;
	
	/**
	 * Gets if the party can become ready to accept work
	 * @return Boolean representing the ready action capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canReady() throws ObjectInvalidException;
	
	/**
	 * Gets if the party can become not ready
	 * @return Boolean representing the not ready action capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canNotReady() throws ObjectInvalidException;
	
	/**
	 * Gets if this current user can be recovered from an offsite state
	 * @return Boolean representing the recover offsite capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canRecoverOffsite() throws ObjectInvalidException;
	
	/**
	 * Gets if this client has the ability to start a UserMonitor
	 * @return Boolean representing the monitor users capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canMonitorUsers() throws ObjectInvalidException;
	
	/**
	 * Gets if this client can stop the monitoring that was begun with the monitorUsers method
	 * @return Boolean representing the unmonitor users capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canUnmonitorUsers() throws ObjectInvalidException;
	
	/**
	 * Confirmed if this user can originate an email interaction without it being inbound
	 * @return Boolean representing the originate email capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canOriginateEmail() throws ObjectInvalidException;
	
	/**
	 * Gets if the language can be set for the user
	 * @return Boolean representing the set language action capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean canSetLanguage() throws ObjectInvalidException;
	
	// --------------------------------------------
	// Configuration
	// --------------------------------------------	
		
	/**
	 * Gets the user's current language
	 * @return String containing the current language
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getLanguage() throws ObjectInvalidException;
	
	/**
	 * Gets the ContactCenterCode object representing the agent's current activity code
	 * @return ContactCenterCode if the object is valid. They can be the following codes:
	 * <ul>
	 * <li>HOLD</li>
	 * <li>AFTER_CALL_WORK</li>
	 * <li>LOGOUT_REASON</li>
	 * <li>LOGIN_ASSOC_CODE_A</li>
	 * <li>LOGIN_ASSOC_CODE_B</li>
	 * <li>LOGIN_ASSOC_CODE_C</li>
	 * <li>LOGIN_ASSOC_CODE_D</li>
	 * <li>UNHOLD</li>
	 * <li>SECURITY</li>
	 * </ul>
	 * 

	 * @throws ObjectInvalidException if the user is invalid
	 */
	public ContactCenterCodeI getCode() throws ObjectInvalidException;
	
	/**
	 * Gets a List of ContactType representing the types of modes supported by the user.
	 * voice = Telephony support is available<br/>
	 * data = Data support is available<br/>
	 * chat = Chat support is available<br/>
	 * Note: Email support is covered by data<br/>
	 * @return Lists of ContactType of voice, chat, data
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public List<ContactType> getContactTypes() throws ObjectInvalidException;
	
	/**
	 * Gets the user's first name
	 * @return String containing the user's first name
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getFirstName() throws ObjectInvalidException;
	
	/**
	 * Gets the user's last name
	 * @return String containing the user's last name
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getLastName() throws ObjectInvalidException;
	
	/**
	 * Gets the user's full name
	 * @return String containing the user's full name
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getFullName() throws ObjectInvalidException;
	
	/**
	 * Gets the user id or login
	 * @return String containing the user id or login
	 */
	public String getId();
	
	/**
	 * Gets the User object state
	 * This is a client side state only, it doesn't state the actual server side User in a work mode or after call work etc.
	 * @return UserState object representing the state of the User
	 * @see UserState
	 */
	public UserState getState();
	
	/**
	 * Gets if the user has a multimedia component
	 * @return Boolean representing the multimedia capability
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean isMultimedia() throws ObjectInvalidException;
	
	/**
	 * Gets the user's login (which could also be user id)
	 * @return String containing the user login
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getLoginId() throws ObjectInvalidException;	
	
	/**
	 * Gets the user's roles
	 * @throws ObjectInvalidException if the user is invalid
	 * @return List of Role values if the object is valid
	 */
	public List<Role> getRoles() throws ObjectInvalidException;
	
	/**
	 * Gets the user's voice resource configured on the CCS server
	 * @return String containing the user's voice resource
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getVoiceResource() throws ObjectInvalidException;
	
	/**
	 * Gets the session that contains the user
	 * @return Session object if the user is valid
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public SessionI getSession() throws ObjectInvalidException;
	
	/**
	 * Gets the user's supervisor name
	 * @return String containing the user's supervisor name
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getSupervisorName() throws ObjectInvalidException;

    /**
     * Gets the user's current notification
     * @return NotificationI object containing the notification
     * @throws ObjectInvalidException if the user is invalid
     */
    public NotificationI getNotification() throws ObjectInvalidException;

	/**
	 * Gets the off-site status of the user
	 * @return OffsiteStatusI object representing the current off-site status
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public OffsiteStatusI getOffsiteStatus() throws ObjectInvalidException;
	
	/**
	 * Requests the current off-site settings
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void getOffsiteSettings() throws ObjectInvalidException;
	
	/**
	 * Checks if this user is assigned to the specified contact type. An example of this is: hasContactType(ContactType.VOICE)
	 * @param contactType Contact type to check
	 * @return true if assigned, else false
	 * @throws ObjectInvalidException if the user is invalid
	 * @throws InvalidArgumentException if contactType is null
	 */
	public boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException;
	
	// --------------------------------------------
	// Agent Diagnostics
	// --------------------------------------------	
	
	/**
	 * List of MonitoredUsers to monitor state details for
	 * @return List of MonitoredUsers
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public List<MonitoredUserI> getMonitoredUsers() throws ObjectInvalidException;
	
	/**
	 * Gets the sync status of the user
	 * @return UserSyncStatus of the user
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public UserSyncStatus getUserSyncStatus() throws ObjectInvalidException;
	
	/**
	 * Gets the users synchronisation message
	 * @return String containing the synchronisation message
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public String getUserSyncMessage() throws ObjectInvalidException;
	
	/**
	 * Gets if the user is nailed up in POM
	 * @return Boolean representing the POM nailed up status
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public boolean isPomNailedUp() throws ObjectInvalidException;
	
	/**
	 * Gets the list of POM zones associated with the user
	 * @return List of zones containing Strings
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public List<String> getPomZones() throws ObjectInvalidException;
	
	// --------------------------------------------
	// Server Switch Functionality Support
	// --------------------------------------------	

	/**
	 * Requests the CCS server to login in the party
	 * @param password String containing the user password
	 * @param zone String containing the zone to log in to, may be null
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void login(String password, String zone) throws ObjectInvalidException;
	
	/**
	 * Requests the CCS server to log out the party
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void logout() throws ObjectInvalidException;
	
	/**
	 * Requests the CCS server to put the party into a ready state
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void ready() throws ObjectInvalidException;
	
	/**
	 * Requests the CCS server to move the user into a not ready state
	 * @param reason String containing the not ready reason
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void notReady(String reason) throws ObjectInvalidException;
	
	/**
	 * Requests the CCS server to move the party into an after call work state
	 * @param activityCode String containing the after call work code
	 * @throws ObjectInvalidException if the user is invalid
	 * @throws InvalidArgumentException if activityCode is invalid
	 */
	public void afterCallWork(String activityCode) throws ObjectInvalidException, InvalidArgumentException;
	
	/**
	 * Method to clear notification message
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void clearNotification() throws ObjectInvalidException;
	
	/**
	 * Requests the CCS server to put the party into an off-site state for interactions
	 * @param offsitePhone String containing the phone number to forward interactions to
	 * @param password String containing the user password
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void loginOffsite(String offsitePhone, String password) throws ObjectInvalidException;
	
	/**
	 * Moves the party out of off-site state
	 * This method can only be used when the party is in an off-site state.
	 * @throws ObjectInvalidException if the user is invalid
	 */
	public void recoverOffsite() throws ObjectInvalidException;
	
	
	/**
	 * Starts the user monitor which receives callbacks for monitored users status changes
	 * @param userMonitor UserMonitor object that receives status updates of all users monitored 
	 * @throws ObjectInvalidException if the user is invalid
	 * @throws InvalidArgumentException if userMonitor is invalid
	 */	
	public void monitorUsers(MonitoredUserListenerI userMonitor) throws ObjectInvalidException, InvalidArgumentException;
	
	/**
	 * Stops the user monitor, that was set by the monitorUsers method
	 * @throws ObjectInvalidException if the user is invalid
	 */	
	public void unmonitorUsers() throws ObjectInvalidException;
	
	/**
	 * Requests a list of available skillsets for a party
	 */
	public void getSkillsetsForContactType(ContactType contactType);

	/**
	 * Indicates that an agent wants to send a new e-mail message, without a customer to reply to
	 */
	void initiateAdhocEmail();
	
	/**
	 * Sets party's language
	 * @param language String containing the language
	 * @throws ObjectInvalidException if the user is invalid
	 * @throws InvalidArgumentException if language is null
	 */
	void setLanguage(String language) throws ObjectInvalidException, InvalidArgumentException;
	
	/**
	 * Requests the CCS server to retrieve a party
	 * @param id String containing the id to retrieve
	 * @throws ObjectInvalidException if the user is invalid
	 * @throws InvalidArgumentException if id is invalid
	 */
	public void retrieve(String id) throws ObjectInvalidException, InvalidArgumentException;
}
