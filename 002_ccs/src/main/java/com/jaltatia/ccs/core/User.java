/*
 * Models one contact-center agent on the client. Jackson fills its fields from JSON, and most
 * accessors are synchronized on the instance and first reject a deleted object through
 * checkForDeletion. Each can* query asks isCommandAvailable about a single Command, while each
 * action method wraps a logged post or get of CommandArgs in execute(). Supervisor monitoring runs
 * in a fixed order: monitorUsers stores the listener and opens the MonitoredUser subscription.
 * Incoming notifications then update the monitoredUsers cache in onMonitoredUserNotification and
 * reach the listener through notify(). Finally, unmonitorUsers or markForDeletion report a DELETE
 * for each cached entry and empty the cache.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.MonitoredUserListenerI;
import com.jaltatia.ccs.api.NotificationI;
import com.jaltatia.ccs.api.OffsiteStatusI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.Role;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.api.enums.UserSyncStatus;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends BaseUser implements UserI {
	private static Logger log = Logger.getLogger(User.class);
	
	/**
	 * May be null after deserialization; getRoles turns null into an empty list, so callers never
	 * see null from it.
	 */
	@JsonProperty("Roles")
	private List<Role> roles;
	@JsonProperty("VoiceResource")
	private String voiceResource;
	@JsonProperty("OffsiteStatus")
	private OffsiteStatus offsiteStatus;
	@JsonProperty("IsMultimedia")
	private boolean isMultimedia;
	@JsonProperty("SupervisorName")
	private String supervisorName;
	@JsonProperty("Notification")
	private Notification notification;
	@JsonProperty("UserSyncStatus")
	private UserSyncStatus syncStatus;
	@JsonProperty("UserSyncMessage")
	private String syncMessage;
	@JsonProperty("IsPomNailedUp")
	private boolean isPomNailedUp;
	/**
	 * Like roles, a null list is reported as empty by getPomZones and is left out of
	 * toJsonStringMaskSensitive.
	 */
	@JsonProperty("PomZones")
	private List<String> pomZones;
	@JsonProperty("Language")
	private String language;
	
	private String agentSignature;

	/**
	 * Keyed by the object id of each MonitoredUser notification. Public methods and notification
	 * callbacks both touch it, so loops here iterate over a copy of values() rather than the live
	 * view.
	 */
	private Map<String, MonitoredUser> monitoredUsers = Collections.synchronizedMap(new HashMap<String, MonitoredUser>());
	/**
	 * Set only by monitorUsers and cleared by unmonitorUsers; while it is null, notify() logs a
	 * warning and the event goes nowhere.
	 */
	private MonitoredUserListenerI monitoredUserListener;
	
	/**
	 * Each can* check rejects a deleted object first, then returns isCommandAvailable for one
	 * Command; the monitor pair maps to MonitorAgents and UnmonitorAgents, and email to
	 * OriginateEmail.
	 */
	@Override
	public synchronized boolean canAfterCallWork() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.AfterCallWork);
	}

	@Override
	public synchronized boolean canLogin() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.Login);
	}

	@Override
	public synchronized boolean canLoginOffsite() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.LoginOffsite);
	}

	@Override
	public synchronized boolean canLogout() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.Logout);
	}

	@Override
	public synchronized boolean canReady() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.Ready);
	}

	@Override
	public synchronized boolean canNotReady() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.NotReady);
	}

	@Override
	public synchronized boolean canRecoverOffsite() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.RecoverOffsite);
	}

	@Override
	public synchronized boolean canMonitorUsers() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.MonitorAgents);
	}

	@Override
	public synchronized boolean canUnmonitorUsers() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.UnmonitorAgents);
	}

	@Override
	public synchronized boolean canOriginateEmail() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.OriginateEmail);
	}

	@Override
	public synchronized boolean canSetLanguage() throws ObjectInvalidException {
		checkForDeletion();
		return isCommandAvailable(Command.SetLanguage);
	}

	@Override
	public synchronized String getLanguage() throws ObjectInvalidException {
		checkForDeletion();
		return language;
	}
	
	/**
	 * These overrides only delegate to the base class, adding synchronized so each inherited
	 * getter takes the same instance lock as the rest of this class.
	 */
	@Override
	public synchronized ContactCenterCodeI getCode() throws ObjectInvalidException {
		return super.getCode();
	}
	
	@Override
	public synchronized List<ContactType> getContactTypes() throws ObjectInvalidException {
		return super.getContactTypes();
	}

	@Override
	public synchronized String getFirstName() throws ObjectInvalidException {
		return super.getFirstName();
	}

	@Override
	public synchronized String getLastName() throws ObjectInvalidException {
		return super.getLastName();
	}

	@Override
	public synchronized String getFullName() throws ObjectInvalidException {
		return super.getFullName();
	}

	@Override
	public synchronized String getLoginId() throws ObjectInvalidException {
		return super.getLoginId();
	}

	@Override
	public synchronized List<Role> getRoles() throws ObjectInvalidException {
		checkForDeletion();
		// Returns a fresh copy, so a caller that edits the list does not change the cached roles.
		return roles == null ? new ArrayList<Role>() :  new ArrayList<Role>(roles);
	}

	@Override
	public synchronized UserState getState() {
		return super.getState();
	}

	@Override
	public synchronized boolean isMultimedia() throws ObjectInvalidException {
		checkForDeletion();
		return isMultimedia;
	}

	@Override
	public synchronized SessionI getSession() throws ObjectInvalidException {
		checkForDeletion();
		// Null when no client is attached.
		return client != null ? client.getSession() : null;
	}

	@Override
	public synchronized String getVoiceResource() throws ObjectInvalidException {
		checkForDeletion();
		return voiceResource;
	}

	@Override
	public synchronized String getSupervisorName() throws ObjectInvalidException {
		checkForDeletion();
		return supervisorName;
	}

	@Override
	public synchronized NotificationI getNotification() throws ObjectInvalidException {
		checkForDeletion();
		return notification;
	}

	@Override
	public synchronized OffsiteStatusI getOffsiteStatus() throws ObjectInvalidException {
		checkForDeletion();
		return offsiteStatus;
	}

	@Override
	public synchronized List<MonitoredUserI> getMonitoredUsers() throws ObjectInvalidException {
		checkForDeletion();
		// A snapshot of the cache; entries added or removed later do not show up in the returned
		// list.
		return new ArrayList<MonitoredUserI>(monitoredUsers.values());
	}
	
	@Override
	public synchronized UserSyncStatus getUserSyncStatus() throws ObjectInvalidException {
		checkForDeletion();
		return syncStatus;
	}
	
	@Override
	public synchronized String getUserSyncMessage() throws ObjectInvalidException {
		checkForDeletion();
		return syncMessage;
	}
	
	@Override
	public synchronized boolean isPomNailedUp() throws ObjectInvalidException {
		checkForDeletion();
		return isPomNailedUp;
	}

	@Override
	public synchronized List<String> getPomZones() throws ObjectInvalidException {
		checkForDeletion();
		return pomZones == null ? new ArrayList<String>() :  new ArrayList<String>(pomZones);
	}

	@Override
	public synchronized void getOffsiteSettings() throws ObjectInvalidException {
		checkForDeletion();
		
		// Returns nothing: the call only issues a GET for GetOffsiteSettings, so the caller
		// receives no settings from this method itself.
		execute(() -> {
			log.info("getOffsiteSettings", this);
			
			get(new CommandArgs(Command.GetOffsiteSettings));
		}, "User.getOffsiteSettings()");
	}
	
	@Override
	public synchronized boolean hasContactType(ContactType contactType) throws ObjectInvalidException,
			InvalidArgumentException {
		return super.hasContactType(contactType);
	}
	
	@Override
	public synchronized void login(String password, String zone) throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			// The password is never logged, only its length; an 8-character password appears as
			// ***sensitive-data[8]***. A null or empty zone is left out of the log line.
			log.info("login", this, Utils.isNotNullAndNotEmpty(password) ? ", password:***sensitive-data[" + password.length() + "]***": "", 
									Utils.isNotNullAndNotEmpty(zone) ? ", zone:" + zone : "");
	
			try {
				CommandArgs args = new CommandArgs(Command.Login);
				// The body is a LoginOptions object serialized with the shared mapper. If
				// serialization fails, the failure is logged as a warning, nothing is posted, and
				// the caller is not told.
				post(args, ProtocolHandler.getJsonObjectMapper().writeValueAsString(new LoginOptions(password, zone)));
			} catch (JsonProcessingException e) {
				log.warn("login", "unable to serialize LoginOptions objects ", e);
			} 
			
		}, "User.login()");
	}

	@Override
	public synchronized void logout() throws ObjectInvalidException {
		checkForDeletion();

		execute(() -> {
			log.info("logout", this);
			
			post(new CommandArgs(Command.Logout), null);
		}, "User.logout()");
	}
	
	@Override
	public synchronized void ready() throws ObjectInvalidException {
		checkForDeletion();

		execute(() -> {
			log.info("ready", this);
			post(new CommandArgs(Command.Ready), null);
		}, "User.ready()");
	}
	
	@Override
	public synchronized void notReady(String notReadyCode) throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			log.info("notReady", this);
			
			// A null or empty reason code is sent as null, so Not Ready is requested without a
			// code.
			post(new CommandArgs(Command.NotReady, !Utils.isNullOrEmpty(notReadyCode) ? notReadyCode  : null), null);
		}, "User.notReady()");
	}
	
	@Override
	public synchronized void afterCallWork(String acwCode) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		
		// Rejected before any request is built, so an empty code never reaches the server.
		if (Utils.isNullOrEmpty(acwCode)) {
			throw new InvalidArgumentException("mandatory code argument is null or empty");
		}
		
		execute(() -> {
			log.info("afterCallWork", this, ", code:", acwCode);
			
			post(new CommandArgs(Command.AfterCallWork, !Utils.isNullOrEmpty(acwCode) ? acwCode  : null), null);
		}, "User.afterCallWork()");
	}

	@Override
	public synchronized void clearNotification() throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			log.info("clearNotification", this);
			
			// cleared locally before the request is posted
			notification = null;
			
			// The local clear happens inside the execute() lambda, so it takes effect when that
			// lambda runs.
			post(new CommandArgs(Command.ClearNotification), null);
			
		}, "User.clearNotification()");
	}

	@Override
	public synchronized void loginOffsite(String offsitePhone, String password) throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			log.info("loginOffsite", this, ", offsite-phone:", offsitePhone, Utils.isNotNullAndNotEmpty(password) ? ", password:***sensitive-data[" + password.length() + "]***": "");
			
			// The offsite phone travels in the command arguments and the password as the body; an
			// empty password becomes null. The phone itself is not checked here.
			post(new CommandArgs(Command.LoginOffsite, offsitePhone), password != null && !password.isEmpty() ? password : null);
		}, "User.loginOffsite()");
	}
	
	@Override
	public synchronized void recoverOffsite() throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			log.info("recoverOffsite", this);
			
			post(new CommandArgs(Command.RecoverOffsite), null);
		}, "User.recoverOffsite()");
	}

	@JsonIgnore
	@Override
	public synchronized void setLanguage(String language) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		if (Utils.isNullOrEmpty(language)) {
			throw new InvalidArgumentException("mandatory language argument is null or empty");
		}
		execute(() -> {
			log.info("setLanguage", this, ", language:", language);
			post(new CommandArgs(Command.SetLanguage, language), null);
		}, "User.setLanguage()");
	}

	@Override
	public synchronized void retrieve(String id) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		// A null or empty id throws before anything is logged or posted.
		if (Utils.isNullOrEmpty(id)) {
			throw new InvalidArgumentException("mandatory id argument is null or empty");
		}
		execute(() -> {
			log.info("retrieve", this, ", id:", id);
			post(new CommandArgs(Command.Retrieve, id), null);
		}, "User.retrieve()");
	}

	@Override
	public synchronized void monitorUsers(MonitoredUserListenerI listener) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		
		if (listener == null) {
			throw new InvalidArgumentException("mandatory monitored users listener argument is null");
		}
		
		// The listener is stored before the subscription is opened, so notifications arriving
		// right after open already have a target; a second call replaces the earlier listener.
		monitoredUserListener = listener;
		
		execute(() -> { 
			log.info("monitorUsers", this);
			
			open("/" + NotificationDescription.ObjectType.MonitoredUser);
		}, "User.monitorUsers()");
	}

	@Override
	public synchronized void unmonitorUsers() throws ObjectInvalidException {
		checkForDeletion();
		
		execute(() -> {
			log.info("unmonitorUsers", this);
			
			// The subscription is closed before the cache is walked, then each entry is marked
			// deleted and reported.
			close("/" + NotificationDescription.ObjectType.MonitoredUser, null);
			
			// now delete all cached monitored users
			for (MonitoredUser monitoredUser : new ArrayList<>(monitoredUsers.values())) {
				// first mark for deletion
				monitoredUser.markForDeletion();
				// then report the deletion via notify()
				notify(NotificationType.DELETE, monitoredUser, null);
			}
			// The cache is emptied after the loop, so every cached entry is visited first; the
			// listener is dropped only after it has heard the DELETEs.
			monitoredUsers.clear();
			monitoredUserListener = null;
			
		}, "User.unmonitorUsers()");
	}
	
	/**
	 * Forwards one event to the application listener. A null user is only logged. Any exception
	 * from the listener is caught and logged, so it never propagates back into notification
	 * handling.
	 */
	void notify(NotificationType type, MonitoredUser monitoredUser, Error error) {
		String methodName = "notify";
		if (monitoredUser == null) {
			log.warn(methodName, type, " MonitoredUser is null!");
			return;
		}
		
		try {
			if (this.monitoredUserListener != null) {
				log.info(methodName, type, " ", monitoredUser);
				this.monitoredUserListener.onMonitoredUserEvent(new NotificationEvent<>(type, monitoredUser, error));
			} else {
				log.warn(methodName, type, " ", monitoredUserListener, ", listener is null!");
			}
		}
		catch (Exception e) {
			log.error(methodName, e, "Executing event listener for " + monitoredUser + ", exception thrown from Application");
		}
	}
	
	/**
	 * NEW and UPDATE both go through createOrUpdate() with the cached entry, which may be null.
	 * DELETE applies the final payload first and then removes the entry, so the listener receives
	 * the object's last state. ERROR passes on the server's Error. Every type, including unhandled
	 * ones, ends in notify(). Failures are logged, not rethrown.
	 */
	void onMonitoredUserNotification(NotificationType type, NotificationDescription desc,  String payload) {
		String methodName = "onMonitoredUserNotification";
		// client is dereferenced here, outside the try, so it must be set before notifications
		// arrive.
		log.info(methodName, client.getSession(), "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload : "", "\n");

		try {
			// Null when the id is not cached yet, as on the first NEW; createOrUpdate then
			// receives null.
			MonitoredUser monitoredUser = monitoredUsers.get(desc.getObjectId());
			Error error = null;
			
			switch(type) {
				case NEW:
				case UPDATE:
					monitoredUser = createOrUpdate(monitoredUser, MonitoredUser.class, payload, monitoredUsers, this, client);
					break;
				case DELETE:
					monitoredUser = createOrUpdate(monitoredUser, MonitoredUser.class, payload, monitoredUsers, this, client);
					delete(monitoredUser, monitoredUsers);
					break;
				case ERROR:
					// The error is passed on only when the description object is itself an Error;
					// otherwise the listener gets a null error.
					error = desc instanceof Error ? (Error) desc : null;
					break;
				default:
					log.warn(methodName, "unhandled notification type " + type);
					
					break;
			} 
			
			notify(type, monitoredUser, error);
		} catch (Exception e) {
			log.error(methodName, e);
		}
	}
	
	void onMonitoredInteractionNotification(NotificationType type, NotificationDescription desc,  String payload) {
		String methodName = "onMonitoredInteractionNotification";
		
		// Interaction events are routed by the MonitoredUser id found in the notification path,
		// not by the object id. An unknown id is logged and the event is dropped.
		MonitoredUser monitoredUser = monitoredUsers.get(desc.getIdFromTypeInPath(NotificationDescription.ObjectType.MonitoredUser));
		
		if (monitoredUser != null) {
			monitoredUser.onMonitoredInteractionNotification(type, desc,  payload);
		}
		else {
			log.error(methodName, "Unable to find MonitoredUser using id ", desc.getIdFromTypeInPath(NotificationDescription.ObjectType.MonitoredUser));
		}
	}
	
	@Override
	public void markForDeletion() {
		// The base class is marked first. Each monitored user is then removed and reported as
		// DELETE. Unlike unmonitorUsers, the subscription is not closed and the listener is kept,
		// so these DELETEs still reach it.
		super.markForDeletion();
		
		for (MonitoredUser monitoredUser : new ArrayList<>(monitoredUsers.values())) {
			delete(monitoredUser, monitoredUsers);
			notify(NotificationType.DELETE, monitoredUser, null);
		}
		
		monitoredUsers.clear();
	}
	
	@Override
	NotificationDescription.ObjectType getObjectType() {
		return NotificationDescription.ObjectType.User;
	}
	
	@Override
	void clearOldCachedDataBeforeUpdate() {
		// syncMessage is reset before the base-class clearing, so a sync message is present only
		// when set again after this reset.
		syncMessage = null;
		
		super.clearOldCachedDataBeforeUpdate();
	}

	@Override
	public void initiateAdhocEmail() {
		execute(() -> {
			log.info("initiateAdhocEmail", this);

			// Posts an empty string body rather than null, unlike the other commands without data.
			post(new CommandArgs(Command.OriginateEmail), "");
		}, "User.sendAdhocEmail()");
	}

	@Override
	public void getSkillsetsForContactType(ContactType type) {
		execute(() -> {
			log.info("getSkillsetsForContactType", this);
			// The body is built by hand; for a type whose toString is Email it reads
			// {"ContactType": "Email"}. A null type fails with an exception inside the lambda.
			post(new CommandArgs(Command.GetSkillsets),
				 "{\"ContactType\": \"" + type.toString() + "\"}");
		}, "User.getSkillsetsForContactType()");
	}

	private String inQuotes(String content) {
		return "\"" + content + "\"";
	}

	
	String toJsonStringMaskSensitive() {
		// A log-oriented summary: optional parts (OffsiteStatus, UserSyncMessage, Notification,
		// Code, PomZones) appear only when set, and available commands are listed under Functions.
		return "{ID:" + id + ",LoginID:" + loginId + ",FirstName:" + firstName + ",LastName:" + lastName + ",State:" + state + ",ContactTypes:" + contactTypes + ",Roles:" + roles + 
				",VoiceResource:" + voiceResource + ",SupervisorName:" + supervisorName + ",IsMultimedia:" + isMultimedia + (offsiteStatus != null ? ",OffsiteStatus:" + offsiteStatus : "") + 
				",UserSyncStatus:" + syncStatus + (syncMessage != null ? ",UserSyncMessage:" + syncMessage : "") + ",IsPomNailedUp:" + isPomNailedUp + 
				(notification != null ? ",Notification:" + notification : "") + (code != null ? ",Code:" + code : "") + 
				(pomZones != null && !pomZones.isEmpty() ? ",PomZones:" + pomZones : "") + ",Functions:" + availableCommands + "}";
	}
	
	@Override
	public String toString() {
		// Short form used wherever this object is passed to the logger, as in every log.info call
		// above.
		return "[User ID:" + id + ",LoginID:" + loginId + ",Name:" + firstName + " " + lastName + ",State:" + state + ",SyncStatus:" + syncStatus + "]";
	}
}
