/*
 * Holds the state of one interaction as Jackson fills it from server JSON; the interaction and
 * monitored-interaction subclasses share this state. Each getter except getState and
 * getStateReason first calls checkForDeletion, so once markForDeletion sets the deleted flag those
 * getters can fail with ObjectInvalidException. Before an update, clearOldCachedDataBeforeUpdate
 * resets the reason. Address getters come in pairs: one returns the raw URI, the other its user
 * part from Utils.getUserFromUri.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.DataI;
import com.jaltatia.ccs.api.IntrinsicI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Core representation of an interaction, base of Interaction and MonitoredInteraction
 **/
public abstract class BaseInteraction extends BaseObject {

   @JsonProperty("ContactID")
   String contactId;
   @JsonProperty("IsMonitored")
   boolean isMonitored;
   @JsonProperty("ContactType")
   ContactType contactType;
   @JsonProperty("RemoteParticipants")
   List<RemoteParticipant> remoteParticipants;
   @JsonProperty("IsMultimedia")
   boolean isMultimedia;
   @JsonProperty("UserID")
   String userId;
   @JsonProperty("State")
   InteractionState state;
   /**
    * Initialised to Default so that a new object filled without a StateReason key never reports
    * null.
    */
   @JsonProperty("StateReason")
   StateReason reason = StateReason.Default;
   @JsonProperty("Address")
   String address;
   @JsonProperty("Skillset")
   String skillset;
   @JsonProperty("CallingAddress")
   String callingAddress;
   @JsonProperty("CalledAddress")
   String calledAddress;
   /**
    * The current activity code of this interaction, distinct from the activityCodes list cached
    * below.
    */
   @JsonProperty("ActivityCode")
   ContactCenterCode activityCode;
   /**
    * Wrapper around the intrinsic entries; callers reach them through getIntrinsics, which copies
    * them.
    */
   @JsonProperty("Intrinsics")
   IntrinsicList intrinsics;
   @JsonProperty("OriginalDestination")
   String originalDestination;
   @JsonProperty("UUI")
   String uui;
   @JsonProperty("Data")
   Data data;
   @JsonProperty("MainContactID")
   String mainContactId;

   /** Codes cached from the last CodeList responses; getActivityCodes answers from activityCodes. */
   CodeList activityCodes;
   CodeList dispositionCodes;

   @JsonIgnore
   void setDispositionCodes(CodeList dispositionCodes) {
      this.dispositionCodes = dispositionCodes;
   }

   public String getAddress() throws ObjectInvalidException {
      checkForDeletion();
      return address;
   }

   /** The name parts are the user part of the address URIs, as for a resource. */
   public String getAddressName() throws ObjectInvalidException {
      checkForDeletion();
      return Utils.getUserFromUri(address);
   }

   public String getCallingAddress() throws ObjectInvalidException {
      checkForDeletion();
      return callingAddress;
   }

   public String getCallingAddressName() throws ObjectInvalidException {
      checkForDeletion();
      return Utils.getUserFromUri(callingAddress);
   }

   public String getCalledAddress() throws ObjectInvalidException {
      checkForDeletion();
      return calledAddress;
   }

   public String getCalledAddressName() throws ObjectInvalidException {
      checkForDeletion();
      return Utils.getUserFromUri(calledAddress);
   }

   public ContactCenterCodeI getActivityCode() throws ObjectInvalidException {
      checkForDeletion();
      return activityCode;
   }

   public String getContactId() throws ObjectInvalidException {
      checkForDeletion();
      return contactId;
   }

   public ContactType getContactType() throws ObjectInvalidException {
      checkForDeletion();
      return contactType;
   }

   public DataI getData() throws ObjectInvalidException {
      checkForDeletion();
      return data;
   }

   /** Never null; a new list on each call. */
   public List<IntrinsicI> getIntrinsics() throws ObjectInvalidException {
      checkForDeletion();
      // Copying stops callers from adding to or removing from the cached intrinsics through the
      // returned list.
      return intrinsics == null ? new ArrayList<IntrinsicI>() : new ArrayList<IntrinsicI>(intrinsics.get());
   }

   /** Null when no intrinsic has that name. */
   public IntrinsicI getIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException {
      checkForDeletion();
      // Rejects null and empty names before the search, so name.equals below never runs on null.
      if (Utils.isNullOrEmpty(name)) {
         throw new InvalidArgumentException("mandatory intrinsic name argument is null or empty");
      }
      // Linear scan over a fresh copy. The first entry whose name matches exactly, case-sensitive,
      // wins, so later duplicates are never returned; getIntrinsics checks deletion a second time.
      for (IntrinsicI intrinsic : getIntrinsics()) {
         if (name.equals(intrinsic.getName())) {
            return intrinsic;
         }
      }
      return null;
   }

   public boolean isMonitored() throws ObjectInvalidException {
      checkForDeletion();
      return isMonitored;
   }

   public boolean isMultimedia() throws ObjectInvalidException {
      checkForDeletion();
      return isMultimedia;
   }

   public String getSkillset() throws ObjectInvalidException {
      checkForDeletion();
      return skillset;
   }

   /** Not checked for deletion, so the last state can still be read with the DELETE event. */
   public InteractionState getState() {
      return state;
   }

   /**
    * Like getState, this stays readable after deletion; it holds the reason from the last update,
    * or Default.
    */
   public StateReason getStateReason() {
      return reason;
   }

   public String getUUI() throws ObjectInvalidException {
      checkForDeletion();
      return uui;
   }

   public String getMainContactId() throws ObjectInvalidException {
      checkForDeletion();
      return mainContactId;
   }

   public String getOriginalDestination() throws ObjectInvalidException {
      checkForDeletion();
      return originalDestination;
   }

   /** Dropping the client makes later sends from this object only log warnings. */
   @Override
   void markForDeletion() {
      // Sets the flag that checkForDeletion reads; from here on the guarded getters fail, while
      // getState and getStateReason still answer.
      deleted.set(true);
      client = null;
      // parent is cleared along with client.
      parent = null;
   }

   /** An update without StateReason goes back to Default, as for a resource. */
   @Override
   void clearOldCachedDataBeforeUpdate() {
      // Only the reason is reset; every other field keeps its old value unless the update sets it.
      reason = StateReason.Default;
   }
}
