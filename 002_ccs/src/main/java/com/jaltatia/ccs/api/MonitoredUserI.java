package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

import java.util.List;

/**
 * Represents a supervisor-monitored user.
 */
public interface MonitoredUserI
{
    /**
     * Whether the logout operation can be sent to the Contact Center Connect Server.
     * @return true if the supervisor has enough permission for force logout operation.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    boolean canForceLogout() throws ObjectInvalidException;

    /**
     * Whether the force not-ready operation can be sent to the Contact Center Connect Server.
     * @return true if the supervisor has enough permission for force not-ready operation.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    boolean canForceNotReady() throws ObjectInvalidException;

    /**
     * Whether the force ready operation can be sent to the Contact Center Connect Server.
     * @return true if the supervisor has enough permission for force ready operation.
     * @throws ObjectInvalidException when the resource is invalid.
     */
    boolean canForceReady() throws ObjectInvalidException;

    /**
     * One or more contact types through which the agent can communicate with customers.
     * @return One or more contact types (audio, video, etc) through which the agent can communicate with customers.
     */
    List<ContactType> getContactTypes() throws ObjectInvalidException;

    /**
     * Gets the user's first name.
     * @return The user's first name.
     */
    String getFirstName() throws ObjectInvalidException;

    /**
     * Gets the user's last name.
     * @return The user's last name.
     */
    String getLastName() throws ObjectInvalidException;

    /**
     * Gets the user's full name.
     * @return The user's full name.
     */
    String getFullName() throws ObjectInvalidException;

    /**
     * Gets the user's login id.
     * @return The user's login id.
     */
    String getLoginId() throws ObjectInvalidException;

    /**
     * Gets the user's arbitrary identifier used when publishing user data from Contact Data files.
     * @return The user's arbitrary identifier used when publishing user data from Contact Data files.
     */
    String getId();

    /**
     * Gets the user's supervisor id.
     * @return The user's supervisor id.
     */
    String getSupervisorId() throws ObjectInvalidException;

    /**
     * Gets the supervisor's user details.
     * @return The supervisor's user details.
     */
    UserI getSupervisorUser() throws ObjectInvalidException;

    /**
     * Gets the current state of the user.
     * @return The current state of the user.
     */
    UserState getState();

    /**
     * Gets the user's current activity code.
     * @return The user's current activity code.
     */
    ContactCenterCodeI getCode() throws ObjectInvalidException;

    /**
     * Whether the user supports the specified contact type.
     * @param contactType The contact type to be checked against within the class's contact support.
     * @return true if the property's contact support matches the checked item.
     */
    boolean hasContactType(ContactType contactType) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Sends a request to the Contact Center Connect Server for the monitored user to send a logout request as well.
     */
    void forceLogout() throws ObjectInvalidException;

    /**
     * Sends a request to the Contact Center Connect Server for the monitored user with a NotReady state.
     */
    void forceNotReady() throws ObjectInvalidException;

    /**
     * Sends a request to the Contact Center Connect Server for the monitored user with a Ready state.
     */
    void forceReady() throws ObjectInvalidException;

    /**
     * Get the list of monitored interactions.
     *
     * @return the list of monitored interactions.
     * @throws ObjectInvalidException when the call resource is invalid.
     */
    List<MonitoredInteractionI> getMonitoredInteractions() throws ObjectInvalidException;

    /**
     * Registers this {@link MonitoredInteractionListenerI} to receive notifications on updates to any monitored
     * interaction.
     *
     * @param listener notification listener.
     * @throws ObjectInvalidException when the call resource is invalid.
     * @throws InvalidArgumentException when the listener argument is not specified.
     */
    void monitorInteractions(MonitoredInteractionListenerI listener) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Ends observation of any monitored interactions.
     *
     * @throws ObjectInvalidException when the call resource is invalid.
     */
    void unmonitorInteractions() throws ObjectInvalidException;
}
