package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

import java.util.List;

public interface MonitoredInteractionI
{
    /**
     * Whether supervisor can observe the specified agent.
     * @return whether supervisor can observe the specified agent.
     */
    boolean canObserve() throws ObjectInvalidException;

    /**
     * Whether supervisor can barge-in with the specified agent.
     * @return whether supervisor can barge-in with the specified agent.
     */
    boolean canBargeIn() throws ObjectInvalidException;

    /**
     * Whether supervisor can whisper to the specified agent.
     * @return whether supervisor can whisper to the specified agent.
     */
    boolean canWhisper() throws ObjectInvalidException;

    /**
     * Gets the unique identifier of the interaction.
     * @return the unique identifier of the interaction.
     */
    String getId();

    /**
     * Gets the main destination address for the interaction.
     * @return the main destination address for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getAddress() throws ObjectInvalidException;

    /**
     * Gets the main destination address name for the interaction.
     * @return the main destination address name for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getAddressName() throws ObjectInvalidException;

    /**
     * Gets the calling address for the interaction.
     * @return the calling address for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getCallingAddress() throws ObjectInvalidException;

    /**
     * Gets the calling address name for the interaction.
     * @return the calling address name for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getCallingAddressName() throws ObjectInvalidException;

    /**
     * Gets the called address for the interaction.
     * @return the called address for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getCalledAddress() throws ObjectInvalidException;

    /**
     * Gets the called address name for the interaction.
     * @return the called address name for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getCalledAddressName() throws ObjectInvalidException;

    /**
     * Gets the activity code for the interaction.
     * @return the activity code for the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    ContactCenterCodeI getActivityCode() throws ObjectInvalidException;

    /**
     * Represents the contact Id used to identify an interaction.
     * @return the contact id associated to an interaction.
     */
    String getContactId() throws ObjectInvalidException;

    /**
     * Gets the contact type representing either voice, multimedia, etc.
     * @return the contact type representing either voice, multimedia, etc.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    ContactType getContactType() throws ObjectInvalidException;

    /**
     * Gets the interaction key-value data.
     * @return the interaction key-value data.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    DataI getData() throws ObjectInvalidException;

    /**
     * Gets the list of interaction intrinsics.
     * @return the list of interaction intrinsics.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    List<IntrinsicI> getIntrinsics() throws ObjectInvalidException;

    /**
     * Gets whether the interaction is monitored.
     * @return whether the interaction is monitored.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    boolean isMonitored() throws ObjectInvalidException;

    /**
     * Gets whether the interaction is multimedia.
     * @return whether the interaction is multimedia.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    boolean isMultimedia() throws ObjectInvalidException;

    /**
     * Reference to the skillset user role the interaction was monitored on.
     * @return reference to the skillset user role the interaction was monitored on.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getSkillset() throws ObjectInvalidException;

    /**
     * Gets the current state of the interaction.
     * @return the current state of the interaction.
     */
    InteractionState getState();

    /**
     * Gets the current state reason of the interaction.
     * @return the current state reason of the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    StateReason getStateReason() throws ObjectInvalidException;

    /**
     * Gets the User-to-User Information of the interaction.
     *
     * @return user to user information.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getUUI() throws ObjectInvalidException;

    /**
     * Gets the main contact ID of the interaction.
     *
     * @return main contact ID of the interaction.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getMainContactId() throws ObjectInvalidException;

    /**
     * Gets the main destination original address for the interaction.
     *
     * @return The address that the interaction was originally intended for. For example, if an interaction originated
     * with address (5)1002 but then transfers to ABC user, the destination address would be (1)ABC user while the
     * original destination address would be (5)1002.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getOriginalDestination() throws ObjectInvalidException;

    /**
     * Gets the value of the specified intrinsic
     *
     * @param name name of the intrinsic
     * @return the value of the specified intrinsic
     * @throws ObjectInvalidException when the resource is invalid.
     * @throws InvalidArgumentException when the name argument is not specified.
     */
    IntrinsicI getIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Gets supervisor Id.
     * @return supervisor Id.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getSupervisorId() throws ObjectInvalidException;

    /**
     * Gets agent id that supervisor is trying to monitor.
     * @return agent id that supervisor is trying to monitor.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    String getMonitoredUserId() throws ObjectInvalidException;

    /**
     * Sets the monitor observe request for the current interaction
     *
     * @throws ObjectInvalidException when the resource is invalid.
     */
    void observe() throws ObjectInvalidException;

    /**
     * Sets the monitor barge-in request for the current interaction
     *
     * @throws ObjectInvalidException when the resource is invalid.
     */
    void bargeIn() throws ObjectInvalidException;

    /**
     * Sets the monitor whisper request for the current interaction
     *
     * @throws ObjectInvalidException when the resource is invalid.
     */
    void whisper() throws ObjectInvalidException;
}
