/*
 * Holds outbound email attachments read from a response and can write them back out as a JSON
 * object under the OutboundAttachments key.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.EmailAttachmentsArgumentI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

public class EmailAttachmentsArgument extends ResponseData implements EmailAttachmentsArgumentI
{	
	/**
	 * The attachments travel under the JSON key "OutboundAttachments", as toJson() writes them.
	 */
	@JsonProperty("OutboundAttachments")
    OutboundAttachment[] emailOutboundAttachments;
    
    
    @Override
    public OutboundAttachment[] getEmailOutboundAttachments() {
        return emailOutboundAttachments;
    }
    
    public String toJson() { 
    	ObjectMapper Obj = new ObjectMapper();  
    	String jsonStr="";
    	try {
    	jsonStr = Obj.writeValueAsString(emailOutboundAttachments);
    	} catch (Exception e){}
    	
    	    	
    	// Only the array goes through the ObjectMapper, and the outer object is wrapped around it
    	// by hand; a null array comes out as { "OutboundAttachments": null}.
    	return "{ \"OutboundAttachments\": " + jsonStr + "}";
    }
    
}
