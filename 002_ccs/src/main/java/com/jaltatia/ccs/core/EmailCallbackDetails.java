/*
 * Holder for a contact id with a callback date, time and note, all kept as text; with no getters,
 * the fields leave the object only as JSON, through their annotated keys.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmailCallbackDetails
{
    @JsonProperty("ContactId")
    private String contactId;
    @JsonProperty("CallbackDate")
    private String callbackDate;
    @JsonProperty("CallbackTime")
    private String callbackTime;
    @JsonProperty("CallbackNote")
    private String callbackNote;

    public EmailCallbackDetails(String contactId, String callbackDate, String callbackTime, String callbackNote)
    {
        this.contactId = contactId;
        this.callbackDate = callbackDate;
        this.callbackTime = callbackTime;
        this.callbackNote = callbackNote;
    }
}
