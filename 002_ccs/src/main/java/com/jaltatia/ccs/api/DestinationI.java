package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.DestinationCallType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.Presence;

/**
 * Destination for a Contact Center interaction
 *
 */
public interface DestinationI
{
    /**
     * The destination name that can be used to identify the destination to the user. When configuring a destination a
     * name is usually assigned and that is the name expected to be provided to the end-user.
     *
     * @return destination name.
     */
    String getName();

    /**
     * The destination number that serves as the destination address configured from within Contact Center when setting
     * up the agent's associated extension, or skill id. Depending on the destination agent type, the number will change
     * accordingly from an extension number to a skill id, if the destination type is skill.
     *
     * @return destination number.
     */
    String getNumber();

    /**
     * The destination timezone where this callback will be attempted to be called back from. This is an immutable value
     * which is dependent on where the user the destination belongs to is located. This value will only be set when the
     * destination received is a callback number from {@link InteractionI#getCallbackDestinations(DestinationType)}
     * call.
     *
     * @return destination timezone.
     */
    String getTimezone();

    /**
     * The current state of the destination. For example, if the destination is a person, then they would be on a call,
     * or If the destination is a skillset, they would not have agents currently ready to handle an interaction.
     *
     * @return current state.
     */
    InteractionState getState();

    /**
     * The current status of a logged in user This is supported for voice inbound interactions. For destination type
     * User
     *
     * @return current presence for the destination
     */
    Presence getPresence();

    /**
     * The destination type associated with this destination. Used to determine between a user and skillset due to
     * configurable operations. For example, a destination type of User allows for consult transfer operations
     * initiation, whereas a Skill destination does not.
     *
     * @return destination type.
     */
    DestinationType getDestinationType();

    /**
     * Get the DestinationCallType
     *
     * @return DestinationCallType
     */
    DestinationCallType getDestinationCallType();

    /**
     * Set call type for destination.
     *
     * @param value the DestinationCallType value
     */
    void setCallType(DestinationCallType value);

    /**
     * Set the type for the destination.
     *
     * @param value the destination type value
     */
    void setType(DestinationType value);

    /**
     * Set the name for the destination.
     *
     * @param value the name value to assign
     */
    void setName(String value);

    /**
     * Set the number for the destination.
     *
     * @param value the number value
     */
    void setNumber(String value);

    /**
     * Set the time zone for the destination.
     *
     * @param value the time zone name
     */
    void setTimezone(String value);

    /**
     * Set the presence for the destination
     *
     * @param value the presence value
     */
    void setPresence(Presence value);

    /**
     * Set the pomZone.
     *
     * @param value the value to use
     */
    void setPomZone(String value);

    /**
     * Set the callback DestinationType as a value that was explicitly specified.
     *
     * @param value callback type specified flag
     */
    void setCallbackTypeSpecified(boolean value);
}
