package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.DestinationI;
import com.jaltatia.ccs.api.enums.DestinationCallType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.Presence;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This class provides the implementation for the destination interface.
 */

public class Destination implements DestinationI
{
   @JsonProperty("CallType")
   private DestinationCallType callType;
   @JsonProperty("DestinationType")
   private DestinationType     type;
   @JsonProperty("Name")
   private String              name;
   @JsonProperty("Number")
   private String              number;
   @JsonProperty("Timezone")
   private String              timezone;
   @JsonProperty("Presence")
   private Presence            presence;
   /**
    * There is no setter for state; it is set only by the full constructor or by deserialization.
    */
   @JsonProperty("State")
   private InteractionState    state;
   /**
    * pomZone and callbackTypeSpecified have setters but no getters here; they are package-private
    * so other classes in this package can read them.
    */
   @JsonProperty("PomZone")
   String                      pomZone;
   /**
    * Reads false when the JSON has no CallbackTypeSpecified.
    */
   @JsonProperty("CallbackTypeSpecified")
   boolean                     callbackTypeSpecified;

   /**
    *  Return the destination name
    *
    *  @return Destination name
    */
   @Override
   @JsonIgnore
   public String getName()
   {
      return this.name;
   }

   /**
    *  Return the destination number
    *
    *  @return Destination number
    */
   @Override
   @JsonIgnore
   public String getNumber()
   {
      return this.number;
   }

   /**
    *  Return the destination timezone
    *
    *  @return Destination timezone
    */
   @Override
   @JsonIgnore
   public String getTimezone()
   {
      return this.timezone;
   }

   /**
    *  Return the destination interaction state
    *
    *  @return Destination state
    */
   @Override
   @JsonIgnore
   public InteractionState getState()
   {
      return this.state;
   }

   /**
    *  Return the destination presence
    *
    *  @return Destination presence
    */
   @Override
   @JsonIgnore
   public Presence getPresence()
   {
      return this.presence;
   }

   /**
    *  Return the destination type
    *
    *  @return Destination type
    */
   @Override
   @JsonIgnore
   public DestinationType getDestinationType()
   {
      return this.type;
   }

   /**
    *  Return the destination call type
    *
    *  @return Destination call type
    */
   @Override
   @JsonIgnore
   public DestinationCallType getDestinationCallType()
   {
      return this.callType;
   }

   /**
    *  Create an instance of the Destination object
    */
   public Destination()
   {
   }

   /**
    *  Create an instance of the Destination object
    *
    * @param callType
    * @param type
    * @param name
    * @param number
    * @param timezone
    * @param presence
    * @param state
    * @param pomZone
    * @param calbackTypeSpecified
    */
   public Destination(DestinationCallType callType, DestinationType type, String name, String number, String timezone, Presence presence, InteractionState state, String pomZone, boolean calbackTypeSpecified)
   {
      // The argument order is callType first, then type, so the two enums must not be swapped at
      // call sites.
      this.callType = callType;
      this.type = type;
      this.name = name;
      this.number = number;
      this.timezone = timezone;
      this.presence = presence;
      this.state = state;
      this.pomZone = pomZone;
      this.callbackTypeSpecified = calbackTypeSpecified;
   }

   @Override
   public void setCallType(DestinationCallType callType)
   {
      this.callType = callType;
   }

   @Override
   public void setType(DestinationType type)
   {
      this.type = type;
   }

   @Override
   public void setName(String name)
   {
      this.name = name;
   }

   @Override
   public void setNumber(String number)
   {
      this.number = number;
   }

   @Override
   public void setTimezone(String timezone)
   {
      this.timezone = timezone;
   }

   @Override
   public void setPresence(Presence presence)
   {
      this.presence = presence;
   }

   @Override
   public void setPomZone(String pomZone)
   {
      this.pomZone = pomZone;
   }

   @Override
   public void setCallbackTypeSpecified(boolean calbackTypeSpecified)
   {
      this.callbackTypeSpecified = calbackTypeSpecified;
   }

   @Override
   public String toString()
   {
      // Leaves out timezone, presence, pomZone and callbackTypeSpecified.
      return "[Destination: Name=" + this.name + " Number=" + this.number + " State=" + this.state +
             " DestType=" + this.type + " CallType=" + this.callType + "]";
   }
}
