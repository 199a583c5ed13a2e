/*
 * Caches a session's users, resources and interactions and passes server notifications about them
 * to the listeners the application registers. Each open method stores its listener and then sends
 * an OPEN request for that object type's path through the client's protocol handler. Notifications
 * come back through the on...Notification handlers, which merge payloads into the synchronized
 * maps through createOrUpdate and delete, turn RESPONSE payloads into ResponseData objects, and
 * hand the result to notify. notify picks the listener from the object's interface type.
 * markForDeletion shuts the session down and reports a DELETE for every cached user, resource and
 * interaction before emptying the maps.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.CustomerDataI;
import com.jaltatia.ccs.api.CustomerListenerI;
import com.jaltatia.ccs.api.EmailMediaI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.InteractionListenerI;
import com.jaltatia.ccs.api.ResourceI;
import com.jaltatia.ccs.api.ResourceListenerI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.UserListenerI;
import com.jaltatia.ccs.api.WebChatMediaI;
import com.jaltatia.ccs.api.enums.CodeType;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most public methods are synchronized on this session and call checkForDeletion before touching
 * state. The notification handlers are not synchronized and reach the caches only through the
 * synchronized map wrappers.
 */
public class Session extends BaseObject implements SessionI {
	
	private static Logger log = Logger.getLogger(Session.class);

	/**
	 * Filled from the session JSON under these Jackson property names and returned by the getters
	 * exactly as stored.
	 */
	@JsonProperty("Version") private String version;
	@JsonProperty("Active") private boolean isActive;
	@JsonProperty("NumUsers") private int numUsers;
	@JsonProperty("LastLoginTime") private String lastLoginTime;
	
	/**
	 * These lists arrive in the session JSON and are null until then, which is why the two getters
	 * need a fallback.
	 */
	@JsonProperty("ACWCodes") private CodeList acwCodes;
	@JsonProperty("NRRCCodes") private CodeList nrrcCodes;
	
	/**
	 * Looked up by the notification's object id. Each single get, put or remove on the
	 * synchronized wrapper is atomic, and new ArrayList<>(values()) takes its copy under the map's
	 * lock, so the lists returned to callers are snapshots.
	 */
	private Map<String, User> users = Collections.synchronizedMap(new HashMap<String, User>());
	private Map<String, Resource> resources = Collections.synchronizedMap(new HashMap<String, Resource>());
	private Map<String, Interaction> interactions = Collections.synchronizedMap(new HashMap<String, Interaction>());

	/**
	 * Each listener is null until its open method runs. notify checks the user, resource,
	 * interaction and customer listeners for null and logs a warning instead of delivering.
	 */
	private UserListenerI userListener;
	private ResourceListenerI resourceListener;
	private InteractionListenerI interactionListener;
	private CustomerListenerI customerListener;

	
	@Override
	public synchronized int getNumUsers() throws ObjectInvalidException {
		checkForDeletion();
		return this.numUsers;
	}
	
	@Override
	public synchronized String getVersion() throws ObjectInvalidException {
		checkForDeletion();
		return this.version;
	}
	
	@Override
	public synchronized String getLastLoginTime() throws ObjectInvalidException {
		checkForDeletion();
		return this.lastLoginTime;
	}
	
	@Override
	public synchronized CodeListI getAfterCallWorkCodes() throws ObjectInvalidException {
		checkForDeletion();
		// never return null, should return empty list to make it consistent
		if (this.acwCodes == null) {
			// While acwCodes is null, each call builds a new empty list, so two calls don't return
			// the same instance; once the field is set, the stored list itself is returned.
			return new CodeList(CodeType.ACW, new HashMap<>());
		}
		
		return this.acwCodes;
	}
	
	@Override
	public synchronized CodeListI getNotReadyReasonCodes() throws ObjectInvalidException {
		checkForDeletion();
		/* Should never return null, instead should return empty List
		 * if the code list is not available yet.
		 */
		if (this.nrrcCodes == null) {
			// Tagged NRRC so that even the empty fallback reports its code type.
			return new CodeList(CodeType.NRRC, new HashMap<>());
		}
		return this.nrrcCodes;
	}

	/**
	 * A null listener is rejected before anything is queued. The task given to execute stores the
	 * listener before sending OPEN, so the listener is already in place when the first user
	 * notifications are handled.
	 */
	@Override
	public synchronized void openUsers(final UserListenerI listener) throws InvalidArgumentException, ObjectInvalidException {
		checkForDeletion();
		if (listener == null) {
			throw new InvalidArgumentException("mandatory user listener argument is null");
		}
		execute(()-> {
			log.info("openUsers", "listener=", listener);
			Session.this.userListener = listener;
			this.open("/" + NotificationDescription.ObjectType.User);
		}, "Session.openUsers()");
	}
	
	/**
	 * Returns a copy: users added or removed later don't change this list, and changes to the list
	 * don't reach the cache.
	 */
	@Override
	public synchronized List<UserI> getUsers() throws ObjectInvalidException {
		checkForDeletion();
		if (users == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(users.values());
	}
	
	/**
	 * Returns null when no user with that exact id is cached; a null or empty id is an
	 * InvalidArgumentException instead.
	 */
	@Override
	public synchronized UserI findUser(String id)
			throws InvalidArgumentException, ObjectInvalidException {
		checkForDeletion();
		
		if (Utils.isNullOrEmpty(id)) {
			throw new InvalidArgumentException("id argument is null or empty");
		}
		
		return users.get(id);
	}
	
	/**
	 * Same order as openUsers: the listener is stored first, then the Resource path is opened.
	 */
	@Override
	public synchronized void openResources(ResourceListenerI listener) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		if (listener == null) {
			throw new InvalidArgumentException("mandatory resource listener argument is null");
		}
		execute(()-> {
			log.debug("openResources", "listener=", listener);
			Session.this.resourceListener = listener;
			this.open("/" + NotificationDescription.ObjectType.Resource);
		}, "Session.openResources()");
	}

	@Override
	public synchronized List<ResourceI> getResources() throws ObjectInvalidException {
		checkForDeletion();
		if (resources == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(resources.values());
	}

	@Override
	public synchronized ResourceI findResource(String id) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		
		if (Utils.isNullOrEmpty(id)) {
			throw new InvalidArgumentException("id argument is null or empty");
		}
		
		return resources.get(id);
	}
	
	/**
	 * Same order as openUsers, for the Interaction path.
	 */
	@Override
	public synchronized void openInteractions(InteractionListenerI listener) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		if (listener == null) {
			throw new InvalidArgumentException("mandatory interaction listener argument is null");
		}
		execute(()-> {
			log.debug("openInteractions", "listener=", listener);
			Session.this.interactionListener = listener;
			this.open("/" + NotificationDescription.ObjectType.Interaction);
		}, "Session.openInteractions()");
	}
	
	/**
	 * The parameter shadows the field of the same name, so the lambda must write
	 * this.customerListener to store it.
	 */
	@Override
	public void openCustomer(CustomerListenerI customerListener) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		if (customerListener == null) {
			throw new InvalidArgumentException("mandatory interaction listener argument is null");
		}
		
		execute(()-> {
			log.info("openCustomer", "listener=", customerListener);
			this.customerListener = customerListener;
			this.open("/" + NotificationDescription.ObjectType.Customer);
		}, "Session.openCustomer()");
	}

	@Override
	public synchronized List<InteractionI> getInteractions() throws ObjectInvalidException {
		checkForDeletion();
		if (interactions == null) {
			return new ArrayList<>();
		}
		return new ArrayList<>(interactions.values());
	}
	
	@Override
	public synchronized InteractionI findInteraction(String id) throws ObjectInvalidException, InvalidArgumentException {
		checkForDeletion();
		
		log.debug("findInteraction(): " + id);
		
		if (Utils.isNullOrEmpty(id)) {
			throw new InvalidArgumentException("id argument is null or empty");
		}
		return interactions.get(id);
	}

	/**
	 * Returns null once markForDeletion has cleared the client.
	 */
	public Client getClient() {
		return this.client;
	}

	/**
	 * NEW, UPDATE and DELETE pass the cached user (null if none) and the payload to
	 * createOrUpdate, and DELETE then removes that user from users. RESPONSE parses the payload
	 * into a ResponseData chosen by payload type and leaves user as the cached one. ERROR uses the
	 * description itself as the error.
	 */
	void onUserNotification(NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onUserNotification";

		Error error = null;
		ResponseData responseData = null;
		
		// Looked up before the switch so that RESPONSE and ERROR events are reported against the
		// cached user; notify drops the event when no user has that id.
		User user = users.get(desc.getObjectId());
		switch (type) {
			case NEW:
			case UPDATE:
			case DELETE:
				// DELETE also goes through createOrUpdate, so notify reports the object returned
				// here even though delete has already taken it out of users.
				user = createOrUpdate(user, User.class, payload, users, null, client);
				log.debug(methodName, this, "\n\n", type, desc.toJsonString(), "-", user.toJsonStringMaskSensitive(), "\n");
				if (type == NotificationType.DELETE) {
					delete(user, users);
				}
				break;
			case RESPONSE:
				log.debug(methodName, this, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload :"", "\n");
				try {
					if (desc.getPayloadType() == NotificationDescription.PayloadType.CodeList) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, CodeList.class);
					} else if (desc.getPayloadType() == NotificationDescription.PayloadType.OffsiteSettings) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, OffsiteSettings.class);
					} else if (desc.getPayloadType() == NotificationDescription.PayloadType.DestinationList) {
						// the skillsets of getSkillsetsForContactType
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, DestinationList.class);
					} else {
						// Any other payload type ends the method here and no listener is told.
						return;
					}
				} catch (IOException e) {
					log.error(methodName, e, "unable to deserialize json response data object");
				}
				break;
			case ERROR:
				// If the description is not an Error instance, error stays null and the ERROR
				// event goes out without one.
				if (desc instanceof Error) {
					error = (Error)desc;
					log.warn(methodName, this, "\n\n", type, error.toJsonString(), "\n");
				}
				break;
			default:
				log.warn(methodName, this, ", unhandled notification type ", type);
				return;
		}
		notify(type, user, error, responseData);
	}
	
	/**
	 * Monitored-user events go to the supervising user, whose id is taken from the User segment of
	 * the notification path rather than from the object id. If that user is not cached, the event
	 * is only logged.
	 */
	void onMonitoredUserNotification(NotificationType type, NotificationDescription desc, String payload) {
		User supervisorUser = users.get(desc.getIdFromTypeInPath(NotificationDescription.ObjectType.User));
		if (supervisorUser != null) {
			supervisorUser.onMonitoredUserNotification(type, desc, payload);
		} else {
			log.error("onMonitoredUserNotification", "Unable to find User using id ",desc.getIdFromTypeInPath(NotificationDescription.ObjectType.User));
		}
	}

	/**
	 * Follows the pattern of onUserNotification, except that RESPONSE payloads are also merged
	 * into the cached resource, and each event carries the resource itself with no ResponseData.
	 */
	void onResourceNotification(NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onResourceNotification";
		log.info(methodName, this, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload :"", "\n");
		Resource resource = resources.get(desc.getObjectId());
		Error error = null;
		
		switch (type) {
		case NEW:
		case UPDATE:
		case DELETE:
			
			resource = createOrUpdate(resource, Resource.class, payload, resources, null, client);
			if (type == NotificationType.DELETE) {
				delete(resource, resources);
			}
			break;
		case RESPONSE:
			try {
				// If createOrUpdate throws, resource keeps the value read from the cache before
				// the switch.
				resource = createOrUpdate(resource, Resource.class, payload, resources, null, client);
			}
			catch (Exception e) {
				log.error(methodName, e, "Unable to deserialize json response, payload: " + payload);
			}
			break;
		case ERROR:
			if (desc instanceof Error) {
				error =  (Error) desc;		
			}
			break;
		default:
			log.warn(methodName, this, ", unhandled notification type ", type);
			return;
		}			
		notify(type, resource, error, null);
	}
	
	/**
	 * A new CustomerData is built on every call and none is cached, so the object passed to notify
	 * is never null. The customer listener therefore receives NEW, UPDATE and DELETE events too,
	 * although this handler only logs a warning for them.
	 */
	public void onCustomerNotification(NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onCustomerNotification";
		log.debug(methodName, this, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload :"", "\n");
		Error error = null;
		CustomerData customer = new CustomerData();
		switch(type) {
		case NEW:
		case UPDATE:
		case DELETE:
			log.warn(methodName, "unimplemented");
			break;
		case RESPONSE:	
			try {
				// If parsing fails, the listener still gets the CustomerData, just without a
				// customer list.
				CustomerList customerList = ProtocolHandler.getJsonObjectMapper().readValue(payload, CustomerList.class);
				customer.setCustomerList(customerList);
			}
			catch (Exception e) {
				log.error(methodName, e, "Unable to deserialize json response, payload: " + payload);
			}
			break;
		case ERROR:
			if (desc instanceof Error) {
				error = (Error) desc;
			}
			break;
		default:
			log.warn(methodName, this, ", unhandled notification type ", type);
			return;
		}
		notify(type, customer, error, null);
	}

	/**
	 * Mirrors onUserNotification for interactions, with more RESPONSE payload types. Code lists
	 * are also stored on the cached interaction: Activity lists in activityCodes and Disposition
	 * lists through setDispositionCodes, so later reads of the interaction see them. The other
	 * payload types are only handed to the listener as ResponseData.
	 */
	void onInteractionNotification(NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onInteractionNotification";	
		Error error = null;
		ResponseData responseData = null;

		Interaction interaction = interactions.get(desc.getObjectId());
	
		switch (type) {
			case NEW:
			case UPDATE:
			case DELETE:						
				interaction = createOrUpdate(interaction, Interaction.class, payload, interactions, null, client);
				log.debug(methodName, this, "\n\n", type, desc.toJsonString(), "-", interaction.toJsonStringMaskSensitive(), "\n");
								
				if (type == NotificationType.DELETE) {
					delete(interaction, interactions);
				}											
				break;
			case RESPONSE:		
				try {
					log.debug(methodName, this, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload :"", "\n");
					if (desc.getPayloadType() == NotificationDescription.PayloadType.CodeList) {
						CodeList codes = ProtocolHandler.getJsonObjectMapper().readValue(payload, CodeList.class);
						responseData = codes;
						if (codes.getCodeType() == CodeType.Activity) {
							interaction.activityCodes = codes;
						} else if (codes.getCodeType() == CodeType.Disposition) {
							interaction.setDispositionCodes(codes);
						}	
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.DestinationList
							|| desc.getPayloadType() == NotificationDescription.PayloadType.ConsultDestinationTypes) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, DestinationList.class);
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.CustomFieldList) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, CustomFieldList.class);
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.ApprovalInformation) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, ApprovalInformation.class);
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.ApprovalAuditInformation) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, ApprovalAuditInformation.class);
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.CustomerHistory) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, CustomerHistory.class);
					}
					else if (desc.getPayloadType() == NotificationDescription.PayloadType.AutoPhraseList) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, AutoPhrases.class);
					}
					else if(desc.getPayloadType() == NotificationDescription.PayloadType.PagePushUrlList) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, PagePushUrlList.class);
					}
					else if(desc.getPayloadType() == NotificationDescription.PayloadType.CustomerInteractionMediaList) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, CustomerInteractionMediaList.class);
					}
					// Unlike onUserNotification, an unmatched payload type does not return early:
					// responseData stays null and the event is still sent.
					break;
				}
				catch (Exception e) {
					log.error(methodName, e, "Unable to deserialize json response, payload: " + payload);
				}			
				break;
			case ERROR:
				if (desc instanceof Error) {
					error = (Error)desc;
					log.warn(methodName, this, "\n\n", type, error.toJsonString(), "\n");
				}
				break;
			default:
				log.warn(methodName, this, ", unhandled notification type " + type);
				return;
		}
		notify(type, interaction, error, responseData);
	}
	
	/**
	 * A media notification's object id is the id of the interaction that owns the media. NEW and
	 * UPDATE build an EmailMedia or a WebChatMedia, depending on the interaction's contact type,
	 * with no cache map, and attach it to the interaction. DELETE detaches the media, leaves
	 * interactionMedia null, and so notify delivers nothing for it. All other events report the
	 * media object, which notify routes to onInteractionMediaEvent.
	 */
	void onInteractionMediaNotification(NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onInteractionMediaNotification";
		Error error = null;
		ResponseData responseData = null;
		Interaction correspondingInteraction = null;
		try {
			// findInteraction rejects a null or empty id; that exception is logged here and
			// correspondingInteraction stays null.
			correspondingInteraction = (Interaction) this.findInteraction(desc.getObjectId());
		} catch (ObjectInvalidException | InvalidArgumentException e) {
			log.error(methodName, e);
		}
		Media interactionMedia = null;
		EmailReplyResponse emailReplyResponse = null;
		switch(type) {
		case NEW:
		case UPDATE:
		case DELETE:		
				if (correspondingInteraction == null) {
					log.warn(methodName, "Unable to find Interaction using id ", desc.getObjectId());
					return;
				}
				try {
					if(type == NotificationType.DELETE) {
						correspondingInteraction.setMedia(null);
					}
					else {
						// For any other contact type interactionMedia stays null: the
						// interaction's media is set to null and notify drops the event.
						if (correspondingInteraction.getContactType() == ContactType.EMail) {
							interactionMedia = createOrUpdate(interactionMedia, EmailMedia.class, payload, null, null, this.client);
						}
						else if (correspondingInteraction.getContactType() == ContactType.Web_Communications) {
							interactionMedia = createOrUpdate(interactionMedia, WebChatMedia.class, payload, null, null, this.client);
						}
						correspondingInteraction.setMedia(interactionMedia);
					}
				} catch (ObjectInvalidException e) {
					log.error(methodName, e);
				}
				log.debug(methodName, this, "\n\n", type, desc.toJsonString(), "-",
						interactionMedia != null ? interactionMedia.toJsonStringMaskSensitive() : "", "\n");
				break;
		case RESPONSE:
				try {
					log.debug(methodName, this, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload :"", "\n");					
					// Each response payload type reports against the media already attached
					// to the interaction.
					if ((desc.getPayloadType() == NotificationDescription.PayloadType.DestinationList)) {
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, DestinationList.class);
						interactionMedia = correspondingInteraction.getMedia();
					}
					else if ((desc.getPayloadType() == NotificationDescription.PayloadType.EmailReplyResponse)) {
						// The reply response is not sent as ResponseData. It is stored on the
						// interaction's EmailMedia, and the listener reads it from the media it
						// receives.
						emailReplyResponse = ProtocolHandler.getJsonObjectMapper().readValue(payload, EmailReplyResponse.class);
						interactionMedia =   (EmailMedia) correspondingInteraction.getMedia();
						((EmailMedia)interactionMedia).setReplyResponse(emailReplyResponse);	
					}
					else if ((desc.getPayloadType() == NotificationDescription.PayloadType.SuggestedResponseList)) {
						interactionMedia = correspondingInteraction.getMedia();
						responseData = ProtocolHandler.getJsonObjectMapper().readValue(payload, SuggestedResponses.class);
					}
				} catch (Exception e) {
					log.error(methodName, e, "" + payload);
				}
				break;
		case ERROR:
			if (desc instanceof Error) {
				error = (Error)desc;
				log.warn(methodName, this, "\n\n", type, error.toJsonString(), "\n");
			}
			// reported against the media the failed command was sent for
			interactionMedia = correspondingInteraction != null ? correspondingInteraction.getMedia() : null;
			break;
		default:
				log.warn(methodName, this, ", unhandled notification type " + type);
				return;
		}
		notify(type, interactionMedia, error, responseData);
	}
	
	/**
	 * Routed to the supervising user the same way as onMonitoredUserNotification.
	 */
	void onMonitoredInteractionNotification(NotificationType type, NotificationDescription desc, String payload) {
		User supervisorUser = users.get(desc.getIdFromTypeInPath(NotificationDescription.ObjectType.User));
		if (supervisorUser != null) {
			supervisorUser.onMonitoredInteractionNotification(type, desc, payload);
		} else {
			log.error("onMonitoredInteractionNotification", "Unable to find User using id ", desc.getIdFromTypeInPath(NotificationDescription.ObjectType.User));
		}
	}
	
	/**
	 * Needs client to be set; markForDeletion sets it to null.
	 */
	ProtocolHandler getProtocolHandler() {
		return this.client.getProtocolHandler();
	}

	InteractionListenerI getInteractionListener() {
		return interactionListener;
	}

	/**
	 * Dispatches on interface type in this order: InteractionI, EmailMediaI, WebChatMediaI, UserI,
	 * CustomerDataI, ResourceI. The first match wins, so an object implementing more than one of
	 * these goes only to the earliest listener.
	 */
	void notify(NotificationType type, final BaseObject object, Error error, ResponseData response) {
		
		String methodName = "notify";
		
		if (object == null) {
			log.warn(methodName, type, ", BaseObject is null!");
			return;
		}
		
		log.debug(methodName, type, " ", object, error != null ? " " + error :"", response != null ? " " + response :"");
		try {
			if (object instanceof InteractionI) {
				if (interactionListener != null) {
					interactionListener.onInteractionEvent(new NotificationEvent<InteractionI>(type, (InteractionI) object, error, response));
				} else {
					log.warn(methodName, "InteractionListenerI reference is null ", this);
				}
			}
			else if (object instanceof EmailMediaI) {
				interactionListener.onInteractionMediaEvent(new NotificationEvent<EmailMediaI>(type, (EmailMediaI) object, error, response));
			}	
			else if (object instanceof WebChatMediaI) {
				interactionListener.onInteractionMediaEvent(new NotificationEvent<WebChatMediaI>(type, (WebChatMediaI) object, error, response));
			}	
			else if (object instanceof UserI) {
				if (userListener != null) {
					userListener.onUserEvent(new NotificationEvent<UserI>(type, (UserI) object, error, response));
				} else {
					log.warn(methodName, "UserListenerI reference is null ", this);
				}
			}
			else if (object instanceof CustomerDataI) {
				if (customerListener != null) {
					customerListener.onCustomerEvent(new NotificationEvent<CustomerDataI>(type, (CustomerDataI) object, error, response));
				} else {
					log.warn(methodName, "CustomerListenerI reference is null ", this);
				}
			}
			else if( object instanceof ResourceI) {
				if (resourceListener != null) {
					resourceListener.onResourceEvent(new NotificationEvent<ResourceI>(type, (ResourceI) object, error, response));
				} else {
					log.warn(methodName, "ResourceListenerI reference is null ", this);
				}
			}
			else {
				log.warn(methodName, this);
			}	
		}catch (Exception e) {
			log.error("notify", e,"Executing event listener for " + object + ", exception thrown from Application");
		}
	}
	
	/**
	 * Set false by markForDeletion.
	 */
	boolean isActive() {
		return this.isActive;
	}
	
	/**
	 * Sends OPEN for the path with no query parameters and no body. After markForDeletion the
	 * client is null, so only a warning is logged.
	 */
	@Override
	void open(String targetPath) {
		if (this.client != null) {
			this.client.getProtocolHandler().send(ProtocolHandler.ProtocolRequestType.OPEN, 
					targetPath, null /*queryParams*/, null /*body*/);
		} else {
			log.warn("open", "client object is null");
		}
	}

	/**
	 * The deleted flag is set first so checkForDeletion sees it in the public methods; then the
	 * client is dropped and the caches are emptied in order: users, resources, interactions. Each
	 * loop walks a copy because delete is given the live map. Every object removed is reported to
	 * its listener as a DELETE, and then that map is cleared.
	 */
	@Override
	public void markForDeletion() {
		deleted.set(true);
		isActive = false;
		client = null;
	
		for (User user : new ArrayList<User>(users.values())) {
			delete(user, users);
			notify(NotificationType.DELETE, user, null, null);
		}
		users.clear();
		
		for (Resource resource : new ArrayList<Resource>(resources.values())) {
			delete(resource, resources);
			notify(NotificationType.DELETE, resource, null, null);
		}
		resources.clear();

		for (Interaction interaction : new ArrayList<Interaction>(interactions.values())) {
			delete(interaction, interactions);
			notify(NotificationType.DELETE, interaction, null, null);
		}
		interactions.clear();
	}

	/**
	 * Session has no cached data to reset before an update, so this override does nothing.
	 */
	@Override
	void clearOldCachedDataBeforeUpdate() {
		return;
	}

	@Override
	NotificationDescription.ObjectType getObjectType() {
		return NotificationDescription.ObjectType.Session;
	}
	
	/**
	 * Leaves out the code lists and the caches, giving a short one-line summary for logs.
	 */
	@Override
	public String toString() {
		return "[Session ID:" + id 
			+ ",Version:" + version 
			+ ",IsActive:" + isActive 
			+ ",NumUsers:" + numUsers 
			+ ",LastLoginTime:" + lastLoginTime 
			+ "]";
	}
	
}
