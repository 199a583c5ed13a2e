package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.DestinationI;
import com.jaltatia.ccs.api.DestinationListI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.enums.DestinationListType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DestinationList extends ResponseData implements DestinationListI
{
   @JsonProperty("ListType")
   private DestinationListType listType;
   /**
    * Filled from the JSON "DestinationListValues" array.
    */
   @JsonProperty("DestinationListValues")
   private Destination[]       destinationList;
   @JsonProperty("DestinationType")
   private DestinationType     destinationType;

   /**
    *  Returns the destination list type
    *
    *  @return the list type
    */
   @Override
   public DestinationListType getListType()
   {
      return this.listType;
   }

   /**
    *  Return destination type
    *
    *  @return the destination type Null for AgentGroups
    */
   @Override
   public DestinationType getDestinationType()
   {
      return this.destinationType;
   }

   /**
    *  Returns the list of destinations from the response message
    *
    *  @return the list of destinations group
    */
   @Override
   public List<DestinationI> getDestinations()
   {
      // Never returns null; a missing array gives an empty list.
      if (this.destinationList == null)
      {
         return new ArrayList<DestinationI>();
      }

      // Each call returns a new list, so adding or removing items leaves this response unchanged.
      // The Destination objects are shared, though, so their setters do change it.
      return new ArrayList<DestinationI>(Arrays.asList(this.destinationList));
   }

   @Override
	public String toString()
   {
	   return "[DestinationList: Type=" + this.listType + " " + Arrays.toString(this.destinationList) + " DestType=" + this.destinationType + "]";
   }

}
