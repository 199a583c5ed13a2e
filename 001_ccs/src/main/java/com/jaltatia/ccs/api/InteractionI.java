/*
 * Declares the contract for one contact-center interaction: boolean can* checks, read accessors
 * and void commands, most of which declare ObjectInvalidException. Many can* checks share a suffix
 * with a command, such as canHold with hold or canWrapupWithCode with wrapupWithCode, so a caller
 * can test before invoking; the interface itself does not enforce that order. Several get*,
 * request* and refresh* methods return void, so whatever they fetch cannot come back as a return
 * value. The id, state, screen-pop and media accessors declare no checked exception.
 */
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

public interface InteractionI {

    /**
     * None of the can* checks takes an argument, so a caller cannot ask about a specific target,
     * for example a particular destination before transferToDestination.
     */
    boolean canObserveDn() throws ObjectInvalidException;

    boolean canAnswer() throws ObjectInvalidException;

    boolean canHold() throws ObjectInvalidException;

    boolean canUnhold() throws ObjectInvalidException;

    boolean canEnd() throws ObjectInvalidException;

    boolean canInitiateTransfer() throws ObjectInvalidException;

    boolean canInitiateConference() throws ObjectInvalidException;

    boolean canCompleteTransfer() throws ObjectInvalidException;

    boolean canCompleteConference() throws ObjectInvalidException;

    boolean canJoinConference() throws ObjectInvalidException;

    boolean canEmergency() throws ObjectInvalidException;

    boolean canPlayDTMF() throws ObjectInvalidException;

    boolean canSetActivityCode() throws ObjectInvalidException;

    boolean canGetActivityCodes() throws ObjectInvalidException;

    boolean canGetCustomFields() throws ObjectInvalidException;

    boolean canGetSkillsets() throws ObjectInvalidException;

    boolean canSetUUI() throws ObjectInvalidException;

    boolean canAddAgentNote() throws ObjectInvalidException;

    boolean canRefreshAgentNotes() throws ObjectInvalidException;

    boolean canGetCallbackDestinations() throws ObjectInvalidException;

    boolean canGetConsultDestinations() throws ObjectInvalidException;

    boolean canGetDispositionCodes() throws ObjectInvalidException;

    boolean canWrapup() throws ObjectInvalidException;

    boolean canWrapupWithCode() throws ObjectInvalidException;

    boolean canExtendWrapup() throws ObjectInvalidException;

    boolean canCreateCallback() throws ObjectInvalidException;

    boolean canPreviewDialFreeForm() throws ObjectInvalidException;

    boolean canPreviewDial() throws ObjectInvalidException;

    boolean canPreviewCancel() throws ObjectInvalidException;

    boolean canRedial() throws ObjectInvalidException;

    /**
     * The *ToDestination checks pair with commands that take a DestinationI. The plain
     * initiateTransfer and initiateConference take a raw number String instead.
     */
    boolean canInitiateTransferToDestination() throws ObjectInvalidException;

    boolean canInitiateConferenceToDestination() throws ObjectInvalidException;

    boolean canChangeConferenceOwner() throws ObjectInvalidException;

    boolean canEndConference() throws ObjectInvalidException;

    boolean canEndConsult() throws ObjectInvalidException;

    boolean canUpdateCustomerName() throws ObjectInvalidException;

    boolean canUpdateCustomerAddress() throws ObjectInvalidException;

    boolean canUpdateCustomerPhone() throws ObjectInvalidException;

    boolean canUpdateCustomerEmail() throws ObjectInvalidException;

    boolean canAddToDnc() throws ObjectInvalidException;

    boolean canGetAutoPhrases() throws ObjectInvalidException;

    boolean canGetCustomerHistory() throws ObjectInvalidException;

    boolean canGetPagePushUrls() throws ObjectInvalidException;

    boolean canOpenMedia() throws ObjectInvalidException;

    /**
     * canTransferToDestination pairs with transferToDestination, which is separate from the
     * initiateTransferToDestination pair above.
     */
    boolean canTransferToDestination() throws ObjectInvalidException;

    /**
     * Address accessors come in value and name pairs for three roles: plain, calling and called.
     */
    String getAddress() throws ObjectInvalidException;

    String getAddressName() throws ObjectInvalidException;

    String getCallingAddress() throws ObjectInvalidException;

    String getCallingAddressName() throws ObjectInvalidException;

    String getCalledAddress() throws ObjectInvalidException;

    String getCalledAddressName() throws ObjectInvalidException;

    /**
     * Returns a ContactCenterCodeI, while setActivityCode takes a String, so the read and write
     * sides use different types.
     */
    ContactCenterCodeI getActivityCode() throws ObjectInvalidException;

    String getContactId() throws ObjectInvalidException;

    ContactType getContactType() throws ObjectInvalidException;

    DataI getData() throws ObjectInvalidException;

    /**
     * getId, getClosedReasonCode, getState and getStateReason declare no checked exception, unlike
     * their neighbours, so callers need not handle ObjectInvalidException when reading them.
     */
    String getId();

    CloseReasonCode getClosedReasonCode();

    /**
     * Returns every intrinsic. getIntrinsic fetches a single one by key and can also throw
     * InvalidArgumentException.
     */
    List<IntrinsicI> getIntrinsics() throws ObjectInvalidException;

    boolean isMonitored() throws ObjectInvalidException;

    boolean isMultimedia() throws ObjectInvalidException;

    /**
     * Returns the same StateReason type as getStateReason, but this one can throw
     * ObjectInvalidException.
     */
    StateReason getParticipationReason() throws ObjectInvalidException;

    List<RemoteParticipantI> getRemoteParticipants() throws ObjectInvalidException;

    String getResourceId() throws ObjectInvalidException;

    SessionI getSession() throws ObjectInvalidException;

    String getSkillset() throws ObjectInvalidException;

    InteractionState getState();

    StateReason getStateReason();

    String getUUI() throws ObjectInvalidException;

    String getUserId() throws ObjectInvalidException;

    String getMainContactId() throws ObjectInvalidException;

    String getOriginalDestination() throws ObjectInvalidException;

    CustomerDetailsI getCustomerDetails() throws ObjectInvalidException;

    List<ScreenPop> getScreenPops();

    String getWebChatAgentLabel() throws ObjectInvalidException;

    boolean getWebChatCustomerConnected() throws ObjectInvalidException;

    List<String> getAgentNotes() throws ObjectInvalidException;

    /**
     * Both timers return a primitive int, so there is no null case to check.
     */
    int getWrapupTimer() throws ObjectInvalidException;

    int getPreviewTimer() throws ObjectInvalidException;

    String getCampaignName() throws ObjectInvalidException;

    String getAgentScriptUrl() throws ObjectInvalidException;

    List<ContactNumberI> getContactNumbers() throws ObjectInvalidException;

    /**
     * Returns void, while the similarly named getCallbackDestinationTypes returns a
     * List<DestinationType>. Only the callback form hands its types back directly.
     */
    void getConsultDestinationTypes() throws ObjectInvalidException;

    List<DestinationType> getCallbackDestinationTypes() throws ObjectInvalidException;

    void answer() throws ObjectInvalidException;

    void hold() throws ObjectInvalidException;

    void unhold() throws ObjectInvalidException;

    void end() throws ObjectInvalidException;

    void coach() throws ObjectInvalidException;

    /**
     * Overload of end() that also carries a close reason, a comment and the blindTransferToQueue
     * flag; the no-argument end() passes none of these.
     */
    void end(String closeReason, String comment, boolean blindTransferToQueue) throws ObjectInvalidException;

    /**
     * Takes a raw number String and may reject it with InvalidArgumentException. The
     * DestinationI-based variants are declared further down.
     */
    void initiateTransfer(String number) throws ObjectInvalidException, InvalidArgumentException;

    void initiateConference(String number) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Unlike the initiate calls, these take no argument, so the call names nothing to complete.
     */
    void completeTransfer() throws ObjectInvalidException;

    void completeConference() throws ObjectInvalidException;

    /**
     * Takes a second InteractionI, so two interaction objects are involved;
     * InvalidArgumentException covers an argument the implementation refuses.
     */
    void joinConference(InteractionI i) throws ObjectInvalidException, InvalidArgumentException;

    void playDTMF(String tones) throws ObjectInvalidException, InvalidArgumentException;

    void emergency() throws ObjectInvalidException;

    /**
     * Like getCustomFields and getSkillsets, this returns void despite its get prefix.
     */
    void getActivityCodes() throws ObjectInvalidException;

    void setActivityCode(String code) throws ObjectInvalidException, InvalidArgumentException;

    void getCustomFields() throws ObjectInvalidException;

    IntrinsicI getIntrinsic(String key) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * setIntrinsic, removeIntrinsic and getIntrinsic address single entries by String key.
     * getIntrinsics returns them all.
     */
    void setIntrinsic(String key, String value) throws ObjectInvalidException, InvalidArgumentException;

    void removeIntrinsic(String key) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * setData takes a DataI that it may reject. removeData takes no argument, and getData reads
     * the current value.
     */
    void setData(DataI data) throws ObjectInvalidException, InvalidArgumentException;

    void removeData() throws ObjectInvalidException;

    void setUUI(String userToUser) throws ObjectInvalidException, InvalidArgumentException;

    void addToDNC() throws ObjectInvalidException;

    void addAgentNote(String note) throws ObjectInvalidException, InvalidArgumentException;

    void refreshAgentNotes() throws ObjectInvalidException;

    /**
     * Both lookups return void and take a DestinationType. The callback variant's types can come
     * from getCallbackDestinationTypes.
     */
    void getConsultDestinations(DestinationType type) throws ObjectInvalidException, InvalidArgumentException;

    void getCallbackDestinations(DestinationType type) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Like the other request* methods, this returns void, so its result cannot arrive as a return
     * value.
     */
    void requestDispositionCodes() throws ObjectInvalidException;

    void requestAutoPhrases() throws ObjectInvalidException;

    void requestPagePushUrls() throws ObjectInvalidException;

    void requestCustomerHistory() throws ObjectInvalidException;

    /**
     * Takes an interaction id String rather than acting only on this interaction, and declares no
     * checked exception.
     */
    void requestCustomerInteractionMedia(String interactionId);

    /**
     * previewDial takes a ContactNumberI, such as an entry from getContactNumbers, while
     * previewDialFreeForm takes a raw phone number String.
     */
    void previewDial(ContactNumberI cn) throws ObjectInvalidException, InvalidArgumentException;

    void previewDialFreeForm(String phonenumber) throws ObjectInvalidException, InvalidArgumentException;

    void previewCancel() throws ObjectInvalidException;

    void redial(ContactNumberI cn) throws ObjectInvalidException, InvalidArgumentException;

    void wrapup() throws ObjectInvalidException;

    /**
     * Unlike plain wrapup, this takes a ContactCenterCodeI disposition, which may be rejected with
     * InvalidArgumentException.
     */
    void wrapupWithCode(ContactCenterCodeI disposition) throws ObjectInvalidException, InvalidArgumentException;

    void extendWrapup() throws ObjectInvalidException;

    /**
     * The two createCallback overloads differ in how the number is given. The first takes a
     * ContactNumberI in second position; the second takes a number String in last position. The
     * time, timeZone and offset Strings keep the same relative order in both.
     */
    void createCallback(DestinationI destination, ContactNumberI cn, String time, String timeZone, String offset) throws ObjectInvalidException,
        InvalidArgumentException;

    void createCallback(DestinationI destination, String time, String timeZone, String offset, String number) throws ObjectInvalidException,
        InvalidArgumentException;

    void initiateTransferToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    void transferToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    void initiateConferenceToDestination(DestinationI destination) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Each customer update has a matching canUpdateCustomer* check. Name fields are passed as
     * three separate Strings; email, phone and address go in as list-entry objects.
     */
    void updateCustomerEmail(EmailListEntryI emailListEntry) throws ObjectInvalidException, InvalidArgumentException;

    void updateCustomerPhone(PhoneListEntryI phoneListEntry) throws ObjectInvalidException, InvalidArgumentException;

    void updateCustomerAddress(PostalAddressListEntryI addressListEntry) throws ObjectInvalidException, InvalidArgumentException;

    void updateCustomerName(String firstName, String middleName, String lastName) throws ObjectInvalidException, InvalidArgumentException;

    void endConference() throws ObjectInvalidException;

    void changeConferenceOwner() throws ObjectInvalidException;

    void openMedia() throws ObjectInvalidException;

    /**
     * setMedia and getMedia use the core Media class rather than an interface type, and they
     * declare no checked exception.
     */
    void setMedia(Media media);

    Media getMedia();

    /**
     * Returns a String without declaring ObjectInvalidException.
     */
    String toJsonStringMaskSensitive();

    boolean isConference() throws ObjectInvalidException;

    boolean isConsult() throws ObjectInvalidException;

    /**
     * isAutoAnswered and isConsultedAgent declare no checked exception, unlike isConference and
     * isConsult.
     */
    boolean isAutoAnswered();

    boolean isConsultedAgent();

    void endConsult() throws ObjectInvalidException;

    /**
     * Identifies the consult target by a member call id String, not by an InteractionI as
     * joinConference does.
     */
    void consult(String memberCallId) throws ObjectInvalidException, InvalidArgumentException;

    /**
     * Takes a String, while getClosedReasonCode returns a CloseReasonCode.
     */
    void updateClosedReasonCode(String closeReason) throws ObjectInvalidException;

    void getSkillsets() throws ObjectInvalidException;

    void requestApprovalStatus() throws ObjectInvalidException;

    /**
     * params is keyed by CommandArgs.Argument, and persistent is passed as a String rather than a
     * boolean.
     */
    void requestReviewEmail(String checkType, Map<CommandArgs.Argument, String> params, String persistent) throws ObjectInvalidException;
}
