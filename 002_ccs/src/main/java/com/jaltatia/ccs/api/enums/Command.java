/*
 * Enumerates the commands a client can send, and the commands the server lists as allowed for an
 * object. They cover agent state, call control, conference, consult and transfer, monitoring,
 * e-mail and chat, customer data updates, and code and destination lookups.
 */
package com.jaltatia.ccs.api.enums;

/** Constant names are the command tokens sent to the server and read from its "Functions" lists. */
public enum Command {
    /**
     * The constant name itself is the token, so renaming a constant changes what is sent and
     * matched. The constants run in alphabetical order, so a new one belongs in its sorted place.
     */
    AddAgentNote, AddAttachments, AddToDNC, AfterCallWork, Answer, BargeIn, CallSupervisor, ChangeConferenceOwner,
    ClearNotification, Coach, CompleteConference, CompleteTransfer, Consult, Create, CreateCallback, Emergency, End,
    EndConference, EndConsult, ExtendWrapup, ForceLogout, ForceNotReady, ForceReady,
    GetActivityCodes, GetApprovalStatus, GetAutoPhrases, GetCallbackDestinations, GetConfiguration,
    GetConsultDestinationTypes, GetConsultDestinations, GetCustomFields, GetCustomerHistory,
    GetCustomerInteractionMedia, GetDispositionCodes, GetOffsiteSettings, GetPagePushUrls, GetSkillsets,
    GetSuggestedResponses, Hold, InitiateConference, InitiateConferenceToDestination, InitiateTransfer,
    InitiateTransferToDestination, IsTyping, JoinConference, Login, LoginOffsite, Logout, MonitorAgents, NewMessage,
    NotReady, Observe, ObserveDn, OpenMedia, Originate, OriginateEmail, PagePush, PlayDTMF, PreviewCancel, PreviewDial,
    PreviewDialFreeForm, Ready, RecoverOffsite, Redial, RefreshAgentNotes, RemoveData, RemoveIntrinsic, Reply,
    Reschedule, Retrieve, ReviewEmail, SetActivityCode, SetData, SetIntrinsic, SetLanguage, SetUUI, SignIn,
    TransferToDestination, Unhold, UnmonitorAgents, UpdateClosedReasonCode, UpdateCustomerAddress,
    UpdateCustomerEmail, UpdateCustomerName, UpdateCustomerPhone, Whisper, Wrapup, WrapupWithCode
}
