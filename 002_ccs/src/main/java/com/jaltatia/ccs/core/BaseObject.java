/*
 * Base for objects that mirror server-side data. Each object holds an id and a command list filled
 * from JSON, plus links to its client and parent, and it sends open, close, get and post requests
 * through the client's protocol handler. createOrUpdate either merges a JSON payload into an
 * existing object or builds a new one, then attaches the client and parent and registers the new
 * object by id. delete marks an object and removes it from that map while holding the same object
 * lock. Once the deleted flag is true, checkForDeletion throws. Every send method logs a warning
 * and sends nothing while no client is set.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.NotificationDescription.ObjectType;
import com.jaltatia.ccs.core.ProtocolHandler.ProtocolRequestType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Base class for the core objects of the CCS java sdk:
 * holds the object's core data, its place in the object hierarchy and sends commands for it to the server.
 *
 */
abstract public class BaseObject {
   /**
    * A static logger, so one instance is shared by this class and all its subclasses.
    */
   static Logger log = Logger.getLogger(BaseObject.class);

   /**
    * Filled from the JSON "ID" key; createOrUpdate and delete use it as the key into the object
    * map.
    */
   @JsonProperty("ID")
   String id;
   /**
    * Filled from the JSON "Functions" key; isCommandAvailable searches this list.
    */
   @JsonProperty("Functions")
   List<Command> availableCommands;

   Client client;
   BaseObject parent;
   /**
    * Built lazily by getPath and never reset here, so it keeps the parent chain that was set at
    * the first getPath call.
    */
   String path;            // Cached
   /**
    * Atomic, so a deletion flagged on one thread is seen by checkForDeletion on another.
    */
   AtomicBoolean deleted = new AtomicBoolean(false);

   /** 
    * @return JSON path of the object, prefixed with the parent's path if there is a parent
    */
   String getPath(){
      // Recursion builds the full chain; for example, parent path P, type T and id 7 give P/T/7,
      // and with no parent the result is /T/7.
      if (path == null){
         if (parent!= null){
            path = parent.getPath() + "/" + getObjectType() + "/" + id;
         }else{
            path = "/" + getObjectType() + "/" + id;
         }
      } 

      return path;
   }
   
   /** 
    * @return JSON path of the media of the given interaction
    */
   String getMultimediaInteractionPath(String uid){
   	// Callers append "/" plus the same uid again; for example, uid c1 gives
   	// /Interaction/c1/Media/c1.
   	return "/Interaction/" + uid + "/Media";
   }
   

   /** 
    * @return object id
    */
   public String getId(){
      return id;
   }

   abstract ObjectType getObjectType();

   protected void setParent(BaseObject parent){
      this.parent = parent;
   }

   /**
    * Accessors call this first, so a deleted object raises ObjectInvalidException instead of
    * returning stale fields.
    */
   protected void checkForDeletion() throws ObjectInvalidException{
      if (deleted.get()){
         throw new ObjectInvalidException(getObjectType() + " object with id=" + id + " is invalid", this);
      }
   }
   
   abstract void clearOldCachedDataBeforeUpdate();

   abstract void markForDeletion();

   /**
    * Uses a linear identity scan, which is valid for enum constants; an empty list gives false.
    */
   boolean isCommandAvailable(Command commandToCheck){
      for (Command cmd : availableCommands){
         if (cmd == commandToCheck){
            return true;
         }
      }
      return false;
   }

   /** 
    * @param object - the object to update - can be null - if null a new object will be created
    * @param clazz - (mandatory) the class from which a new object should be created. 
    *           If this is null the method will just return object (which may be null)
    * @param payload - (mandatory) the json to deserialize - if null or empty just returns object
    * 
    * @return object provided as arg (in most cases) or newly created object 
    */
   <T extends BaseObject> T createOrUpdate(T object, Class<? extends T> clazz, String payload,
       Map<String, T> objMap, BaseObject parent, Client client){
      final String methodName = "createOrUpdate";

      // No payload means nothing changes: the given object comes back unchanged, which may be
      // null.
      if (Utils.isNullOrEmpty(payload)){ 
         log.error(methodName, "mandatory payload argument is null or empty! unable to create or update ",
             object, " [class:", clazz, "]");
         return object;
      }

      // This is checked after the payload, so a missing client or class also returns the input
      // object without parsing.
      if (client == null || clazz == null){ 
         log.error(methodName, "mandatory arguments are null! client:", client, ", map:", objMap, ", class:", clazz);
         return object;
      }

      T updatedObject = object;
      try{
         if (updatedObject != null){
            // Locks the object, so an update cannot interleave with delete or another update on
            // the same instance. Cached data is cleared first because readerForUpdating only
            // overwrites fields that appear in the payload.
            synchronized (updatedObject) {
               updatedObject.clearOldCachedDataBeforeUpdate();
               updatedObject = (T) ProtocolHandler.getJsonObjectMapper().readerForUpdating(updatedObject).readValue(payload);
            }
         }else{
            // Only a newly created object gets a client, a parent and a map entry; an updated
            // object keeps the ones it already had.
            updatedObject = (T) ProtocolHandler.getJsonObjectMapper().readValue(payload, clazz);
            updatedObject.setClient(client);
            updatedObject.setParent(parent);
            if (objMap != null){
               // The map is keyed by the id from the payload, so an existing entry with the same
               // id is replaced.
               objMap.put(updatedObject.getId(), updatedObject);
            }
         }
      }catch (IOException e) {
         // On a parse failure, the result is the input object (possibly part-updated) or null when
         // a new object was being created.
         log.error(methodName, e, "Unable to deserialize object from json payload: " + payload + ", obj:" + updatedObject);
      }

      return updatedObject;
   }

   <T extends BaseObject> void delete(T objectToDelete, Map<String, T> objMap){
      // Uses the same lock as createOrUpdate, so the object is marked and removed from the map as
      // one step.
      if (objectToDelete != null && objMap != null){
         synchronized (objectToDelete) {
            objectToDelete.markForDeletion();
            objMap.remove(objectToDelete.getId());
         }
      }
   }

   // Methods defined here that are used by the API implementations in the child classes
   void execute(Runnable task, String taskName) {
      // Hands the task to the client's executor; after markForDeletion clears the client, tasks
      // are dropped with only a warning.
      if (client != null) {
         client.execute(task, taskName);
      } else {
         log.warn("execute", "client is null on ", this);
      }
   }
   
   void setClient(Client client){
      this.client = client;
   }

   void open(String targetPath){
      if (client != null){
         // targetPath is appended as-is and needs its own leading slash; when it is null or empty,
         // the object's own path is opened.
         String path = getPath() + ((Utils.isNullOrEmpty(targetPath)) ? "" : targetPath);
         client.getProtocolHandler().send(ProtocolRequestType.OPEN, path, null, null);
      }else{
         log.warn("open","client object is null");
      }
   }

   void close(String targetPath, CommandArgs commandArgs){
      if (client != null){
         String path = getPath() + ((Utils.isNullOrEmpty(targetPath)) ? "" : targetPath);
         // Unlike open, close forwards commandArgs with the request.
         client.getProtocolHandler().send(ProtocolRequestType.CLOSE, path, commandArgs, null);
      } else {
         log.warn("close","client object is null");
      }
   }
   
   void get(CommandArgs commandArgs) {
      if (client != null) {
         client.getProtocolHandler().send(ProtocolRequestType.GET, getPath(), commandArgs, null);
      } else {
         log.warn("get", "client object is null");
      }
   }

   void post(CommandArgs commandArgs, String data) {
      if (client != null) {
         client.getProtocolHandler().send(ProtocolRequestType.POST, getPath(), commandArgs, data);
      } else {
         log.warn("post", "client object is null");
      }
   }
   
   void getCustomerSearch(CommandArgs commandArgs, String data) {
      if (client != null) {
         // Uses a fixed path that does not depend on this object's place in the hierarchy.
         client.getProtocolHandler().send(ProtocolRequestType.GET, "/Customer/", commandArgs, data);
      } else {
         log.warn("open", "client object is null");
      }
   }

   void getSuggestedResponses(CommandArgs commandArgs, String multimediaId) {
   	if(client != null) {
   		// For example, id m5 gives GET /Interaction/m5/Media/m5.
   		client.getProtocolHandler().send(ProtocolRequestType.GET, getMultimediaInteractionPath(multimediaId)+ "/" + multimediaId, commandArgs, null);
   	} else {
   		log.warn("getSuggestedResponses", "client object is null");
   	}
   }
   
   void rescheduleEmail(String contactId, CommandArgs commandArgs, String data) {
   	if(client != null) {
   		// rescheduleEmail and the post methods below send the same POST to
   		// /Interaction/{id}/Media/{id}; only commandArgs and data tell the operations apart.
   		client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data);
   	} else {
   		log.warn("rescheduleEmail", "client object is null");
   	}
   }
   
   void getCustomerHistory(String customerId, CommandArgs commandArgs) {
   	if(client != null) {
   		// Targets /Interaction/{customerId} directly, without the Media suffix.
   		client.getProtocolHandler().send(ProtocolRequestType.GET, "/Interaction/" + customerId, commandArgs, null);
   	} else {
   		log.warn("getCustomerHistory", "client object is null");
   	}
   }
   
   void postEmailReply(CommandArgs commandArgs, String data, String contactId) {
   	if(client != null) {
   		client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data);
   	} else {
   		log.warn("postEmailReply", "client object is null");
   	}
	}
   
   void postEmailAddAttachments(CommandArgs commandArgs, String data, String contactId) {
   	if(client != null) {
   		client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data); 
   	} else {
   		log.warn("postEmailAddAttachments", "client object is null");
   	}
	}
   
   void postEmailCreate(CommandArgs commandArgs, String data, String contactId) {
   	// The info line is logged before the client check, so it appears even when nothing is sent.
   	log.info("postEmailSend");
   	if(client != null) {
   		client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data); 
   	} else {
   		log.warn("postEmailCreate", "client object is null");
   	}
	}
   
   void postWebChatMessage(CommandArgs commandArgs, String data, String contactId) {
   	if(client != null) {
   		client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data);
   	} else {
   		log.warn("postWebChatMessage", "client object is null");
   	}
	}

	void postPullContact(CommandArgs commandArgs, String data, String contactId) {
		if (client != null) {
			client.getProtocolHandler().send(ProtocolRequestType.POST, getMultimediaInteractionPath(contactId)+ "/" + contactId, commandArgs, data);
		} else {
			log.warn("postPullContact", "client is null");
		}
	}

   
}
