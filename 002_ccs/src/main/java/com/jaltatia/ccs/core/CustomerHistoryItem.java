/*
 * One entry of a customer's contact history, filled by Jackson from the response keys and read
 * through the CustomerHistoryItemI getters.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerHistoryItemI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerHistoryItem implements CustomerHistoryItemI
{
   @JsonProperty("ArrivalTime")
   String             arrivalTime;
   /**
    * Bound as an enum, so the JSON text must match a ContactType constant for deserialization to
    * succeed.
    */
   @JsonProperty("ContactType")
   ContactType        contactType;
   @JsonProperty("ID")
   String             contactId;
   @JsonProperty("Status")
   String             status;
   @JsonProperty("Skillset")
   String             skillset;
   @JsonProperty("Subject")
   String             subject;

   @Override
   public String getArrivalTime()
   {
      return this.arrivalTime;
   }

   @Override
   public ContactType getContactType()
   {
      return this.contactType;
   }

   @Override
   public String getContactId()
   {
      return this.contactId;
   }

   @Override
   public String getStatus()
   {
      return this.status;
   }

   @Override
   public String getSkillset()
   {
      return this.skillset;
   }

   @Override
   public String getSubject()
   {
      return this.subject;
   }

   @Override
   public String toString()
   {
      // Builds a one-line summary in which a missing field prints as null, for example "id: 42;
      // ArrivalTime: null; ContactType: null; Status: null; skillset: null; Subject: null".
      StringBuilder sb=new StringBuilder();
      sb.append("id: "+ contactId);
      sb.append("; ArrivalTime: "+arrivalTime);
      sb.append("; ContactType: "+contactType);
      sb.append("; Status: "+status);
      sb.append("; skillset: "+skillset);
      sb.append("; Subject: "+subject);
      return sb.toString();
   }
}
