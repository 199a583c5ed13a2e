/*
 * Represents a user as seen by a supervisor: it exposes the supervisor ID and parent user, reports
 * whether the force-logout, force-ready and force-not-ready commands are available, and posts
 * those commands. It also keeps a map of monitored interactions, which
 * onMonitoredInteractionNotification creates, updates or removes before passing each event to a
 * single listener through notify. monitorInteractions sets that listener and opens the
 * subscription; until it runs, notify only logs warnings. unmonitorInteractions closes the
 * subscription, reports a DELETE for each held interaction, empties the map and then drops the
 * listener. markForDeletion also reports DELETEs and empties the map, but keeps the listener.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.MonitoredInteractionListenerI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  @InternalAPI  ***/
public class MonitoredUser extends 	BaseUser 
									implements 
									MonitoredUserI
{
    /**
     * Shared by all instances; each call passes the calling method's name as its first argument.
     */
    static Logger log = Logger.getLogger(MonitoredUser.class);

    /**
     * Bound from the JSON key "SupervisorID" and read through getSupervisorId.
     */
    @JsonProperty("SupervisorID")	
	private String	supervisorId; 
	
    /**
     * Holds the monitored interactions, keyed by the object ID in each notification description.
     * The synchronized wrapper guards only single calls, so the loops below iterate over an
     * ArrayList snapshot of values().
     */
    private Map<String, MonitoredInteraction> monitoredInteractions = Collections.synchronizedMap (new HashMap <String, MonitoredInteraction>());
    /**
     * The only receiver of interaction events. It is null until monitorInteractions runs and null
     * again after unmonitorInteractions; while it is null, notify only logs.
     */
    private MonitoredInteractionListenerI monitoredInteractionListener;
        

    // Property accessors 

    @Override
	public synchronized boolean canForceLogout() throws ObjectInvalidException
    {
    	// Each canForce method asks isCommandAvailable about its own Command constant, and the
    	// matching force method below posts that same constant.
    	return isCommandAvailable(Command.ForceLogout);
    }

    @Override
	public synchronized boolean canForceNotReady() throws ObjectInvalidException
    {
    	return isCommandAvailable(Command.ForceNotReady);
    }

    @Override
	public synchronized boolean canForceReady() throws ObjectInvalidException
    {
    	return isCommandAvailable(Command.ForceReady);
    }
    
    /**
     * These overrides add only the instance lock around the base-class read, so the reads cannot
     * interleave with the other synchronized members.
     */
    @Override
	public synchronized List<ContactType> getContactTypes() throws ObjectInvalidException
    {
    	return super.getContactTypes();
    }
    
    @Override
	public synchronized boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException
    {
    	return super.hasContactType(contactType);
    }

    @Override
	public synchronized String getSupervisorId() throws ObjectInvalidException
    {
    	checkForDeletion();
        return this.supervisorId;
    }
        
    @Override
	public synchronized UserI getSupervisorUser() throws ObjectInvalidException
    {
    	checkForDeletion();
        // Returns the parent object cast to UserI, so the parent has to be the supervising user.
        return (UserI)this.parent;
    }

    @Override
	public synchronized String getFirstName() throws ObjectInvalidException
    {
    	return super.getFirstName();
    }

    @Override
	public synchronized String getLastName() throws ObjectInvalidException
    {
    	return super.getLastName();
    }

    @Override
	public synchronized String getFullName() throws ObjectInvalidException
    {
    	return super.getFullName();
    }

    @Override
	public synchronized UserState getState()
    {
    	return super.getState();
    }    

    @Override
	public synchronized void forceLogout() throws ObjectInvalidException
    {
    	checkForDeletion();
        // The command is logged and posted inside execute, which is labelled with the method name;
        // post is given no second argument.
        execute(()->
    	{	    
    		log.info("forceLogout", this);
    		post (new CommandArgs(Command.ForceLogout), null);
    	}, "MonitoredUser.forceLogout()");
    }
    
    @Override
	public synchronized void forceNotReady() throws ObjectInvalidException
    {
    	checkForDeletion();
    	execute(()->
    	{	    
    		log.info("forceNotReady", this);
            post (new CommandArgs(Command.ForceNotReady), null);
    	}, "MonitoredUser.forceNotReady()");
    }
    
    @Override
	public synchronized void forceReady() throws ObjectInvalidException
    {
    	checkForDeletion();
        execute(()->
    	{	    
    		log.info("forceReady", this);
            post (new CommandArgs(Command.ForceReady), null);
    	}, "MonitoredUser.forceReady()");
    }    
    

    @Override
	public synchronized List<MonitoredInteractionI> getMonitoredInteractions() throws ObjectInvalidException
    {
    	// Builds a new list from the map's values, so callers can change it without touching the
    	// held interactions; the null check gives an empty list instead of null.
    	checkForDeletion();
    	if (this.monitoredInteractions == null)
			return new ArrayList<MonitoredInteractionI>();
    	return new ArrayList<MonitoredInteractionI>(this.monitoredInteractions.values());
    }


    // Event listeners handling, subscribe/unsubscribe 

    @Override
	public synchronized void monitorInteractions(MonitoredInteractionListenerI listener) throws ObjectInvalidException, InvalidArgumentException
    {
    	checkForDeletion();
    	// A null listener is rejected before execute runs, so this method never sets the listener
    	// field to null.
    	if (listener == null)
    		throw new InvalidArgumentException ("mandatory listener argument is null");
     	execute(()->
    	{	    
    		// The listener is set before the subscription opens, so events that arrive after open
    		// already have a receiver.
    		this.monitoredInteractionListener = listener;
    		log.info("monitorInteractions", this);
    		open("/" + NotificationDescription.ObjectType.MonitoredInteraction);
    	}, "MonitoredUser.monitorInteractions()");
    }
    
    @Override
	public synchronized void unmonitorInteractions() throws ObjectInvalidException
    {
    	checkForDeletion();
     	execute(()->
    	{
    		log.info("unmonitorInteractions", this);
    		// Closes the MonitoredInteraction subscription path that monitorInteractions opened,
    		// then reports every held interaction as deleted.
    		close ("/" + NotificationDescription.ObjectType.MonitoredInteraction, null); 
    		// Each interaction is marked for deletion before its DELETE is sent, so the listener
    		// receives an object that is already marked.
    		for (MonitoredInteraction monitoredInteraction: new ArrayList<>(this.monitoredInteractions.values())) {
    			monitoredInteraction.markForDeletion();
    			notify (NotificationType.DELETE, monitoredInteraction, null);	
    			}
    		this.monitoredInteractions.clear();
    		// Dropped only after it has heard the DELETEs.
    		this.monitoredInteractionListener = null;
    	}, "MonitoredUser.unmonitorInteractions()");
    }

    /**
     * Delivers one event to the listener. A null interaction is only logged, a missing listener is
     * only logged, and any exception the listener throws is caught and logged, so it never reaches
     * the notification path.
     */
    void notify (NotificationType type, MonitoredInteraction monitoredInteraction, Error error)
    {
    	String methodName = "notify";
		if (monitoredInteraction == null)
		{
			log.warn(methodName, type, ", MonitoredInteraction is null!");
			return;
		}
        try
        {
        	if (this.monitoredInteractionListener != null)
        	{
        		log.info(methodName, type, " ", monitoredInteraction);
        		this.monitoredInteractionListener.onMonitoredInteractionEvent (new NotificationEvent<MonitoredInteractionI>(type, monitoredInteraction, error));
        	}
        	else 
        	{
        		log.warn(methodName, type, " ", monitoredInteraction, ", listener is null!");
        	}            	
        }
        catch (Exception e)
        {
        	log.error(methodName, e, "Executing event listener for " + monitoredInteraction + ", exception thrown from Application");
        }
    }
    
    @SuppressWarnings("incomplete-switch")
	void onMonitoredInteractionNotification (NotificationType type, NotificationDescription desc, String payload)
	{
		String methodName = "onMonitoredInteractionNotification";
    	// Looks up the existing entry for the notified object ID; this is null when no entry is
    	// held yet, and createOrUpdate receives it together with the map.
    	MonitoredInteraction monitoredInteraction = this.monitoredInteractions.get(desc.getObjectId());
		Error error = null;
		switch (type)
		{
		    case NEW:
		    case UPDATE:
		    case DELETE:
		    	// NEW, UPDATE and DELETE all go through createOrUpdate, which gets the existing
		    	// entry (possibly null), the payload and the map. For DELETE, delete is then also
		    	// called on the result.
		    	monitoredInteraction = createOrUpdate (monitoredInteraction, MonitoredInteraction.class, payload, monitoredInteractions, this, client);  
	    		log.info(methodName, client.getSession(), "\n\n", type, desc.toJsonString(), "-", monitoredInteraction.toJsonStringMaskSensitive(), "\n");
			    if (type == NotificationType.DELETE)
			    	delete (monitoredInteraction, monitoredInteractions);
			    break;
			case ERROR:
				// An ERROR keeps the interaction that was looked up. The error is the description
				// itself only when the description is an Error instance; otherwise it stays null.
				error = desc instanceof Error ? (Error) desc : null;
				break;
			default: 
		    	log.warn(methodName, client.getSession(), ", unhandled notification type ", type, desc.toJsonString());			   
		}
		// Every type reaches notify, which drops the event with a warning when no interaction was
		// found, for example an ERROR for an unknown ID.
		notify (type, monitoredInteraction, error);
	}	    

    @Override
    public void markForDeletion()
    {   
		// Unlike unmonitorInteractions, this neither closes the subscription nor clears the
		// listener, so each DELETE sent below still reaches the listener.
		super.markForDeletion();
		for (MonitoredInteraction monitoredInteraction: new ArrayList<>(this.monitoredInteractions.values())) {
	    	delete (monitoredInteraction, monitoredInteractions);
			notify (NotificationType.DELETE, monitoredInteraction, null);	
		}
		this.monitoredInteractions.clear();
    }

    @Override
    NotificationDescription.ObjectType getObjectType()
    {
        // Identifies this object's notification type as MonitoredUser.
        return NotificationDescription.ObjectType.MonitoredUser;
    }


	@Override
	public String toString()
	{
		// Reads the fields directly, without the lock or checkForDeletion, so it can be used in
		// log lines at any time.
		return "[MonitoredUser ID:" + this.id + ",LoginID:" + this.loginId + ",Name:" + this.firstName + " " + this.lastName + ",State:" + this.state + ",ContactTypes:" + this.contactTypes + "]";
	}


}
