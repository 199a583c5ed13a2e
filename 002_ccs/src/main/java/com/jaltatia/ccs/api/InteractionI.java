package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.CloseReasonCode;
import com.jaltatia.ccs.core.CommandArgs;
import com.jaltatia.ccs.core.Media;
import com.jaltatia.ccs.core.ScreenPop;

import java.util.List;
import java.util.Map;

public interface InteractionI
{
    boolean canObserveDn() throws ObjectInvalidException;

    /**
     * Enables a preview/outbound interaction to be answered
     *
     * @return whether it is possible to answer the interaction
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canAnswer() throws ObjectInvalidException;

    /**
     * Whether the interaction can be held.
     *
     * @return true if the Interaction can be held.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canHold() throws ObjectInvalidException;

    /**
     * Whether the on-hold interaction can be unheld.
     *
     * @return true if the interaction can be unheld.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canUnhold() throws ObjectInvalidException;

    /**
     * Whether or not the interaction can be ended.
     *
     * @return true if the Interaction can be ended.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canEnd() throws ObjectInvalidException;

    /**
     * Whether or not the call can initiate a transfer. Only active interactions can be transferred.
     *
     * @return whether this interaction can be used to initiate a transfer.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canInitiateTransfer() throws ObjectInvalidException;

    /**
     * Whether or not a conference can be initiated. Only active interactions can be conferenced to.
     *
     * @return whether this interaction can be used to initiate a conference.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canInitiateConference() throws ObjectInvalidException;

    /**
     * Whether or not the transfer can be completed
     *
     * @return whether this transfer can be completed successfully.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canCompleteTransfer() throws ObjectInvalidException;

    /**
     * Whether or not the conference can be completed.
     *
     * @return whether this conference can be completed.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canCompleteConference() throws ObjectInvalidException;

    /**
     * Whether or not this interaction can be joined into an existing conference.
     *
     * @return whether this interaction can be joined a conference.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canJoinConference() throws ObjectInvalidException;

    /**
     * Whether or not this interaction can be used to call the emergency number.
     *
     * @return whether this interaction can be used to call the emergency number.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canEmergency() throws ObjectInvalidException;

    /**
     * Whether or not DTMF codes can be played in this interaction.
     *
     * @return whether DTMF codes can be played.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canPlayDTMF() throws ObjectInvalidException;

    /**
     * Whether you can set the activity code
     *
     * @return whether you can set the activity code.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canSetActivityCode() throws ObjectInvalidException;

    /**
     * Whether or not you can get activity codes.
     *
     * @return whether you can get activity codes.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetActivityCodes() throws ObjectInvalidException;

    boolean canGetCustomFields() throws ObjectInvalidException;

    /**
     * Whether or not you can get skillset codes.
     *
     * @return whether you can get skillset codes.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetSkillsets() throws ObjectInvalidException;

    /**
     * Whether or not you can set the UUI.
     *
     * @return whether you can set the UUI.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canSetUUI() throws ObjectInvalidException;

    /**
     * Whether agent notes can be added to this interaction.
     *
     * @return whether you can add agent notes.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canAddAgentNote() throws ObjectInvalidException;

    /**
     * Whether this interaction allows for retrieving the most updated agent notes from Contact Center.
     *
     * @return whether you can refresh agent notes.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canRefreshAgentNotes() throws ObjectInvalidException;

    /**
     * Whether you can get callback destinations of this interaction
     *
     * @return whether you can get callback destinations.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetCallbackDestinations() throws ObjectInvalidException;

    /**
     * Whether you can get consult destinations for this interaction
     *
     * @return whether you can get consult destinations
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetConsultDestinations() throws ObjectInvalidException;

    /**
     * Whether you can get disposition codes for this interaction.
     *
     * @return whether the disposition codes can be retrieved
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetDispositionCodes() throws ObjectInvalidException;

    /**
     * Whether you can wrap up this interaction.
     *
     * @return whether you can wrap up this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canWrapup() throws ObjectInvalidException;

    /**
     * Whether you can wrap up this interaction using a disposition code.
     *
     * @return whether you can wrap up this interaction using a disposition code.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canWrapupWithCode() throws ObjectInvalidException;

    /**
     * Whether you can extend the wrap-up time for this interaction.
     *
     * @return whether you can extends the wrap-up time for this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canExtendWrapup() throws ObjectInvalidException;

    /**
     * Whether you can create a callback for this interaction
     *
     * @return whether you can create a callback
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canCreateCallback() throws ObjectInvalidException;

    /**
     * Whether you can preview dial free form this interaction. A preview dial free form will allow you to dial a
     * destination manually out of the interaction as a consult. Some conditions must be taken care of before this can
     * be true such as a contact being active and a preview interaction having a destination of "None". This feature must
     * also be enabled by the CCSUPERVISOR for multimedia.
     *
     * @return whether you can preview dial free form out of this interaction
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canPreviewDialFreeForm() throws ObjectInvalidException;

    /**
     * Whether you can issue a preview dial operation on this interaction.
     *
     * @return whether you can perform a preview dial
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canPreviewDial() throws ObjectInvalidException;

    /**
     * Whether you can cancel a preview dial operation on this interaction.
     *
     * @return whether you can cancel a preview dial
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canPreviewCancel() throws ObjectInvalidException;

    /**
     * Whether this interaction can be dialed directly for a redial request.
     *
     * @return whether this interaction can be dialed directly for a redial request
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canRedial() throws ObjectInvalidException;

    /**
     * Whether you can initiate a transfer from this interaction to any selected destination.
     *
     * @return whether you can initiate a transfer to a destination
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canInitiateTransferToDestination() throws ObjectInvalidException;

    /**
     * Whether you can initiate a conference to a destination from this interaction.
     *
     * @return whether you can initiate a conference to a destination
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canInitiateConferenceToDestination() throws ObjectInvalidException;

    /**
     * Whether this interaction can change the conference owner when in a conference and the interaction
     *
     * @return whether you can change the conference owner
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canChangeConferenceOwner() throws ObjectInvalidException;

    /**
     * Whether this interaction can end a conference that is owned by the interaction
     *
     * @return whether you can end a conference owned by this interaction
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canEndConference() throws ObjectInvalidException;

    /**
     * Whether the consult operation initiated on this interaction can be ended.
     *
     * @return whether you can end the consult
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canEndConsult() throws ObjectInvalidException;

    /**
     * Whether you can update a customer name from the customer details of this interaction.
     *
     * @return whether you can update a customer name from the customer details of this interaction
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canUpdateCustomerName() throws ObjectInvalidException;

    /**
     * Whether you can update a customer address from the customer details of this interaction.
     *
     * @return whether you can update a customer address from the customer details of this interaction
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canUpdateCustomerAddress() throws ObjectInvalidException;

    /**
     * Whether this interaction can update a phone number from the customer details of this interaction.
     *
     * @return whether this interaction can update a phone number from the customer details of this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canUpdateCustomerPhone() throws ObjectInvalidException;

    /**
     * Whether you can update the email from the customer details of this interaction.
     *
     * @return whether you can update the email from the customer details of this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canUpdateCustomerEmail() throws ObjectInvalidException;

    /**
     * Whether you can add the customer of this interaction to the DNC list.
     *
     * @return whether you can update add the customer of this interaction to the DNC list.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canAddToDnc() throws ObjectInvalidException;

    /**
     * Whether you can get the autophrases for this interaction.
     *
     * @return whether you can get autophrases for this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetAutoPhrases() throws ObjectInvalidException;

    /**
     * Whether you can get the customer history associated to this interaction.
     *
     * @return whether you can get the customer history associated to this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetCustomerHistory() throws ObjectInvalidException;

    /**
     * Whether you can get the page push urls associated to this interaction.
     *
     * @return whether you can get the page push urls associated to this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canGetPagePushUrls() throws ObjectInvalidException;

    /**
     * Whether you can open a media to this email interaction.
     * @return whether you can open media to this email interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean canOpenMedia() throws ObjectInvalidException;

    boolean canTransferToDestination() throws ObjectInvalidException;

    /**
     * The destination address that the interaction originated from such as the customer's phone number or email
     * address.
     *
     * Note: this may not be the original destination that was called. For example, if an interaction is consulted or
     * transferred, the old interaction remains marked with the original originator even though the customer is now
     * talking to a supervisor for example.
     *
     * @return destination address that the interaction originated
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getAddress() throws ObjectInvalidException;

    /**
     * The destination address name that the interaction originated from. That is, this value represents the nickname of
     * the address of that interaction.
     *
     * @return destination address name that the interaction originated
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getAddressName() throws ObjectInvalidException;

    /**
     * Gets the calling address.
     *
     * @return the calling address.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getCallingAddress() throws ObjectInvalidException;

    /**
     * Gets the calling address name.
     *
     * @return the calling address name.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getCallingAddressName() throws ObjectInvalidException;

    /**
     * Gets called address.
     *
     * @return the called address.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getCalledAddress() throws ObjectInvalidException;

    /**
     * Gets the called address name.
     *
     * @return the called address name.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getCalledAddressName() throws ObjectInvalidException;

    /**
     * Gets the activity code of the interaction.
     *
     * @return the activity code of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    ContactCenterCodeI getActivityCode() throws ObjectInvalidException;

    /**
     * Gets the contact id of the interaction.
     *
     * @return the contact id of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getContactId() throws ObjectInvalidException;

    /**
     * Gets the contact type of the interaction.
     *
     * @return the contact type of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    ContactType getContactType() throws ObjectInvalidException;

    /**
     * Gets the data of the interaction.
     *
     * @return the interaction data.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    DataI getData() throws ObjectInvalidException;

    /**
     * Local unique identifier for this interaction.
     *
     * @return the unique identifier of the interaction.
     */
    String getId();

    /**
     * Gets the reason for RDC_ADM_INTRVN when admin forces closure of an interaction.
     *
     * @return the reason for RDC_ADM_INTRVN when admin forces closure of an interaction.
     */
    CloseReasonCode getClosedReasonCode();

    /**
     * Gets the intrinsics of the interaction.
     *
     * @return the intrinsics of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    List<IntrinsicI> getIntrinsics() throws ObjectInvalidException;

    /**
     * Get if the interaction is monitored.
     *
     * @return the boolean value if the interaction is monitored.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean isMonitored() throws ObjectInvalidException;

    /**
     * Get if the interaction is multimedia.
     *
     * @return the boolean value if the interaction is multimedia.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean isMultimedia() throws ObjectInvalidException;

    /**
     * Get the state reason of the participating interaction.
     *
     * @return the state reason of the participating interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    StateReason getParticipationReason() throws ObjectInvalidException;

    /**
     * The remote party caller IDs for this interaction.
     *
     * @return the list of remote party caller Ids for this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    List<RemoteParticipantI> getRemoteParticipants() throws ObjectInvalidException;

    /**
     * Get the resource id of the interaction.
     *
     * @return the resource id of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getResourceId() throws ObjectInvalidException;

    /**
     * Get the session in which the interaction is associated.
     *
     * @return The client session that this interaction is associated to.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    SessionI getSession() throws ObjectInvalidException;

    /**
     * Get the skillset prompted to the customer associated to this interaction.
     *
     * @return String the current skillset associated to this interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getSkillset() throws ObjectInvalidException;

    /**
     * The current interaction state of this interaction. State specifies the main state in which the interaction
     * currently is.
     *
     * @return the current interaction state of this interaction
     */
    InteractionState getState();

    /**
     * The current interaction state reason. Reason indicates why the interaction is in the current state that it is in.
     *
     * @return the current interaction state reason
     */
    StateReason getStateReason();

    /**
     * The user to user information as provided via R6/PPM
     *
     * @return the user to user information as provided via R6/PPM if supported by Communication Manager
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getUUI() throws ObjectInvalidException;

    /**
     * Get the user Id.
     *
     * @return the user Id of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getUserId() throws ObjectInvalidException;

    /**
     * Primary MSR identifier known at the Contact Center
     *
     * @return primary MSR identifier known at the Contact Center
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getMainContactId() throws ObjectInvalidException;

    /**
     * The destination that was originally called from which this interaction was created from. For example if the agent
     * consults or is consulted, the interaction will have the same original destination.
     *
     * @return the initial destination that this interaction was created from.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getOriginalDestination() throws ObjectInvalidException;

    /**
     * The details of the current customer.
     *
     * @return the details of the current customer.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    CustomerDetailsI getCustomerDetails() throws ObjectInvalidException;

    /**
     * The screen pops for the interaction.
     *
     * @return screen pops for the interaction.
     */
    List<ScreenPop> getScreenPops();

    /**
     * This method is only applicable for Webchats. If there's any bot pairing with the Webchat Interaction, this method
     * would return "Bot"; otherwise it would simply send back "Unknown".
     *
     * @return the agent labels for the performed/associated webchat interacion.
     */
    String getWebChatAgentLabel() throws ObjectInvalidException;

    boolean getWebChatCustomerConnected() throws ObjectInvalidException;

    /**
     * The agent notes added to the interaction.
     *
     * @return agent notes added to the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    List<String> getAgentNotes() throws ObjectInvalidException;

    /**
     * The current time left on the wrap up request.
     *
     * @return the current time left on the wrap up request.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    int getWrapupTimer() throws ObjectInvalidException;

    /**
     * The current time left on the preview request.
     *
     * @return the current time left on the preview request.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    int getPreviewTimer() throws ObjectInvalidException;

    /**
     * The campaign name the interaction is associated to when dialing from an outbound campaign.
     *
     * @return the campaign name the interaction is associated to when dialing from an outbound campaign.
     */
    String getCampaignName() throws ObjectInvalidException;

    /**
     * The url for the agent script.
     *
     * @return the url for the agent script.
     */
    String getAgentScriptUrl() throws ObjectInvalidException;

    /**
     * The list of contact numbers according to the campaign settings configuration.
     *
     * @return the list of contact numbers according to the campaign settings configuration.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    List<ContactNumberI> getContactNumbers() throws ObjectInvalidException;

    /**
     * Requests the map with a list of destination-specific call types and privilege-based destinations that an
     * interaction can transfer to for each call type. In order to request the list of transfer-capable destinations,
     * the client must first call the {@link InteractionI#getConsultDestinations(DestinationType)} request method
     * specifying the desired call type.
     */
    void getConsultDestinationTypes() throws ObjectInvalidException;

    /**
     * Map with a list of destination-specific call types and privilege-based destinations that an interaction can can
     * callback to for each callback type. In order to request the list of callback-capable destinations, the client must
     * first call the {@link InteractionI#getCallbackDestinations(DestinationType)} request method specifying the desired
     * call type.
     *
     * @return list of callback destination types.
     */
    List<DestinationType> getCallbackDestinationTypes() throws ObjectInvalidException;

    /**
     * Answers the interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void answer() throws ObjectInvalidException;

    /**
     * Holds the interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void hold() throws ObjectInvalidException;

    /**
     * Unholds the interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void unhold() throws ObjectInvalidException;

    /**
     * Ends the interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void end() throws ObjectInvalidException;

    void coach() throws ObjectInvalidException;

    /**
     * Ends the interaction.
     *
     * @param closeReasonCode the reason for the closure.
     * @param closingAgentNote the agent's closing note.
     * @param sendTranscript whether to send the transcript.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void end(String closeReasonCode, String closingAgentNote, boolean sendTranscript) throws ObjectInvalidException;

    /**
     * Initiates a transfer towards the specified destination id.
     *
     * @param id the id of the destination.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the id argument is not specified.
     */
    void initiateTransfer(String id) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Initiates a conference towards the specified destination id.
     *
     * @param id the id of the destination.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException throws when the request does not contain an id.
     */
    void initiateConference(String id) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Completes the transfer to this interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void completeTransfer() throws ObjectInvalidException;

    /**
     * Completes the conference to this interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void completeConference() throws ObjectInvalidException;

    /**
     * Joins the specified interaction into the current target interaction to create or continue a conference.
     *
     * @param interaction interaction to join.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the parameter does not contain a valid interaction.
     */
    void joinConference(InteractionI interaction) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Plays the specified value as audible DTMF tones.
     *
     * @param value DTMF digits.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the parameter is null.
     */
    void playDTMF(String value) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Calls the emergency number. Used for systems that support emergency numbers and for interactions associated with
     * an enabled extension.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void emergency() throws ObjectInvalidException;

    /**
     * Retrieves the list of available activity codes for the current interaction. This list will be updated in a future
     * revision of the interaction's resource.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void getActivityCodes() throws ObjectInvalidException;

    void getCustomFields() throws ObjectInvalidException;

    /**
     * Updates the activity code associated to the interaction.
     *
     * @param activityCodeNumber the activity code number to use.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the activity code number is not specified.
     */
    void setActivityCode(String activityCodeNumber) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Retrieves the value of the specified intrinsic.
     *
     * @param name name of the intrinsic.
     * @return the intrinsic matching the specified name; otherwise, null.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the name is not specified
     */
    IntrinsicI getIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Updates the interaction intrinsic.
     *
     * @param name name of the intrinsic.
     * @param value value of the intrinsic.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the name is not specified
     */
    void setIntrinsic(String name, String value) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Removes the specified interaction intrinsic.
     *
     * @param name name of the intrinsic.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the name is not specified
     */
    void removeIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Sets the key-value-pair data for the interaction.
     *
     * @param data data to set.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the parameter is null
     */
    void setData(DataI data) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Removes the interaction data.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void removeData() throws ObjectInvalidException;

    /**
     * Sets the user to user information associated to the interaction.
     *
     * @param information user to user information to use.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the information argument is not specified.
     */
    void setUUI(String information) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Adds the customer's destination to the DNC list.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void addToDNC() throws ObjectInvalidException;

    /**
     * Stores the specified text as an agent note to an ongoing interaction.
     *
     * @param agentNote agent note to store.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the note argument is not specified.
     */
    void addAgentNote(String agentNote) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Retrieves the latest list of agent notes for the interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void refreshAgentNotes() throws ObjectInvalidException;

    /**
     * Retrieves a list of call-type specific destinations that the agent can use to consult to/transfer to.
     *
     * @param callType call type of the destination to retrieve.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the callType argument is not specified.
     */
    void getConsultDestinations(DestinationType callType) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Retrieves a list of call-type specific destinations towards which the agent can initiate a callback.
     *
     * @param callType call type of the destination to retrieve.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException when the callType argument is not specified.
     */
    void getCallbackDestinations(DestinationType callType) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Request the list of disposition codes for the current skillset where the resource belongs.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void requestDispositionCodes() throws ObjectInvalidException;

    /**
     * Request the list of autophrases for the current skillset where the resource belongs.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void requestAutoPhrases() throws ObjectInvalidException;

    /**
     * Request the list of page push urls for the resource.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void requestPagePushUrls() throws ObjectInvalidException;

    /**
     * Request the customer history for the resource.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void requestCustomerHistory() throws ObjectInvalidException;

    /**
     * Request the contents of a customer interaction media.
     *
     * @param contextId Arbitrary user defined identifier -- it will be passed to the server and back to the client.
     */
    void requestCustomerInteractionMedia(String contextId);

    /**
     * Sets the preview dial request for the specified number
     *
     * @param contactNumber a specific ContactNumber to dial
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing or invalid
     */
    void previewDial(ContactNumberI contactNumber) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Sets the preview dial request for a specified free form (agent provided) number.
     *
     * @param number Number to dial on a mandatory argument
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing or invalid
     */
    void previewDialFreeForm(String number) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Issues a Preview Cancel command to the server for the interaction provided
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void previewCancel() throws ObjectInvalidException;

    /**
     * Sets the redial request for the specified contact number.
     *
     * @param contactNumber contactNumber instance to redial
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing or invalid
     */
    void redial(ContactNumberI contactNumber) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Initiates an agent wrap-up
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void wrapup() throws ObjectInvalidException;

    /**
     * Initiates an agent wrap-up.
     *
     * @param contactCode contains activity code and name that will be set as disposition code for the wrap-up duration
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing or invalid
     */
    void wrapupWithCode(ContactCenterCodeI contactCode) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Extends the current wrap-up.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void extendWrapup() throws ObjectInvalidException;

    /**
     * Initiates an agent callback request.
     *
     * @param destination   destination of the customer's callback.
     * @param contactNumber contact number to be used for the callback destination
     * @param callbackTime  time of the callback.
     * @param callbackExpiryTime time after which the callback expires.
     * @param callbackNote  note for the agent who makes the callback.
     * @throws ObjectInvalidException   when the underlying entity is invalid.
     * @throws InvalidArgumentException exception thrown when the callback type does not match what is configured in the
     *                                  contact center or if attributes are not specified
     */
    void createCallback(
        DestinationI destination,
        ContactNumberI contactNumber,
        String callbackTime,
        String callbackExpiryTime,
        String callbackNote) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Initiates an agent callback request.
     *
     * @param destination destination of the customer's callback.
     * @param externalNumber (Customer) Callback Destination Number.
     * @param callbackTime time of the callback.
     * @param callbackExpiryTime time after which the callback expires.
     * @param callbackNote note for the agent who makes the callback.
     * @throws ObjectInvalidException   when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is invalid
     */
    void createCallback(DestinationI destination, String externalNumber, String callbackTime, String callbackExpiryTime, String callbackNote)
        throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Initiates an agent transfer request towards the specified destination.
     *
     * @param destination destination to transfer contact to.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing.
     */
    void initiateTransferToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Transfers the interaction to the specified destination.
     *
     * @param destination destination to transfer to.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing.
     */
    void transferToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Initiates a conference operation to the specified alternate destination.
     *
     * @param destination the destination to conference to.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an argument is missing.
     */
    void initiateConferenceToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Updates the information of a customer's email
     *
     * @param email the customer email address to update.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an id argument is missing.
     */
    void updateCustomerEmail(EmailListEntryI email) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Updates the specified customer's phone number.
     *
     * @param phone the customer Phone to update.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an id argument is missing.
     */
    void updateCustomerPhone(PhoneListEntryI phone) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Updates the information of a customer's address
     *
     * @param postalAddress The customer to update.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an id argument is missing.
     */
    void updateCustomerAddress(PostalAddressListEntryI postalAddress) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Updates the name of a customer.
     *
     * @param title new title of the customer
     * @param firstName new first name of the customer
     * @param lastName new last name of the customer
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an id argument is missing.
     */
    void updateCustomerName(String title, String firstName, String lastName)
        throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Ends the conference for all participants, leaves the conference.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void endConference() throws ObjectInvalidException;

    /**
     * Makes this interaction as conference owner.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void changeConferenceOwner() throws ObjectInvalidException;

    /**
     * Opens media for this interaction. If there's no media available on this interaction, this would be a no-op
     * command.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void openMedia() throws ObjectInvalidException;

    /**
     * Sets the media for this interaction.
     *
     * @param media media to store.
     */
    void setMedia(Media media);

    /**
     * Returns the concrete core Media class, while listeners receive media as MediaI. Like
     * setMedia, it declares no ObjectInvalidException, so it can be read without a catch clause
     * even when other accessors would throw. Reading media content through it, as opposed to the
     * openMedia request, involves no can check.
     */
    Media getMedia();

    /**
     * Retrieves the string representations of the JSON object with masking applied to sensitive data like userId.
     *
     * @return JSON string.
     */
    String toJsonStringMaskSensitive();

    /**
     * Whether this interaction is conference.
     *
     * @return true when this interaction is conference; otherwise, false.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean isConference() throws ObjectInvalidException;

    /**
     * Whether this interaction is consult.
     *
     * @return true when this interaction is consult.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    boolean isConsult() throws ObjectInvalidException;

    /**
     * isAutoAnswered and isConsultedAgent declare no ObjectInvalidException, unlike isConference
     * and isConsult above.
     */
    boolean isAutoAnswered();

    boolean isConsultedAgent();

    /**
     * Ends consult operation initiated on this interaction.
     *
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void endConsult() throws ObjectInvalidException;

    /**
     * Consult operation to specified destination.
     *
     * @param destinationId the id of the destination.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     * @throws InvalidArgumentException the exception thrown when an id argument is missing.
     */
    void consult(String destinationId) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Update the CloseReasonCode.
     *
     * @param closeReasonCode reason for closure.
     * @throws ObjectInvalidException when the interaction is not valid.
     */
    void updateClosedReasonCode(String closeReasonCode) throws ObjectInvalidException;

    /**
     * Submits a request to receive Skillset list
     *
     * @throws ObjectInvalidException   exception is thrown when the underlying entity is invalid.
     */
    void getSkillsets() throws ObjectInvalidException;

    void requestApprovalStatus() throws ObjectInvalidException;

    /**
     * persistent is a String, not a boolean, and params is keyed by CommandArgs.Argument.
     */
    void requestReviewEmail(String checkType, Map<CommandArgs.Argument, String> params, String persistent) throws ObjectInvalidException;
}
