package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.NotificationDescription.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Core representation of a user, base for use in other layers
 **/
public class BaseUser extends BaseObject{

   @JsonProperty("LoginID")
   String loginId;
   @JsonProperty("FirstName")
   String firstName;
   @JsonProperty("LastName")
   String lastName;
   @JsonProperty("State")
   UserState state;
   @JsonProperty("ContactTypes")
   List<ContactType> contactTypes;

   @JsonProperty("Code")
   ContactCenterCode code;

   /**
    * Every getter except getState throws ObjectInvalidException once the user is marked for
    * deletion.
    */
   public ContactCenterCodeI getCode() throws ObjectInvalidException{
      checkForDeletion();
      return code;
   }

   public String getFirstName() throws ObjectInvalidException{
      checkForDeletion();
      return firstName;
   }

   public String getLastName() throws ObjectInvalidException{
      checkForDeletion();
      return lastName;
   }

   /**
    * @return users's full name - first name followed by space and last name
    */
   public String getFullName() throws ObjectInvalidException{
      checkForDeletion();
      // A missing name prints as "null", e.g. "Ann null".
      return firstName + " " + lastName;
   }

   /**
    * @return Login ID
    */
   public String getLoginId() throws ObjectInvalidException{
      checkForDeletion();
      return loginId;
   }

   /**
    * @return User's current state
    */
   public UserState getState(){
      // Not checked for deletion, so a deleted user reports UserState.Invalid instead of throwing.
      return state;
   }

   /**
    * @return List of all enabled contact types for the user
    */
   public List<ContactType> getContactTypes() throws ObjectInvalidException{
      // Always returns a new list, empty when the server sent none, so callers cannot change the
      // user's own list.
      checkForDeletion();
      if (contactTypes == null){
         return new ArrayList<ContactType>();
      }

      return new ArrayList<ContactType>(contactTypes);
   }

   /**
    * @param contactType contact type to check
    * @return true if contact type is enabled for the user, false otherwise
    */
   public boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException{
      checkForDeletion();
      // The deletion check runs first, so a deleted user throws ObjectInvalidException even for a
      // null argument.
      if (contactType == null){
         throw new InvalidArgumentException("contact type argument is null");
      }

      for (ContactType type : getContactTypes()){
         if (type == contactType){
            return true;
         }
      }
      return false;
   }

   @Override
   ObjectType getObjectType() {
      return ObjectType.User;
   }

   /**
    * Dropping client and parent makes later sends from this object only log warnings.
    */
   void markForDeletion() {
      deleted.set(true);
      client = null;
      parent = null;
      state = UserState.Invalid;
   }

   @Override
   void clearOldCachedDataBeforeUpdate() {
      // Without this, an update lacking "Code" would keep the previous code, since only fields
      // present in the payload are overwritten.
      code = null;
   }
}
