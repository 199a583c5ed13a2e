/*
 * Models one contact-center interaction. Its state arrives from the server as JSON and is mapped
 * onto the annotated fields, and agent actions are turned into server requests. The can* methods
 * run checkForDeletion and then isCommandAvailable for one Command constant. Getters either
 * delegate to BaseInteraction or return local fields, and most list getters hand out copies.
 * Command methods check their arguments before anything is queued, then give execute a lambda and
 * a label; the lambda logs, masking some values by length, and issues a post or get built from
 * CommandArgs. JSON bodies come from the shared ProtocolHandler mapper or from jsonEscape. Most
 * public methods are synchronized on the instance, so reads and request dispatch share one lock.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.ContactNumberI;
import com.jaltatia.ccs.api.CustomerDetailsI;
import com.jaltatia.ccs.api.DataI;
import com.jaltatia.ccs.api.DestinationI;
import com.jaltatia.ccs.api.EmailListEntryI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.IntrinsicI;
import com.jaltatia.ccs.api.PhoneListEntryI;
import com.jaltatia.ccs.api.PostalAddressListEntryI;
import com.jaltatia.ccs.api.RemoteParticipantI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.enums.CodeType;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/************************************************************************************************
*` <p>
*` The Interaction class is used to provide
*`<ul>
*`<li>
*` Current state of the interaction as reported by the
*` Contact Center Server
*`</li>
*`<li>
*` Interface to execute commands on the interaction with the
*` Contact Center server
*`</li>
*`</ul>
*` <p>
*`
* @see     InteractionI
************************************************************************************************/
public class Interaction extends BaseInteraction implements InteractionI {
    /**
     * Logger implementation for the class.
     */
    private static Logger log = Logger.getLogger(Interaction.class);

    /**
     * Filled from the ResourceID key of the server JSON. getResourceId returns it as is, and
     * toJsonStringMaskSensitive prints it unmasked.
     */
    @JsonProperty("ResourceID")
    private String resourceId;

    /**
     * Starts at StateReason.Default. clearOldCachedDataBeforeUpdate sets it back to this same
     * value, so the field and the reset must stay in step if the default ever changes.
     */
    @JsonProperty("ParticipationReason")
    private StateReason participationReason = StateReason.Default;

    @JsonProperty("ReadOnlyIntrinsics")
    private ReadOnlyIntrinsics readOnlyIntrinsics;

    /**
     * Returned directly by getCustomerDetails, not copied, and may be null.
     * toJsonStringMaskSensitive only reports whether it is present, never its content.
     */
    @JsonProperty("Customer")
    private CustomerDetails customerDetails;

    /**
     * Null until the JSON carries AgentNotes. getAgentNotes turns null into a new empty list, and
     * otherwise hands out a copy, so callers can't change this list.
     */
    @JsonProperty("AgentNotes")
    private List<String> agentNotes;

    /**
     * -1 is the value when no WrapupTimer has been deserialized, so callers can tell "not sent"
     * from a real 0.
     */
    @JsonProperty("WrapupTimer")
    private int wrapupTimer = -1;

    @JsonProperty("CampaignName")
    private String campaignName;

    @JsonProperty("AgentScript")
    private String agentScript;

    /**
     * Deserialized as the concrete ContactNumber class. getContactNumbers widens it into a new
     * List<ContactNumberI> copy.
     */
    @JsonProperty("ContactNumbers")
    private List<ContactNumber> contactNumbers;

    @JsonProperty("ConsultDestTypes")
    private List<DestinationType> consultDestinationTypes;

    @JsonProperty("WebChatAgentLabel")
    private String webChatAgentLabel;

    /**
     * Read through getCallbackDestinationTypes, which returns an empty list when this is null and
     * otherwise a copy.
     */
    @JsonProperty("CallbackDestTypes")
    private List<DestinationType> callbackDestinationTypes;
    
    /**
     * Same -1 convention as wrapupTimer: the value stays -1 until a PreviewTimer value is
     * deserialized.
     */
    @JsonProperty("PreviewTimer")
    private int previewTimer = -1;
    
    /**
     * The four flags below default to false by Java rules and are changed only by deserialization
     * in this class. Their getters return them without a deletion check.
     */
    @JsonProperty("IsConsult")
    private boolean isConsult;

    @JsonProperty("IsConference")
    private boolean isConference;

    @JsonProperty("IsAutoAnswered")
    private boolean isAutoAnswered;

    @JsonProperty("IsConsultedAgent")
    private boolean isConsultedAgent;
    
    /**
     * Holds the server's closed reason code. The outgoing requests set the same JSON key as a
     * plain string, but this field is read back as a CloseReasonCode object.
     */
    @JsonProperty("ClosedReasonCode")
    private CloseReasonCode closedReasonCode;
    
    /**
     * Package-private and not synchronized on access. getScreenPops returns this list itself, so
     * changes a caller makes to it are seen here.
     */
    @JsonProperty("ScreenPops")
    List<ScreenPop> screenPops;

    /**
     * Set from outside through setMedia. getWebChatCustomerConnected depends on it holding a
     * WebChatMedia.
     */
    Media media = null;

    /**
     * Runs once, during construction after the superclass constructor, so it captures whatever id
     * holds at that moment. It is not rebuilt when id changes later.
     */
    String mediaPath = "/Interaction/" + id + "/Media";

    /**
     * Plain assignment with no lock or deletion check. A null argument is stored and then makes
     * getWebChatCustomerConnected return false.
     */
    @Override
    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Returns whatever setMedia stored last, or null if it was never called.
     */
    @Override
    public Media getMedia() {
        return this.media;
    }

    /**
     * checkForDeletion runs first, so any ObjectInvalidException it raises reaches the caller
     * before the command lookup. The result comes from isCommandAvailable for Command.Answer, and
     * no request is sent to the server.
     */
    @Override
    public synchronized boolean canAnswer() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Answer);
    }

    /**
     * The other can* methods up to canTransferToDestination repeat these two steps with the
     * Command constant that matches their name. canAddToDnc uses Command.AddToDNC.
     */
    @Override
    public synchronized boolean canHold() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Hold);
    }

    @Override
    public synchronized boolean canUnhold() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Unhold);
    }

    @Override
    public synchronized boolean canEnd() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.End);
    }

    @Override
    public synchronized boolean canInitiateTransfer() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.InitiateTransfer);
    }

    @Override
    public synchronized boolean canInitiateConference() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.InitiateConference);
    }

    @Override
    public synchronized boolean canCompleteTransfer() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.CompleteTransfer);
    }

    @Override
    public synchronized boolean canCompleteConference() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.CompleteConference);
    }

    @Override
    public synchronized boolean canJoinConference() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.JoinConference);
    }

    @Override
    public synchronized boolean canEmergency() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Emergency);
    }

    @Override
    public synchronized boolean canPlayDTMF() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.PlayDTMF);
    }

    @Override
    public synchronized boolean canGetActivityCodes() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetActivityCodes);
    }

    @Override
    public boolean canGetSkillsets() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetSkillsets);
    }

    @Override
    public synchronized boolean canSetActivityCode() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.SetActivityCode);
    }

    @Override
    public synchronized boolean canSetUUI() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.SetUUI);
    }

    @Override
    public synchronized boolean canAddAgentNote() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.AddAgentNote);
    }

    @Override
    public synchronized boolean canRefreshAgentNotes() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.RefreshAgentNotes);
    }

    @Override
    public synchronized boolean canGetCallbackDestinations() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetCallbackDestinations);
    }

    @Override
    public synchronized boolean canGetConsultDestinations() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetConsultDestinations);
    }

    @Override
    public synchronized boolean canGetDispositionCodes() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetDispositionCodes);
    }

    @Override
    public synchronized boolean canWrapup() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Wrapup);
    }

    @Override
    public synchronized boolean canWrapupWithCode() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.WrapupWithCode);
    }

    @Override
    public synchronized boolean canExtendWrapup() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.ExtendWrapup);
    }

    @Override
    public synchronized boolean canCreateCallback() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.CreateCallback);
    }

    @Override
    public synchronized boolean canPreviewDialFreeForm() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.PreviewDialFreeForm);
    }

    @Override
    public synchronized boolean canPreviewDial() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.PreviewDial);
    }

    @Override
    public synchronized boolean canPreviewCancel() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.PreviewCancel);
    }

    @Override
    public synchronized boolean canRedial() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.Redial);
    }

    @Override
    public synchronized boolean canInitiateTransferToDestination() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.InitiateTransferToDestination);
    }

    @Override
    public synchronized boolean canInitiateConferenceToDestination() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.InitiateConferenceToDestination);
    }

    @Override
    public synchronized boolean canChangeConferenceOwner() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.ChangeConferenceOwner);
    }

    @Override
    public synchronized boolean canEndConference() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.EndConference);
    }

    @Override
    public synchronized boolean canEndConsult() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.EndConsult);
    }

    @Override
    public synchronized boolean canUpdateCustomerName() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.UpdateCustomerName);
    }

    @Override
    public synchronized boolean canUpdateCustomerAddress() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.UpdateCustomerAddress);
    }

    @Override
    public synchronized boolean canUpdateCustomerPhone() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.UpdateCustomerPhone);
    }

    @Override
    public synchronized boolean canUpdateCustomerEmail() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.UpdateCustomerEmail);
    }

    @Override
    public synchronized boolean canAddToDnc() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.AddToDNC);
    }

    @Override
    public synchronized boolean canGetAutoPhrases() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetAutoPhrases);
    }

    @Override
    public synchronized boolean canGetPagePushUrls() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetPagePushUrls);
    }

    @Override
    public synchronized boolean canGetCustomerHistory() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetCustomerHistory);
    }
    
    @Override
    public synchronized boolean canOpenMedia() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.OpenMedia);
    }

    @Override
    public synchronized boolean canObserveDn() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.ObserveDn);
    }

    @Override
    public synchronized boolean canGetCustomFields() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.GetCustomFields);
    }

    @Override
    public synchronized boolean canTransferToDestination() throws ObjectInvalidException {
        checkForDeletion();
        return isCommandAvailable(Command.TransferToDestination);
    }

    /**
     * From here to getOriginalDestination, the accessors that only call super wrap
     * BaseInteraction's getter in this instance's lock. They don't call checkForDeletion
     * themselves.
     */
    @Override
    public synchronized String getAddress() throws ObjectInvalidException {
        return super.getAddress();
    }

    @Override
    public synchronized String getAddressName() throws ObjectInvalidException {
        return super.getAddressName();
    }

    @Override
    public synchronized String getCallingAddress() throws ObjectInvalidException {
        return super.getCallingAddress();
    }

    @Override
    public synchronized String getCallingAddressName() throws ObjectInvalidException {
        return super.getCallingAddressName();
    }

    @Override
    public synchronized String getCalledAddress() throws ObjectInvalidException {
        return super.getCalledAddress();
    }

    @Override
    public synchronized String getCalledAddressName() throws ObjectInvalidException {
        return super.getCalledAddressName();
    }

    @Override
    public synchronized ContactCenterCodeI getActivityCode() throws ObjectInvalidException {
        return super.getActivityCode();
    }

    @Override
    public synchronized String getContactId() throws ObjectInvalidException {
        return super.getContactId();
    }

    @Override
    public synchronized ContactType getContactType() throws ObjectInvalidException {
        return super.getContactType();
    }

    @Override
    public synchronized DataI getData() throws ObjectInvalidException {
        return super.getData();
    }

    @Override
    public synchronized List<IntrinsicI> getIntrinsics() throws ObjectInvalidException {
        return super.getIntrinsics();
    }

    @Override
    public synchronized boolean isMonitored() throws ObjectInvalidException {
        return super.isMonitored();
    }

    @Override
    public synchronized boolean isMultimedia() throws ObjectInvalidException {
        return super.isMultimedia();
    }

    /**
     * Answers from the local deserialized flag instead of the superclass, and skips
     * checkForDeletion even though ObjectInvalidException is declared.
     */
    @Override
    public synchronized boolean isConference() throws ObjectInvalidException {
        return isConference;
    }

    @Override
    public synchronized boolean isConsult() throws ObjectInvalidException {
        return isConsult;
    }

    @Override
    public synchronized boolean isAutoAnswered() {
        return isAutoAnswered;
    }

    @Override
    public synchronized boolean isConsultedAgent() {
        return isConsultedAgent;
    }

    /**
     * Holds StateReason.Default unless the last deserialized update supplied ParticipationReason,
     * because clearOldCachedDataBeforeUpdate resets it.
     */
    @Override
    public synchronized StateReason getParticipationReason() throws ObjectInvalidException {
        checkForDeletion();
        return participationReason;
    }

    /**
     * Always returns a fresh list: an empty one when remoteParticipants is null, otherwise a
     * shallow copy. Callers may add or remove entries freely, but the participant objects inside
     * are shared with this interaction.
     */
    @Override
    public synchronized List<RemoteParticipantI> getRemoteParticipants() throws ObjectInvalidException {
        checkForDeletion();
        if (remoteParticipants == null) {
            return new ArrayList<RemoteParticipantI>();
        } else {
            return new ArrayList<>(remoteParticipants);
        }
    }

    @Override
    public synchronized String getResourceId() throws ObjectInvalidException {
        checkForDeletion();
        return resourceId;
    }

    @Override
    public synchronized String getUserId() throws ObjectInvalidException {
        checkForDeletion();
        return userId;
    }

    /**
     * The session is reached through client. When client is null the method returns null and
     * throws nothing.
     */
    @Override
    public synchronized SessionI getSession() throws ObjectInvalidException {
        checkForDeletion();
        return client != null ? client.getSession() : null;
    }

    @Override
    public synchronized String getSkillset() throws ObjectInvalidException {
        return super.getSkillset();
    }

    @Override
    public synchronized InteractionState getState() {
        return super.getState();
    }

    @Override
    public synchronized StateReason getStateReason() {
        return super.getStateReason();
    }

    @Override
    public synchronized String getUUI() throws ObjectInvalidException {
        return super.getUUI();
    }

    @Override
    public synchronized String getMainContactId() throws ObjectInvalidException {
        return super.getMainContactId();
    }

    @Override
    public synchronized String getOriginalDestination() throws ObjectInvalidException {
        return super.getOriginalDestination();
    }

    /**
     * Hands back the stored object, not a copy. The result is null when no Customer entry has been
     * deserialized.
     */
    @Override
    public synchronized CustomerDetailsI getCustomerDetails() throws ObjectInvalidException {
        checkForDeletion();
        return customerDetails;
    }

    @Override
    public synchronized String getWebChatAgentLabel() throws ObjectInvalidException {
        checkForDeletion();
        return webChatAgentLabel;
    }

    /**
     * Read from the web chat media, so false until the media is open.
     */
    @Override
    public synchronized boolean getWebChatCustomerConnected() throws ObjectInvalidException {
        checkForDeletion();
        return media instanceof WebChatMedia && ((WebChatMedia) media).getIsCustomerConnected();
    }

    /**
     * A null list becomes a new empty list, and otherwise a copy is returned. Later changes to
     * either list don't affect the other.
     */
    @Override
    public synchronized List<String> getAgentNotes() throws ObjectInvalidException {
        checkForDeletion();
        if (agentNotes == null) {
            return new ArrayList<String>();
        } else {
            return new ArrayList<>(agentNotes);
        }
    }

    /**
     * Returns -1 when no WrapupTimer value has been received.
     */
    @Override
    public synchronized int getWrapupTimer() throws ObjectInvalidException {
        checkForDeletion();
        return wrapupTimer;
    }

    @Override
    public synchronized int getPreviewTimer() throws ObjectInvalidException {
        checkForDeletion();
        return previewTimer;
    }

    @Override
    public synchronized String getCampaignName() throws ObjectInvalidException {
        checkForDeletion();
        return campaignName;
    }

    @Override
    public synchronized String getAgentScriptUrl() throws ObjectInvalidException {
        checkForDeletion();
        return agentScript;
    }
    
    /**
     * Unlike the other list getters, it doesn't lock, doesn't check for deletion and doesn't copy.
     * It may return null.
     */
    @Override
    public List<ScreenPop> getScreenPops() {
    	return screenPops;
    }

    /**
     * Copies the ContactNumber entries into a List<ContactNumberI>, or returns an empty list when
     * none were received.
     */
    @Override
    public synchronized List<ContactNumberI> getContactNumbers() throws ObjectInvalidException {
        checkForDeletion();
        if (contactNumbers == null) {
            return new ArrayList<ContactNumberI>();
        } else {
            return new ArrayList<>(contactNumbers);
        }
    }

    /**
     * Despite the getter-style name it returns nothing. It only sends a GET for
     * Command.GetConsultDestinationTypes through execute.
     */
    @Override
    public synchronized void getConsultDestinationTypes() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("getConsultDestinationTypes", this);
            get(new CommandArgs(Command.GetConsultDestinationTypes));
        }, "Interaction.getConsultDestinations()");
    }
    
    /**
     * Not synchronized. The body is built by string concatenation, so jsonEscape is what keeps the
     * code from breaking the JSON literal.
     */
    @Override
    public void updateClosedReasonCode(String code) throws ObjectInvalidException{
        checkForDeletion();
        // Example: the code A"1 produces the body {"ClosedReasonCode":"A\"1"}. A null code
        // produces {"ClosedReasonCode":"null"}, because jsonEscape turns null into the text null.
        String data = "{\"ClosedReasonCode\":\"" + jsonEscape(code) + "\"}";
        execute(() -> {
            log.info("updateCloseReasonCode", this);
            post(new CommandArgs(Command.UpdateClosedReasonCode), data);
        }, "Interaction.updateCloseReasonCode()");
    }

    /**
     * Not synchronized, unlike the other request methods. It sends a bare GET for
     * Command.GetSkillsets.
     */
    @Override
    public void getSkillsets() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("getSkillsets", this);
            get(new CommandArgs(Command.GetSkillsets));
        }, "Interaction.getSkillsets()");
    }

    /**
     * Sends a GET for Command.GetApprovalStatus. The method itself returns nothing.
     */
    @Override
    public synchronized void requestApprovalStatus() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("requestApprovalStatus", this);
            get(new CommandArgs(Command.GetApprovalStatus));
        }, "Interaction.requestApprovalStatus()");
    }

    /**
     * Sends ?ReviewEmail=<checkType>, then each of params and Persistent as URL arguments.
     */
    @Override
    public synchronized void requestReviewEmail(String checkType, Map<CommandArgs.Argument, String> params, String persistent)
            throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("requestReviewEmail", this, ", checkType:", checkType);
            // checkType becomes the main argument of the ReviewEmail command, and is neither
            // checked nor rejected when null or empty.
            CommandArgs args = new CommandArgs(Command.ReviewEmail, checkType);
            // A null map is skipped. forEach follows the map's own iteration order, so a
            // LinkedHashMap keeps insertion order and a HashMap gives no fixed order.
            if (params != null) {
                params.forEach(args::appendArg);
            }
            get(args.appendArg(CommandArgs.Argument.Persistent, persistent));
        }, "Interaction.requestReviewEmail()");
    }


    /**
     * An empty list stands in for null, and otherwise a copy is returned, so callers never see the
     * deserialized list itself.
     */
    @Override
    public synchronized List<DestinationType> getCallbackDestinationTypes() throws ObjectInvalidException {
        checkForDeletion();
        if (callbackDestinationTypes == null) {
            return new ArrayList<DestinationType>();
        } else {
            return new ArrayList<>(callbackDestinationTypes);
        }
    }

    /**
     * Posts with a null body. The Answer command in CommandArgs alone says which action is meant.
     */
    @Override
    public synchronized void answer() throws ObjectInvalidException {
        checkForDeletion();
        // execute receives the log and the post as one lambda plus a label naming this method. The
        // deletion check above has already passed by then.
        execute(() -> {
            log.info("answer", this);
            post(new CommandArgs(Command.Answer), null);
        }, "Interaction.answer()");
    }

    /**
     * hold, unhold, end, coach and the later bodyless commands follow the same shape: deletion
     * check, then a post of their command with no body.
     */
    @Override
    public synchronized void hold() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("hold", this);
            post(new CommandArgs(Command.Hold), null);
        }, "Interaction.hold()");
    }

    @Override
    public synchronized void unhold() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("unhold", this);
            post(new CommandArgs(Command.Unhold), null);
        }, "Interaction.unhold()");
    }

    @Override
    public synchronized void end() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("end", this);
            post(new CommandArgs(Command.End), null);
        }, "Interaction.end()");
    }

    @Override
    public synchronized void coach() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("coach", this);
            post(new CommandArgs(Command.Coach), null);
        }, "Interaction.coach()");
    }
    
    /**
     * Ends the interaction, sending a close reason code, a closing agent note
     * and whether a transcript should be sent.
     */
    @Override
    public synchronized void end(String closeReasonCode, String closingAgentNote, boolean sendTranscript)
    		throws ObjectInvalidException {
    	checkForDeletion();
    	// Example: closeReasonCode R1, note hi, sendTranscript true gives
    	// {"ClosedReasonCode":"R1","AgentNote":"hi","SendTranscript":true}. A null note becomes
    	// the string "null", not a JSON null.
    	String data = "{\"ClosedReasonCode\":\"" + jsonEscape(closeReasonCode) + "\""+ ","
    			+ "\"AgentNote\":\"" + jsonEscape(closingAgentNote) + "\"" + ","
    			+ "\"SendTranscript\":" + sendTranscript + "}";
    	// The body is built before execute, so escaping happens on the calling thread. The post
    	// reuses Command.End, and only the body sets it apart from the no-argument end().
    	execute(() -> {
            log.info("end", this);
            post(new CommandArgs(Command.End),data);
        }, "Interaction.end()");
    }

    /**
     * Escapes a value for use inside a JSON string literal; null becomes "null".
     */
    private static String jsonEscape(String value) {
        // Builds a new string one character at a time. Only the quote, the backslash and
        // characters below 0x20 are changed; everything else passes through untouched.
        StringBuilder escaped = new StringBuilder();
        // String.valueOf picks its Object overload for a String, so a null value turns into the
        // four characters null instead of throwing.
        for (char c : String.valueOf(value).toCharArray()) {
            // A quote or backslash gets a backslash in front. For example, a"b becomes a\"b, and
            // a\b becomes a\\b.
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Doesn't call checkForDeletion and declares no checked exceptions. The contactId given by the
     * caller is sent as the command argument without any null or empty check.
     */
    @Override
    public synchronized void requestCustomerInteractionMedia(String contactId){
        log.debug("requestCustomerInteractionMedia. id: " + contactId);
        execute(() -> {
            log.info("end", this);
            get(new CommandArgs(Command.GetCustomerInteractionMedia, contactId));
        }, "Interaction.requestCustomerInteractionMedia()");
    }

    @Override
    public synchronized void endConsult() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("endConsult", this);
            post(new CommandArgs(Command.EndConsult), null);
        }, "Interaction.endConsult()");
    }

    /**
     * A null or empty destination throws InvalidArgumentException before execute, so the caller
     * gets the exception directly. The destination goes as the command argument, with no body.
     */
    @Override
    public synchronized void initiateTransfer(String destination) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(destination)) {
            throw new InvalidArgumentException("mandatory destination argument is null or empty");
        }
        execute(() -> {
            log.info("initiateTransfer", this, ", dest:", destination);
            post(new CommandArgs(Command.InitiateTransfer,destination), null);
        }, "Interaction.initiateTransfer()");
    }

    /**
     * Same validation and request shape as initiateTransfer, using Command.Consult.
     */
    @Override
    public synchronized void consult(String destination) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(destination)) {
            throw new InvalidArgumentException("mandatory destination argument is null or empty");
        }
        execute(() -> {
            log.info("consult", this, ", dest:", destination);
            post(new CommandArgs(Command.Consult, destination), null);
        }, "Interaction.consult()");
    }

    /**
     * Same validation and request shape as initiateTransfer, using Command.InitiateConference.
     */
    @Override
    public synchronized void initiateConference(String destination) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(destination)) {
            throw new InvalidArgumentException("mandatory destination argument is null or empty");
        }
        execute(() -> {
            log.info("initiateConference", this, ", dest:", destination);
            post(new CommandArgs(Command.InitiateConference, destination), null);
        }, "Interaction.initiateConference()");
    }

    /**
     * completeTransfer and completeConference post their command with no body and no argument.
     */
    @Override
    public synchronized void completeTransfer() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("completeTransfer", this);
            post(new CommandArgs(Command.CompleteTransfer), null);
        }, "Interaction.completeTransfer()");
    }

    @Override
    public synchronized void completeConference() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("completeConference", this);
            post(new CommandArgs(Command.CompleteConference), null);
        }, "Interaction.completeConference()");
    }

    /**
     * The other interaction must be non-null, must be this concrete class, and must pass its own
     * deletion check before anything is sent.
     */
    @Override
    public synchronized void joinConference(InteractionI otherInteraction) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (otherInteraction == null) {
            throw new InvalidArgumentException("mandatory interaction argument is null");
        }
        // The cast throws ClassCastException if another InteractionI implementation is passed in.
        Interaction otherInteractionImpl = (Interaction) otherInteraction;
        // Checks the other interaction too, so joining with one that has been removed fails here
        // instead of on the server.
        otherInteractionImpl.checkForDeletion();
        execute(() -> {
            log.info("joinConference", this, ", other " + otherInteraction);
            // The request is posted on this interaction, and the other interaction's id is the
            // command argument.
            post(new CommandArgs(Command.JoinConference, otherInteraction.getId()), null);
        }, "Interaction.joinConference()");
    }

	/**
	 * Only null or empty strings are rejected. The digits themselves aren't checked and are sent
	 * unchanged as the command argument.
	 */
	@Override
    public synchronized void playDTMF(String digits) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(digits)) {
            throw new InvalidArgumentException("mandatory digits argument is null or empty");
        }
        execute(() -> {
            log.info("playDTMF", this, ", digits:", digits);
            post(new CommandArgs(Command.PlayDTMF, digits), null);
        }, "Interaction.playDTMF()");
    }

    /**
     * Posts Command.Emergency with no body.
     */
    @Override
    public synchronized void emergency() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("emergency", this);
            post(new CommandArgs(Command.Emergency), null);
        }, "Interaction.emergency()");
    }

    /**
     * Activity codes are cached: once activityCodes is set, later calls answer locally with a
     * notification instead of a GET.
     */
    @Override
    public synchronized void getActivityCodes() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            // On the cached path, no request goes to the server and the codes are delivered as a
            // RESPONSE notification carrying this interaction.
            if (activityCodes != null) {
                log.info("getActivityCodes", this, ", return cached activity codes");
                // With no client or no session, the cached path does nothing at all: no
                // notification and no request.
                if (client != null && client.getSession() != null) {
                    client.getSession().notify(NotificationType.RESPONSE, this, null, activityCodes);
                }
            } else {
                log.info("getActivityCodes", this);
                get(new CommandArgs(Command.GetActivityCodes));
            }
        }, "Interaction.getActivityCodes()");
    }

    /**
     * Sends a GET for Command.GetCustomFields.
     */
    @Override
    public synchronized void getCustomFields() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("getCustomFields", this);
            get(new CommandArgs(Command.GetCustomFields));
        }, "Interaction.getCustomFields()");
    }

    /**
     * Never throws InvalidArgumentException for its argument. The value passed through
     * Utils.makeNullIfEmpty is sent as the command argument, so a null or empty code still
     * produces a request.
     */
    @JsonIgnore
    @Override
    public synchronized void setActivityCode(String code) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        String validatedCode = Utils.makeNullIfEmpty(code);
        execute(() -> {
            log.info("setActivityCode", this, ", code:", validatedCode);
            post(new CommandArgs(Command.SetActivityCode, validatedCode), null);
        }, "Interaction.setActivityCode()");
    }

    @Override
    public synchronized IntrinsicI getIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException {
        return super.getIntrinsic(name);
    }

    /**
     * Both name and value must be non-empty. The name is the command argument, and the value is
     * the request body.
     */
    @JsonIgnore
    @Override
    public synchronized void setIntrinsic(String name, String value) throws ObjectInvalidException,
            InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(name)) {
            throw new InvalidArgumentException("mandatory intrinsic name argument is null or empty");
        }
        if (Utils.isNullOrEmpty(value)) {
            throw new InvalidArgumentException("mandatory intrinsic value argument is null or empty");
        }
        execute(() -> {
            // Only the value's length is logged, never its content.
            log.info("setIntrinsic", this, ", name:", name, ", value:***sensitive-data[", value.length(), "]***");
            try {
            	// The shared ObjectMapper writes a String as a quoted JSON string, so abc is sent
            	// as "abc", with quotes inside escaped by Jackson.
            	post(new CommandArgs(Command.SetIntrinsic,name), ProtocolHandler.getJsonObjectMapper().writeValueAsString(value));
            } catch (Exception e) {
                // A serialization failure is logged and swallowed: no request goes out and the
                // caller sees no exception. The same pattern recurs in the methods below.
                log.error("setIntrinsic", e, "unable to serialize data");
            }
        }, "Interaction.setIntrinsic()");
    }

    @Override
    public synchronized void removeIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(name)) {
            throw new InvalidArgumentException("mandatory intrinsic name argument is null or empty");
        }
        execute(() -> {
            log.info("removeIntrinsic", this, ", name:", name);
            post(new CommandArgs(Command.RemoveIntrinsic,name), null);
        }, "Interaction.removeIntrinsic()");
    }

    /**
     * Only null is rejected. The whole DataI object is serialized by the shared mapper and sent as
     * the body.
     */
    @JsonIgnore
    @Override
    public synchronized void setData(DataI data) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (data == null) {
            throw new InvalidArgumentException("mandatory data argument is null");
        }
        execute(() -> {
            // The log shows only the format and the length, read through the concrete Data class,
            // not the content.
            log.info("setData", this, ", ***sensitive-data[", data.getFormat(), "][", ((Data) data).length(), "]***");
            try {
                post(new CommandArgs(Command.SetData), ProtocolHandler.getJsonObjectMapper().writeValueAsString(data));
            } catch (Exception e) {
                log.error("setData", e, "unable to serialize data");
            }
        }, "Interaction.setData()");
    }

    /**
     * With no data held, it returns after a warning and sends nothing.
     */
    @Override
    public synchronized void removeData() throws ObjectInvalidException {
        checkForDeletion();
        // data is the inherited field. The check reflects only the last state received, not the
        // server's current state.
        if (data == null) {
            log.warn("removeData", "no data to remove ", this);
            return;
        }
        execute(() -> {
            log.info("removeData", this);
            post(new CommandArgs(Command.RemoveData), null);
        }, "Interaction.removeData()");
    }

    /**
     * Only null is rejected, so an empty string is accepted and sent as the JSON string "".
     */
    @JsonIgnore
    @Override
    public synchronized void setUUI(String uui) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (uui == null) {
            throw new InvalidArgumentException("mandatory uui argument is null");
        }
        execute(() -> {
            log.info("setUUI", this, ", uui:***sensitive-data[", uui.length(), "]***");
            try {
                // The mapper quotes the UUI as a JSON string body. The log above shows only its
                // length.
                post(new CommandArgs(Command.SetUUI), ProtocolHandler.getJsonObjectMapper().writeValueAsString(uui));
            } catch (Exception e) {
                log.error("setUUI", e, "unable to serialize uui");
            }
        }, "Interaction.setUUI()");
    }

    /**
     * Always sends the fixed argument "1". Nothing from the caller is added to the request.
     */
    @Override
    public synchronized void addToDNC() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("addToDNC", this);
            post(new CommandArgs(Command.AddToDNC,"1"), null);
        }, "Interaction.addToDNC()");
    }

    /**
     * Null or empty notes throw before execute. The note is serialized as a JSON string body, and
     * only its length is logged.
     */
    @Override
    public synchronized void addAgentNote(String note) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(note)) {
            throw new InvalidArgumentException("mandatory note argument is null or empty");
        }
        execute(() -> {
            log.info("addAgentNote", this, ", note:***sensitive-data[", note.length(), "]***");
            try {
            	post(new CommandArgs(Command.AddAgentNote), ProtocolHandler.getJsonObjectMapper().writeValueAsString(note));
            } catch (Exception e) {
                log.error("addAgentNote", e, "unable to send request, exception serializing note string");
            }
        }, "Interaction.addAgentNote()");
    }

    /**
     * A POST with no body, even though the other retrieval calls here use get.
     */
    @Override
    public synchronized void refreshAgentNotes() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("refreshAgentNotes", this);
            post(new CommandArgs(Command.RefreshAgentNotes), null);
        }, "Interaction.refreshAgentNotes()");
    }

    /**
     * Both null and DestinationType.Unknown are refused with InvalidArgumentException before
     * anything is sent.
     */
    @Override
    public synchronized void getConsultDestinations(DestinationType consultDestType)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (consultDestType == null) {
            throw new InvalidArgumentException("mandatory consult destination type arg is null");
        }
        if (consultDestType == DestinationType.Unknown) {
            throw new InvalidArgumentException("consult destination type of unknown is not a valid arg");
        }
        execute(() -> {
            // The accepted type is added as the DestinationType argument, using the enum's
            // toString.
            log.info("getConsultDestinations", this, ", ", consultDestType);
            get(new CommandArgs(Command.GetConsultDestinations)
            		.appendArg(CommandArgs.Argument.DestinationType, consultDestType.toString())
            		);
        }, "Interaction.getConsultDestinations()");
    }

    /**
     * Mirrors getConsultDestinations: null and Unknown are refused, and the type travels as the
     * DestinationType argument.
     */
    @Override
    public synchronized void getCallbackDestinations(DestinationType callbackDestType)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (callbackDestType == null) {
            throw new InvalidArgumentException("mandatory callback destination type arg is null");
        }
        if (callbackDestType == DestinationType.Unknown) {
            throw new InvalidArgumentException("callback destination type of unknown is not a valid arg");
        }
        execute(() -> {
            log.info("getCallbackDestinations", this, ", ", callbackDestType);
            get(new CommandArgs(Command.GetCallbackDestinations)
            		.appendArg(CommandArgs.Argument.DestinationType, callbackDestType.toString())
            		);
        }, "Interaction.getCallbackDestinations()");
    }

    /**
     * A GET for Command.GetDispositionCodes with no extra arguments.
     */
    @Override
    public synchronized void requestDispositionCodes() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("requestDispositionCodes", this);
            get(new CommandArgs(Command.GetDispositionCodes));
        }, "Interaction.requestDispositionCodes()");
    }

    /**
     * requestAutoPhrases and requestPagePushUrls each send a bare GET for their own command.
     */
    @Override
    public synchronized void requestAutoPhrases() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("requestAutoPhrases", this);
            CommandArgs args = new CommandArgs(Command.GetAutoPhrases);
            get(args);
        }, "Interaction.requestAutoPhrases()");
    }

    @Override
    public synchronized void requestPagePushUrls() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("requestPagePushUrls", this);
            CommandArgs args = new CommandArgs(Command.GetPagePushUrls);
            get(args);
        }, "Interaction.requestPagePushUrls()");
    }

    /**
     * No deletion check and no declared exceptions.
     */
    @Override
    public synchronized void requestCustomerHistory(){
        execute(() -> {
            log.info("requestCustomerHistory", this);
            // Goes through getCustomerHistory with this interaction's id instead of the plain get
            // helper.
            getCustomerHistory(id, new CommandArgs(Command.GetCustomerHistory));
        }, "Interaction.requestCustomerHistory");
    }

    /**
     * Only a null contact is rejected. The whole ContactNumberI is serialized as the JSON body.
     */
    @Override
    public synchronized void previewDial(ContactNumberI contact)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (contact == null) {
            throw new InvalidArgumentException("mandatory contact number arg is null");
        }
        execute(() -> {
            log.info("previewDial", this, ", ", contact);
            try {
                post(new CommandArgs(Command.PreviewDial), ProtocolHandler.getJsonObjectMapper().writeValueAsString(contact));
            } catch (Exception e) {
                log.error("previewDial", e, "unable to send request, exception serializing ContactNumber");
            }
        }, "Interaction.previewDial()");
    }

    @Override
    public synchronized void previewCancel() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("previewCancel", this);
            post(new CommandArgs(Command.PreviewCancel), null);
        }, "Interaction.previewCancel()");
    }

    /**
     * Same request shape as previewDial, using Command.Redial.
     */
    @Override
    public synchronized void redial(ContactNumberI contact) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (contact == null) {
            throw new InvalidArgumentException("mandatory contact number arg is null");
        }
        execute(() -> {
            log.info("redial", this, ", ", contact);
            try {
                post(new CommandArgs(Command.Redial), ProtocolHandler.getJsonObjectMapper().writeValueAsString(contact));
            } catch (Exception e) {
                log.error("redial", e, "unable to send request, exception serializing ContactNumber");
            }
        }, "Interaction.redial()");
    }

    /**
     * wrapup and extendWrapup post their command with no body.
     */
    @Override
    public synchronized void wrapup() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("wrapup", this);
            post(new CommandArgs(Command.Wrapup), null);
        }, "Interaction.wrapup()");
    }

    @Override
    public synchronized void wrapupWithCode(ContactCenterCodeI completionCode)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        // Only a non-null code whose type is CodeType.Disposition reaches execute. Any other type,
        // or null, goes to the else branch and throws.
        if ((completionCode != null) && (completionCode.getType() == CodeType.Disposition)) {
            execute(() -> {
                log.info("wrapupWithCode", this, ", ", completionCode);
                try {
                    // The whole code object, type included, is serialized as the body.
                    post(new CommandArgs(Command.WrapupWithCode), ProtocolHandler.getJsonObjectMapper().
                            writeValueAsString(completionCode));
                } catch (Exception e) {
                    log.error("wrapupWithCode", e, "unable to send request, exception serializing ContactNumber");
                }
            }, "Interaction.wrapupWithCode()");
        } else {
            throw new InvalidArgumentException("mandatory completion code arg is null or is incorrect code type");
        }
    }

    @Override
    public synchronized void extendWrapup() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("extendWrapup", this);
            post(new CommandArgs(Command.ExtendWrapup), null);
        }, "Interaction.extendWrapup()");
    }

    /**
     * Only the destination and the contact number are required. The time, expiry time and note may
     * be null and are passed unchanged into CallbackDetails.
     */
    @Override
    public synchronized void createCallback(DestinationI callbackDestination, ContactNumberI contactNumber,
                                            String callbackTime, String callbackExpiryTime, String callbackNote)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (callbackDestination == null) {
            throw new InvalidArgumentException("mandatory callback destination arg is null");
        }
        if (contactNumber == null) {
            throw new InvalidArgumentException("mandatory contact number arg is null");
        }
        execute(() -> {
            try {
                // The external number slot is null because the number comes from contactNumber.
                // The other overload fills the opposite slot.
                CallbackDetails callbackDetails = new CallbackDetails(callbackDestination, callbackTime, callbackExpiryTime, callbackNote, null, contactNumber);
                // Serializing first means a failure here skips both the log line and the post,
                // leaving only the error log.
                String serializedCallbackDestJson = ProtocolHandler.getJsonObjectMapper().writeValueAsString(callbackDetails);
                // The note is masked to its length. When the note is null, that part of the log
                // line is an empty string.
                log.info("createCallback", this, ", ", callbackDestination, ", time:", callbackTime, ", expiryTime:", callbackExpiryTime, (callbackNote != null) ? ", note:***sensitive-data[" + callbackNote.length() + "]***" : "", ", ", contactNumber);
                post(new CommandArgs(Command.CreateCallback), serializedCallbackDestJson);
            } catch (Exception e) {
                log.error("createCallback", e, "unable to send request, exception serializing CallbackDestination");
            }
        }, "Interaction.createCallback(contactnumber)");
    }

    /**
     * Same flow as the ContactNumberI overload, except the number is a required, non-empty,
     * free-text string.
     */
    @Override
    public synchronized void createCallback(DestinationI callbackDestination, String externalNumber,
                                            String callbackTime, String callbackExpiryTime, String callbackNote)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (callbackDestination == null) {
            throw new InvalidArgumentException("mandatory callback destination arg is null");
        }
        if (Utils.isNullOrEmpty(externalNumber)) {
            throw new InvalidArgumentException("mandatory external number arg is null or empty");
        }
        execute(() -> {
            try {
                // The contact number slot is null here, so the body carries only the external
                // number.
                CallbackDetails callbackDest = new CallbackDetails(callbackDestination, callbackTime, callbackExpiryTime, callbackNote, externalNumber, null);
                String serializedCallbackDestJson = ProtocolHandler.getJsonObjectMapper().writeValueAsString(callbackDest);
                log.info("createCallback", this, ", ", callbackDestination, ", time:", callbackTime, ", expiryTime:", callbackExpiryTime, (callbackNote != null) ? ", note:***sensitive-data[" + callbackNote.length() + "]***" : "", ", externalNumber:", externalNumber);
                post(new CommandArgs(Command.CreateCallback), serializedCallbackDestJson);
            } catch (Exception e) {
                log.error("createCallback", e, "unable to send request, exception serializing CallbackDestination");
            }
        }, "Interaction.createCallback(external)");
    }

    /**
     * The serialized destination is the whole body, with no wrapper object.
     */
    @Override
    public synchronized void initiateTransferToDestination(DestinationI destination)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (destination == null) {
            throw new InvalidArgumentException("mandatory destination arg is null");
        }
        execute(() -> {
            log.info("initiateTransferToDestination", this, ", ", destination);
            try {
                post(new CommandArgs(Command.InitiateTransferToDestination), ProtocolHandler.getJsonObjectMapper()
                		.writeValueAsString(destination));
            } catch (Exception e) {
                log.error("initiateTransferToDestination", e, "unable to send request, exception serializing Destination");
            }
        }, "Interaction.initiateTransferToDestination()");
    }

    /**
     * Same checks as initiateTransferToDestination, but the request goes as
     * Command.TransferToDestination with a wrapped body.
     */
    @Override
    public synchronized void transferToDestination(DestinationI destination)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (destination == null) {
            throw new InvalidArgumentException("mandatory destination arg is null");
        }
        execute(() -> {
            log.info("transferToDestination", this, ", ", destination);
            try {
                // The destination JSON is nested under a Destination key. The tab is JSON
                // whitespace, so the body reads {"Destination":<tab>{...}}.
                post(new CommandArgs(Command.TransferToDestination), "{\"Destination\":" + '\t' + ProtocolHandler.getJsonObjectMapper().writeValueAsString(destination) + "}");
            } catch (Exception e) {
                log.error("transferToDestination", e, "unable to send request, exception serializing Destination");
            }
        }, "Interaction.transferToDestination()");
    }

    /**
     * Same shape as initiateTransferToDestination: the serialized destination is the whole body.
     */
    @Override
    public synchronized void initiateConferenceToDestination(DestinationI destination)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (destination == null) {
            throw new InvalidArgumentException("mandatory destination arg is null");
        }
        execute(() -> {
            log.info("initiateConferenceToDestination", this, ", ", destination);
            try {
                post(new CommandArgs(Command.InitiateConferenceToDestination), ProtocolHandler.getJsonObjectMapper().
                        writeValueAsString(destination));
            } catch (Exception e) {
                log.error("initiateConferenceToDestination", e, "unable to send request, exception serializing Destination");
            }
        }, "Interaction.initiateConferenceToDestination()");
    }

    /**
     * Only a null entry is rejected. The entry is serialized whole, and only its id is logged.
     */
    @Override
    public synchronized void updateCustomerEmail(EmailListEntryI emailEntry) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (emailEntry == null) {
            throw new InvalidArgumentException("mandatory email entry arg is null");
        }
        execute(() -> {
            log.info("updateCustomerEmail", this, ", emailEntryId:", emailEntry.getId());
            try {
                post(new CommandArgs(Command.UpdateCustomerEmail), ProtocolHandler.getJsonObjectMapper().
                		writeValueAsString(emailEntry));
            } catch (Exception e) {
                log.error("updateCustomerEmail", e, "unable to send request, exception serializing EmailListEntry");
            }
        }, "Interaction.updateCustomerEmail()");
    }

    /**
     * Same shape as updateCustomerEmail, using a PhoneListEntryI and Command.UpdateCustomerPhone.
     */
    @Override
    public synchronized void updateCustomerPhone(PhoneListEntryI phoneEntry) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (phoneEntry == null) {
            throw new InvalidArgumentException("mandatory phone entry arg is null");
        }
        execute(() -> {
            log.info("updateCustomerPhone", this, ", phoneEntryId:", phoneEntry.getId());
            try {
                post(new CommandArgs(Command.UpdateCustomerPhone), ProtocolHandler.getJsonObjectMapper().
                		writeValueAsString(phoneEntry));
            } catch (Exception e) {
                log.error("updateCustomerPhone", e, "unable to send request, exception serializing PhoneListEntry");
            }
        }, "Interaction.updateCustomerPhone()");
    }

    /**
     * Same shape as updateCustomerEmail, using a PostalAddressListEntryI and
     * Command.UpdateCustomerAddress.
     */
    @Override
    public synchronized void updateCustomerAddress(PostalAddressListEntryI addressEntry) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (addressEntry == null) {
            throw new InvalidArgumentException("mandatory address entry arg is null");
        }
        execute(() -> {
            log.info("updateCustomerAddress", this, ", addressEntryId:", addressEntry.getId());
            try {
                post(new CommandArgs(Command.UpdateCustomerAddress), ProtocolHandler.getJsonObjectMapper().
                		writeValueAsString(addressEntry));
            } catch (Exception e) {
                log.error("updateCustomerAddress", e, "unable to send request, exception serializing PostalAddressListEntry");
            }
        }, "Interaction.updateCustomerAddress()");
    }

    @Override
    public synchronized void updateCustomerName(String title, String firstName, String lastName)
            throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        // Throws only when all three parts are null or empty. One non-empty part is enough to send
        // the request.
        if (Utils.isNullOrEmpty(title) && Utils.isNullOrEmpty(firstName) && Utils.isNullOrEmpty(lastName)) {
            throw new InvalidArgumentException("all name arguments are empty or null");
        }
        execute(() -> {
            log.info("updateCustomerName", this, ", title:", title, ", firstName:", firstName, ", lastName:", lastName);
            CommandArgs args = new CommandArgs(Command.UpdateCustomerName);
            // Only non-empty parts become arguments. For example, a null title, first name Ann and
            // an empty last name send just FirstName=Ann.
            if (!Utils.isNullOrEmpty(title)) {
            	args.appendArg(CommandArgs.Argument.Title, title);
            }
            if (!Utils.isNullOrEmpty(firstName)) {
            	args.appendArg(CommandArgs.Argument.FirstName, firstName);
            }
            if (!Utils.isNullOrEmpty(lastName)) {
            	args.appendArg(CommandArgs.Argument.LastName, lastName);
            }
            post(args, null);
        }, "Interaction.updateCustomerName()");
    }

    /**
     * The free-form destination must be non-empty and is sent as the command argument.
     */
    @Override
    public synchronized void previewDialFreeForm(String destination) throws ObjectInvalidException, InvalidArgumentException {
        checkForDeletion();
        if (Utils.isNullOrEmpty(destination)) {
            throw new InvalidArgumentException("mandatory destination argument is null or empty");
        }
        execute(() -> {
            log.info("previewDialFreeForm", this, ", dest:", destination);
            post(new CommandArgs(Command.PreviewDialFreeForm,destination),null);
        }, "Interaction.previewDialFreeForm()");
    }

    /**
     * endConference and changeConferenceOwner post their command with no body or argument.
     */
    @Override
    public synchronized void endConference() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("endConference", this);
            post(new CommandArgs(Command.EndConference),null);
        }, "Interaction.endConference()");
    }

    @Override
    public synchronized void changeConferenceOwner() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("changeConferenceOwner", this);
            post(new CommandArgs(Command.ChangeConferenceOwner), null);
        }, "Interaction.changeConferenceOwner()");
    }
    
    /**
     * Sends an OPEN request straight through the client's ProtocolHandler, not through post or
     * get, to the multimedia path built from this id.
     */
    @Override
    public synchronized void openMedia() throws ObjectInvalidException {
        checkForDeletion();
        execute(() -> {
            log.info("openMedia",this);
            if(client != null) {
                client.getProtocolHandler().send(ProtocolHandler.ProtocolRequestType.OPEN, getMultimediaInteractionPath(id),
                		new CommandArgs(Command.OpenMedia), null);
            } else {
                // With no client, the request is dropped after a warning and no exception reaches
                // the caller.
                log.warn("open", "client object is null");
            }
        }, "Interaction.openMedia()");
    }

    /**
     * Resets participationReason to the field's initial value, then lets BaseInteraction clear its
     * own cached fields.
     */
    @Override
    void clearOldCachedDataBeforeUpdate() {
        participationReason = StateReason.Default;
        super.clearOldCachedDataBeforeUpdate();
    }

    /**
     * Reports the Interaction object type to the notification code in the superclass.
     */
    @Override
    NotificationDescription.ObjectType getObjectType() {
        return NotificationDescription.ObjectType.Interaction;
    }

	/**
	 * Builds a JSON-like string for logs. Intrinsics, UUI and data show only counts, lengths or
	 * format, and customer details and agent notes show only a marker when present.
	 */
	@Override
	public String toJsonStringMaskSensitive() {
		// Optional entries are left out entirely when null. Entries such as UserID, Address and
		// CallingAddress always appear, even when null.
		return "{ID:" + id +
			     ",ContactID:" + contactId +
			     ",IsMonitored:" + isMonitored +
			     ",ContactType:" + contactType +
			     ",RemoteParticipants:" + remoteParticipants +
			     ",IsMultimedia:" + isMultimedia +
			     ",UserID:" + userId + 
			     ",ResourceID:" + resourceId +				    
			     ",State:" + state +
			     ",StateReason:" + reason +
			     ",ParticipationReason:" + participationReason +
			     ",Address:" + address +
			     ((skillset != null) ? ",Skillset:" + skillset : "") +
			     ",CallingAddress:" + callingAddress +
			     ",CalledAddress:" + calledAddress +
			     ",ActivityCode:" + activityCode +
			     ((intrinsics != null) ? ",Intrinsics:***sensitive-data["  + intrinsics.get().size() + "]***" : "") +
			     ((originalDestination != null) ? ",OriginalDestination:" + originalDestination : "") +
			     ((uui != null) ? ",UUI:***sensitive-data[" + uui.length() + "]***" : "") +
			     ((data != null) ? ",Data:***sensitive-data[" + data.getFormat() + "][" + data.length() + "]***" : "") +
			     ((mainContactId != null) ? ",MainContactID:" + mainContactId : "") +
			     ((customerDetails != null) ? ",Customer:***sensitive-data***" : "") +
			     ((agentNotes != null) ? ",AgentNotes:***sensitive-data***" : "") +
			     ",WrapupTimer:" + wrapupTimer +
			     ((campaignName != null) ? ",CampaignName:" + campaignName : "") +
			     ((agentScript != null) ? ",AgentScript:" + agentScript : "") +
			     ((contactNumbers != null) ? ",ContactNumbers:" + contactNumbers : "") +
			     ((consultDestinationTypes != null) ? ",ConsultDestTypes:" + consultDestinationTypes : "") +
			     ((callbackDestinationTypes != null) ? ",CallbackDestTypes:" + callbackDestinationTypes : "") +
			     ", screenPops=" + screenPops +
			     ",PreviewTimer:" + previewTimer +
			     ",Functions:" + availableCommands +
			     "}";		  	
	}
	
    /**
     * No lock and no deletion check. It returns null until a closed reason code has been
     * deserialized.
     */
    @Override
    public CloseReasonCode getClosedReasonCode() {
		// Read from the JSON property ClosedReasonCode, the key the request bodies set it with.
		return closedReasonCode;
	}
    
	/**
	 * Lists only this class's fields, not BaseInteraction's.
	 */
	@Override
	public String toString() {
		// Prints customerDetails and agentNotes in full, whereas toJsonStringMaskSensitive masks
		// them.
		return "Interaction [resourceId=" + resourceId + ", participationReason=" + participationReason
				+ ", readOnlyIntrinsics=" + readOnlyIntrinsics + ", customerDetails=" + customerDetails
				+ ", agentNotes=" + agentNotes + ", wrapupTimer=" + wrapupTimer + ", campaignName=" + campaignName
				+ ", agentScript=" + agentScript + ", contactNumbers=" + contactNumbers + ", consultDestinationTypes="
				+ consultDestinationTypes + ", webChatAgentLabel=" + webChatAgentLabel + ", callbackDestinationTypes="
				+ callbackDestinationTypes + ", previewTimer=" + previewTimer + ", isConsult=" + isConsult
				+ ", isConference=" + isConference + ", closedReasonCode=" + closedReasonCode + ", screenPops="
				+ screenPops + ", media=" + media + ", mediaPath=" + mediaPath + "]";
	}	
}
