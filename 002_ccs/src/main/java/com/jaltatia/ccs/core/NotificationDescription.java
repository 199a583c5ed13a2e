/*
 * Describes an incoming notification, all bound from JSON: the object type and ID it concerns, an
 * optional command, an optional payload type, and a path of enclosing objects. The setPath
 * JsonSetter stores the path and indexes it into pathMap, so getIdFromTypeInPath can find the ID
 * paired with a given ObjectType. MonitoredUser uses getObjectId to key its interactions and
 * writes toJsonString into its logs.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.enums.Command;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** @InternalAPI  ***/
public class NotificationDescription 
{
	/**
	 * The constant names double as path keys: getIdFromTypeInPath looks them up by toString, and
	 * MonitoredUser builds its subscription path from MonitoredInteraction.
	 */
	public enum ObjectType
	{
		Client,
		Session,
		User,
	    Resource,
		Interaction,
	    MonitoredUser,
	    MonitoredInteraction,
		Media ,
		Customer,
		ResourceManager,
		UserManager,
		InteractionManager,
		CustomerManager
	}
	
	public enum PayloadType
	{
		ServiceConfig,
	    CodeList,
		OffsiteSettings,
		DestinationList,
		EmailReplyResponse,
		ConsultDestinationTypes,
		CustomerHistory,
		CustomerInteractionMediaList,
		SuggestedResponseList,
		PagePushUrlList,
	    AutoPhraseList,
	    CustomerList,
	    AgentSignature,
	    CustomerManager,
	    CustomFieldList,
	    ApprovalInformation,
	    ApprovalAuditInformation
	}
	
	private static Logger log = Logger.getLogger(NotificationDescription.class);

	@JsonProperty("ObjectType")
	private ObjectType objectType;
	 	
	@JsonProperty("ID")
    private String id;

	@JsonProperty("Command")
	private Command command;
	 	
	@JsonProperty("PayloadType")
	private PayloadType payloadType;
	 	
    @JsonProperty("Path")
    private List<String> path;
    /**
     * Filled only by setPath. It stays empty when the JSON has no Path, and lookups then return
     * null.
     */
    private Map<String,String> pathMap = new HashMap<String,String>();
    
    @JsonIgnore
    void setObjectType (ObjectType type)
    {
    	this.objectType = type;
    }
    
    protected ObjectType getObjectType ()
    {
    	return this.objectType;
    }
    
    protected String getObjectId ()
    {
    	return this.id;
    }
    
    protected Command getCommand ()
    {
    	return this.command;
    }
    
    protected PayloadType getPayloadType ()
    {
    	return this.payloadType;
    }
    
    protected String getIdFromTypeInPath (ObjectType objectType)
    {
    	return this.pathMap.get(objectType.toString());
    }
    
    /**
     * Jackson calls this for the Path key. In the loop, ++i reads each ID and the loop's own i++
     * moves on to the next type. For example, ["Session","s1","Interaction","i7"] puts Session→s1
     * and Interaction→i7, so getIdFromTypeInPath(Interaction) returns "i7".
     */
    @JsonSetter
    public void setPath(List<String> path)
    {
    	log.debug("setPath", path);
    	this.path = path;
    	// path holds alternating type / id entries
        for (int i=0; i < path.size(); i++)
        	this.pathMap.put(path.get(i), path.get(++i));
    }

    String toJsonString()
    {
		// Builds a brace-wrapped log summary, adding Command, Path and PayloadType only when they
		// are non-null; toString builds the same fields inside square brackets.
		return "{ObjectType:" + getObjectType() + ",ID:" + getObjectId() + 
			   (getCommand() != null ? ",Command:" + this.command : "") + 
			   (this.path != null ? ",Path:" + this.path : "") + 
			   (getPayloadType() != null ? ",PayloadType:" + getPayloadType() : "") + "}";
    }
	
	@Override
	public String toString()
	{
		return "[NotificationDesc ObjectType:" + getObjectType() + ",ID:" + getObjectId() + 
			   (getCommand() != null ? ",Command:" + this.command : "") + 
			   (this.path != null ? ",Path:" + this.path : "") + 
			   (getPayloadType() != null ? ",PayloadType:" + getPayloadType() : "") + "]";
	}
	
}
