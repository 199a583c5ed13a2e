package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.ResourceState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

import java.util.List;

/**
 * An address owned by a session, from which voice calls can be originated and a supervisor called.
 * The methods that declare ObjectInvalidException can fail once the object has been deleted.
 * getId, getState, getStateReason and getStateReasonMessage declare no exception, so the identity
 * and last state of a resource stay readable without that check. hasContactType and
 * originateVoiceCall can also reject their arguments with InvalidArgumentException.
 */
public interface ResourceI {
    String getId();

    boolean canCallSupervisor() throws ObjectInvalidException;

    boolean canOriginate() throws ObjectInvalidException;

    String getAddress() throws ObjectInvalidException;

    String getAddressName() throws ObjectInvalidException;

    List<ContactType> getContactTypes() throws ObjectInvalidException;

    ContactType getDefaultContactType() throws ObjectInvalidException;

    SessionI getSession() throws ObjectInvalidException;

    ResourceState getState();

    StateReason getStateReason();

    String getStateReasonMessage();

    boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException;

    void callSupervisor() throws ObjectInvalidException;

    void originateVoiceCall(String destinationAddress, ContactType contactType)
        throws ObjectInvalidException, InvalidArgumentException;
}
