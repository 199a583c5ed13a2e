package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.EmailListEntryI;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Returned JSON contains a list of emails. So this class simply acts as
 * wrapper.
 */
public class EmailList
{
   @JsonProperty("EmailValues")
   private List<EmailListEntry> emailList;

   /**
    * @return the list of Emails returned from the JSON response
    */
   List<EmailListEntryI> get()
   {
      // Never returns null, and always returns a copy, so changes by the caller leave the parsed
      // list unchanged.
      if (this.emailList == null)
      {
         return new ArrayList<EmailListEntryI>();
      }

      return new ArrayList<EmailListEntryI>(this.emailList);
   }
}
