/*
 * Plain data holder that Jackson fills from one entry of a contact-list JSON response, one field
 * per key; it has no methods, so code in the same package reads the fields directly.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class is returned as part of the JSON response when getting a Contact List. 
 * 
 */
public class ContactListItem
{
    @JsonProperty("ID")
    String id;
    
    @JsonProperty("Type")
    String type;
    
    @JsonProperty("Status")
    String status;
    
    @JsonProperty("OriginalSkillset")
    String originalSkillset;
    
    @JsonProperty("Subject")
    String subject;

    /**
     * Kept as text exactly as received, since no date parsing happens here.
     */
    @JsonProperty("ArrivalDate")
    String arrivalDate;
    
    @JsonProperty("ClosedReason")
    String closedReason;
    
    @JsonProperty("DispositionCode")
    String dispositionCode;
    
    @JsonProperty("MailTo")
    String mailTo;
    
    @JsonProperty("MailFrom")
    String mailFrom;
    
    @JsonProperty("CustomerId")
    String customerId;
    
    @JsonProperty("LastAction")
    String lastAction;
    
    @JsonProperty("CurrentAgent")
    String currentAgent;
}
