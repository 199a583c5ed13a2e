package com.jaltatia.ccs;

import static com.jaltatia.ccs.api.enums.NotificationType.DELETE;
import static com.jaltatia.ccs.api.enums.NotificationType.ERROR;
import static com.jaltatia.ccs.api.enums.NotificationType.NEW;
import static com.jaltatia.ccs.api.enums.NotificationType.RESPONSE;
import static com.jaltatia.ccs.api.enums.NotificationType.UPDATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.ccs.api.ApprovalAuditInformationI;
import com.jaltatia.ccs.api.ApprovalInformationI;
import com.jaltatia.ccs.api.AutoPhrasesI;
import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.CustomFieldListI;
import com.jaltatia.ccs.api.CustomerDataI;
import com.jaltatia.ccs.api.CustomerHistoryI;
import com.jaltatia.ccs.api.DataI;
import com.jaltatia.ccs.api.DestinationI;
import com.jaltatia.ccs.api.DestinationListI;
import com.jaltatia.ccs.api.EmailListEntryI;
import com.jaltatia.ccs.api.EmailMediaI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.OffsiteSettingsI;
import com.jaltatia.ccs.api.PagePushUrlListI;
import com.jaltatia.ccs.api.PhoneListEntryI;
import com.jaltatia.ccs.api.PostalAddressListEntryI;
import com.jaltatia.ccs.api.ResourceI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.WebChatMediaI;
import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.CodeType;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.enums.ErrorCode;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.NotificationCode;
import com.jaltatia.ccs.api.enums.OffsiteMode;
import com.jaltatia.ccs.api.enums.OffsiteState;
import com.jaltatia.ccs.api.enums.ResourceState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.enums.UserState;
import com.jaltatia.ccs.core.CommandArgs;
import com.jaltatia.ccs.core.CustomerInteractionMediaList;
import com.jaltatia.ccs.core.OutboundAttachment;
import com.jaltatia.ccs.core.RemoteParticipant;
import com.jaltatia.ccs.core.SuggestedResponses;
import com.jaltatia.ccs.core.WebChatMedia;
import com.jaltatia.ccs.stubs.ccserver.ContactCenterStandIn;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** One test per SDK job, each through the public API against the contact-center stand-in. */
public class SdkJobsTest extends StandInTestBase {

	@Test
	public void signInAndRefusedPassword() throws Exception {
		Events agent = signIn("agent1");
		assertEquals(ClientState.AUTHENTICATED, agent.client.getState());
		// The not-ready code numbered "10" must be named "Lunch"; name returns null when no code
		// has that number, so a missing code fails here rather than throwing.
		assertEquals("Lunch", name(agent.session.getNotReadyReasonCodes(), "10"));

		// A refused password is reported twice, once against the session and once against the
		// client, and both carry AuthenticationFailure before the client settles in DISCONNECTED.
		Events refused = connect("agent1", "wrong");
		assertEquals(ErrorCode.AuthenticationFailure, refused.await(ERROR, SessionI.class, e -> true).getError().getErrorCode());
		assertEquals(ErrorCode.AuthenticationFailure, refused.await(ERROR, ClientI.class, e -> true).getError().getErrorCode());
		assertEquals(ClientState.DISCONNECTED, refused.client.getState());
	}

	@Test
	public void disconnectReconnectAndClientStates() throws Exception {
		Events agent = signIn("agent1");
		int port = standIn.getPort();
		standIn.stop();
		// Losing the server deletes the session; the restart lets the client build a new session,
		// which must then be the one the client reports.
		agent.await(DELETE, SessionI.class);
		standIn = ContactCenterStandIn.start(port);
		SessionI again = agent.await(NEW, SessionI.class);
		assertEquals(again, agent.client.getSession());
		// containsAll checks only that each state was passed through, not their order or how
		// often.
		assertTrue(agent.clientStates.containsAll(List.of(ClientState.CONNECTING, ClientState.CONNECTED, ClientState.AUTHENTICATED)));

		agent.client.disconnect();
		// Even a disconnect the application asked for surfaces as an ERROR on the client, with
		// DisconnectedByApplication, and the session is deleted afterwards.
		assertEquals(ErrorCode.DisconnectedByApplication, agent.await(ERROR, ClientI.class, e -> true).getError().getErrorCode());
		assertEquals(ClientState.DISCONNECTED, agent.client.getState());
		agent.await(DELETE, SessionI.class);
	}

	@Test
	public void agentStatesAndNotifications() throws Exception {
		Events agent = signIn("agent1");
		UserI me = openUser(agent);
		// A freshly opened user is LoggedOut; login lands in NotReady, not Ready, so ready() is a
		// separate step.
		assertEquals(UserState.LoggedOut, me.getState());
		assertTrue(me.canLogin());
		me.login("agent1pw", "zone1");
		awaitState(agent, me, UserState.NotReady);
		me.ready();
		awaitState(agent, me, UserState.Ready);
		// notReady and afterCallWork take a code number that the user then resolves to a name:
		// "10" gives "Lunch", "20" gives "Paperwork".
		me.notReady("10");
		awaitState(agent, me, UserState.NotReady);
		assertEquals("Lunch", me.getCode().getName());
		me.afterCallWork("20");
		awaitState(agent, me, UserState.AfterCallWork);
		assertEquals("Paperwork", me.getCode().getName());

		Events sup = signIn("supervisor1");
		monitoredAgent(sup, openUser(sup), "agent1").forceReady();
		// Other updates may reach the user first, so the wait is for one that carries a
		// notification; the supervisor's force-ready shows up as ForcedReady with the state
		// already Ready.
		agent.await(UPDATE, UserI.class, e -> me.getNotification() != null);
		assertEquals(NotificationCode.ForcedReady, me.getNotification().getCode());
		assertEquals(UserState.Ready, me.getState());
		me.clearNotification();
		// Clearing is confirmed only by a later update in which the notification has become null.
		agent.await(UPDATE, UserI.class, e -> me.getNotification() == null);
		me.logout();
		awaitState(agent, me, UserState.LoggedOut);
	}

	@Test
	public void offsite() throws Exception {
		Events agent = signIn("agent1");
		UserI me = openUser(agent);
		me.getOffsiteSettings();
		// getOffsiteSettings returns nothing itself; the settings arrive as RESPONSE data on the
		// user and are picked out by type.
		OffsiteSettingsI settings = response(agent, UserI.class, OffsiteSettingsI.class);
		assertEquals(OffsiteMode.Enabled, settings.getMode());
		me.loginOffsite(settings.getPhones().get(0), "agent1pw");
		agent.await(UPDATE, UserI.class, e -> me.getOffsiteStatus().getState() == OffsiteState.LoggedIn);
		assertEquals("5550100", me.getOffsiteStatus().getPhone());
		// An offsite login leaves the user NotReady, and recoverOffsite is confirmed by the
		// offsite state returning to LoggedOut.
		assertEquals(UserState.NotReady, me.getState());
		assertTrue(me.canRecoverOffsite());
		me.recoverOffsite();
		agent.await(UPDATE, UserI.class, e -> me.getOffsiteStatus().getState() == OffsiteState.LoggedOut);
	}

	@Test
	public void originateAndCallSupervisor() throws Exception {
		Events agent = signIn("agent1");
		// Resources and interactions must both be opened before originating so that the line and
		// the new call arrive as NEW notifications.
		agent.session.openResources(agent);
		ResourceI line = agent.await(NEW, ResourceI.class);
		assertEquals("2001", line.getAddressName());
		assertTrue(line.canOriginate());
		agent.session.openInteractions(agent);
		line.originateVoiceCall("5550199", ContactType.Voice);
		InteractionI call = agent.await(NEW, InteractionI.class);
		assertEquals("5550199", call.getCalledAddress());
		// The line is Busy while the call exists and goes back to Idle only after the call is
		// deleted.
		agent.await(UPDATE, ResourceI.class, e -> line.getState() == ResourceState.Busy);
		call.end();
		agent.await(DELETE, InteractionI.class);
		agent.await(UPDATE, ResourceI.class, e -> line.getState() == ResourceState.Idle);
		line.callSupervisor();
		// callSupervisor creates a separate interaction whose called address is a SIP URI rather
		// than the plain extension.
		assertEquals("sip:2003@127.0.0.1", agent.await(NEW, InteractionI.class).getCalledAddress());
	}

	@Test
	public void answerHoldEndAndEmergency() throws Exception {
		Events agent = signIn("agent1");
		InteractionI call = offer(agent, "voice");
		assertEquals(InteractionState.Alerting, call.getState());
		assertTrue(call.canAnswer());
		call.answer();
		awaitState(agent, call, InteractionState.Active);
		call.hold();
		awaitState(agent, call, InteractionState.Held);
		call.unhold();
		awaitState(agent, call, InteractionState.Active);
		// emergency opens a second interaction to the same SIP address while the original call
		// stays, which is why the delete wait below matches the call by identity.
		call.emergency();
		assertEquals("sip:2003@127.0.0.1", agent.await(NEW, InteractionI.class).getCalledAddress());
		call.end("R1", "all done", false);
		agent.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == call);
		// The closed reason code passed to end is still readable on the call after it is deleted.
		assertEquals("R1", call.getClosedReasonCode().toString());
	}

	@Test
	public void consultConferenceTransferJoinAndDestinations() throws Exception {
		Events ann = signIn("agent1");
		Events bob = signIn("agent2");
		// Bob opens interactions before the consult, otherwise his leg would never arrive as NEW.
		bob.session.openInteractions(bob);
		InteractionI call = answered(ann, "voice");
		call.getConsultDestinationTypes();
		assertTrue(response(ann, InteractionI.class, DestinationListI.class).getDestinations().stream()
				.anyMatch(d -> d.getDestinationType() == DestinationType.Skill));
		call.getConsultDestinations(DestinationType.User);
		// The destination numbered "2002" is agent2's; get() throws if the user list lacks it.
		DestinationI bobDest = response(ann, InteractionI.class, DestinationListI.class).getDestinations().stream()
				.filter(d -> d.getNumber().equals("2002")).findFirst().get();

		call.consult(bobDest.getNumber());
		// A consult creates a second interaction on Ann's side, flagged isConsult, and puts the
		// original call on hold.
		InteractionI leg = ann.await(NEW, InteractionI.class, e -> e.getNotificationObject().isConsult()).getNotificationObject();
		InteractionI bobLeg = bob.await(NEW, InteractionI.class);
		awaitState(ann, call, InteractionState.Held);
		// Completing the conference deletes Ann's consult leg, turns her original call into a
		// conference, and gives Bob's leg StateReason ConferenceComplete.
		call.completeConference();
		ann.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == leg);
		ann.await(UPDATE, InteractionI.class, e -> e.getNotificationObject() == call && call.isConference());
		bob.await(UPDATE, InteractionI.class, e -> bobLeg.getStateReason() == StateReason.ConferenceComplete);
		// Only after ownership moves to Bob does canEndConference become true on his leg; ending
		// it removes Ann's call too.
		bobLeg.changeConferenceOwner();
		bob.await(UPDATE, InteractionI.class, e -> bobLeg.canEndConference());
		bobLeg.endConference();
		ann.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == call);

		InteractionI second = answered(ann, "voice");
		// A transfer deletes the call on Ann's side and it reaches Bob as a new interaction with
		// StateReason TransferComplete.
		second.transferToDestination(bobDest);
		ann.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == second);
		assertEquals(StateReason.TransferComplete, bob.await(NEW, InteractionI.class).getStateReason());

		InteractionI first = answered(ann, "voice");
		InteractionI other = answered(ann, "voice");
		// Joining merges other into first: other is deleted and first becomes the conference.
		first.joinConference(other);
		ann.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == other);
		ann.await(UPDATE, InteractionI.class, e -> e.getNotificationObject() == first && first.isConference());
	}

	@Test
	public void codesAndWrapup() throws Exception {
		Events agent = signIn("agent1");
		InteractionI call = answered(agent, "voice");
		call.getActivityCodes();
		// Activity codes arrive as a typed code list; setting "1" then resolves to the name
		// "Sale".
		assertEquals(CodeType.Activity, response(agent, InteractionI.class, CodeListI.class).getCodeType());
		call.setActivityCode("1");
		agent.await(UPDATE, InteractionI.class, e -> call.getActivityCode() != null);
		assertEquals("Sale", call.getActivityCode().getName());
		call.requestDispositionCodes();
		CodeListI disposition = response(agent, InteractionI.class, CodeListI.class);
		assertEquals(CodeType.Disposition, disposition.getCodeType());
		call.wrapup();
		awaitState(agent, call, InteractionState.Wrapup);
		// Entering wrapup starts the timer at 60, and extendWrapup raises it to 120.
		assertEquals(60, call.getWrapupTimer());
		call.extendWrapup();
		agent.await(UPDATE, InteractionI.class, e -> call.getWrapupTimer() == 120);
		// The disposition code numbered "30" is taken from the list fetched earlier; wrapping up
		// with it replaces the activity code name with "Resolved".
		ContactCenterCodeI resolved = disposition.getCodes().stream().filter(c -> c.getNumber().equals("30")).findFirst().get();
		call.wrapupWithCode(resolved);
		agent.await(UPDATE, InteractionI.class, e -> "Resolved".equals(call.getActivityCode().getName()));
		call.end();
		agent.await(DELETE, InteractionI.class);
	}

	@Test
	public void dataIntrinsicsUuiNotesAndCloseReason() throws Exception {
		Events agent = signIn("agent1");
		InteractionI call = answered(agent, "voice");
		// Each data change is only visible after its UPDATE; removeData leaves getData null rather
		// than empty.
		call.setData(DataI.create(Map.of("account", "42")));
		agent.await(UPDATE, InteractionI.class, e -> call.getData() != null);
		assertEquals("42", call.getData().getKvpData().get("account"));
		call.removeData();
		agent.await(UPDATE, InteractionI.class, e -> call.getData() == null);
		// Intrinsics are keyed by name, and removing one makes getIntrinsic return null for that
		// key.
		call.setIntrinsic("Reason", "Upgrade");
		agent.await(UPDATE, InteractionI.class, e -> call.getIntrinsic("Reason") != null);
		assertEquals("Upgrade", call.getIntrinsic("Reason").getValue());
		call.removeIntrinsic("Reason");
		agent.await(UPDATE, InteractionI.class, e -> call.getIntrinsic("Reason") == null);
		call.setUUI("uui-7");
		agent.await(UPDATE, InteractionI.class, e -> "uui-7".equals(call.getUUI()));
		call.addAgentNote("call back tomorrow");
		agent.await(UPDATE, InteractionI.class, e -> call.getAgentNotes().contains("call back tomorrow"));
		// The closed reason code can be changed while the call is still open.
		call.updateClosedReasonCode("R7");
		agent.await(UPDATE, InteractionI.class, e -> call.getClosedReasonCode() != null);
		assertEquals("R7", call.getClosedReasonCode().getCode());
	}

	@Test
	public void callbackAndPreviewDial() throws Exception {
		Events agent = signIn("agent1");
		InteractionI call = answered(agent, "voice");
		call.getCallbackDestinations(DestinationType.Skill);
		// The first Skill destination is used as the callback target.
		DestinationI sales = response(agent, InteractionI.class, DestinationListI.class).getDestinations().get(0);
		call.createCallback(sales, "5550123", "2030-01-01T10:00", "2030-01-01T18:00", "about order 4711");
		// The callback arrives as a new interaction in Preview, told apart from the answered call
		// by that state, with the given number as its first contact number.
		InteractionI callback = agent.await(NEW, InteractionI.class, e -> e.getNotificationObject().getState() == InteractionState.Preview)
				.getNotificationObject();
		assertEquals("5550123", callback.getContactNumbers().get(0).getNumber());
		callback.previewDial(callback.getContactNumbers().get(0));
		awaitState(agent, callback, InteractionState.Active);
		assertEquals("sip:5550123@127.0.0.1", callback.getCalledAddress());
		callback.wrapup();
		awaitState(agent, callback, InteractionState.Wrapup);
		// Redial is allowed from wrapup and returns the callback to Active.
		assertTrue(callback.canRedial());
		callback.redial(callback.getContactNumbers().get(0));
		awaitState(agent, callback, InteractionState.Active);

		InteractionI preview = offer(agent, "preview");
		// addToDNC is confirmed by the first phone entry of the customer details being flagged
		// do-not-call.
		preview.addToDNC();
		agent.await(UPDATE, InteractionI.class, e -> e.getNotificationObject() == preview
				&& preview.getCustomerDetails().getPhoneList().get(0).getDoNotCall());
		// Free-form dialling uses a number that is not in the contact list.
		preview.previewDialFreeForm("5550177");
		awaitState(agent, preview, InteractionState.Active);
		assertEquals("sip:5550177@127.0.0.1", preview.getCalledAddress());
		InteractionI cancelled = offer(agent, "preview");
		cancelled.previewCancel();
		// Cancelling a preview deletes the interaction instead of moving it to another state.
		agent.await(DELETE, InteractionI.class, e -> e.getNotificationObject() == cancelled);
	}

	@Test
	public void customerRecordHistoryAndMedia() throws Exception {
		Events agent = signIn("agent1");
		InteractionI mail = answered(agent, "email");
		// Arguments are title, first name and last name, as the assertions on "Dr" and "Jane"
		// show.
		mail.updateCustomerName("Dr", "Jane", "Doe");
		agent.await(UPDATE, InteractionI.class, e -> e.getNotificationObject() == mail && "Jane".equals(mail.getCustomerDetails().getFirstName()));
		assertEquals("Dr", mail.getCustomerDetails().getTitle());
		// Each entry is edited locally and then sent; the waits re-read the customer details, so
		// they check what the server echoed back, not the local object.
		EmailListEntryI email = mail.getCustomerDetails().getEmailList().get(0);
		email.setEmailAddress("jane.doe@example.com");
		mail.updateCustomerEmail(email);
		agent.await(UPDATE, InteractionI.class, e -> mail.getCustomerDetails().getEmailList().get(0).getEmailAddress().equals("jane.doe@example.com"));
		PhoneListEntryI phone = mail.getCustomerDetails().getPhoneList().get(0);
		phone.setPhoneNumber("0456");
		mail.updateCustomerPhone(phone);
		agent.await(UPDATE, InteractionI.class, e -> mail.getCustomerDetails().getPhoneList().get(0).getPhoneNumber().equals("0456"));
		PostalAddressListEntryI address = mail.getCustomerDetails().getPostalAddressList().get(0);
		address.setLine1("2 High Street");
		mail.updateCustomerAddress(address);
		agent.await(UPDATE, InteractionI.class, e -> mail.getCustomerDetails().getPostalAddressList().get(0).getLine1().equals("2 High Street"));

		mail.requestCustomerHistory();
		CustomerHistoryI history = response(agent, InteractionI.class, CustomerHistoryI.class);
		assertEquals("C1", history.getContactId());
		String contactId = mail.getContactId();
		// The history must list the current mail's own contact id among the customer's
		// interactions.
		assertTrue(history.getCustomerInteractions().stream().anyMatch(c -> c.getContactId().equals(contactId)));
		mail.requestCustomerInteractionMedia(contactId);
		CustomerInteractionMediaList media = response(agent, InteractionI.class, CustomerInteractionMediaList.class);
		assertEquals("Order 4711", media.getCustomerInteractionMediaItems().get(0).getSubject());
	}

	@Test
	public void emailReplyAttachmentsCreateAndReschedule() throws Exception {
		Events agent = signIn("agent1");
		UserI me = loggedIn(agent);
		InteractionI mail = answered(agent, "email");
		mail.openMedia();
		EmailMediaI inbound = agent.await(NEW, EmailMediaI.class);
		assertEquals("Order 4711", inbound.getSubject());
		inbound.requestSuggestedResponses();
		// Suggested responses arrive as RESPONSE data on the email media and are cast to the core
		// class to reach the list.
		SuggestedResponses suggested = (SuggestedResponses) agent.await(RESPONSE, EmailMediaI.class, e -> e.getResponseData() != null).getResponseData();
		inbound.reply(inbound.getFrom(), "", "", "Re: " + inbound.getSubject(), suggested.getSuggestedResponses()[0].getBody(), "shipped", true, false);
		// The reply becomes its own email media object, whose status stays AwaitingAttachments
		// until the upload is completed.
		EmailMediaI reply = agent.await(RESPONSE, EmailMediaI.class, e -> true).getNotificationObject();
		assertEquals("AwaitingAttachments", reply.getStatus());
		// The size is the UTF-8 byte length, 19 for this text, and the upload's response body
		// becomes the internal file name handed back with completeAttachmentsUpload.
		byte[] file = "order 4711: 2 items".getBytes(StandardCharsets.UTF_8);
		OutboundAttachment attachment = new OutboundAttachment();
		attachment.setName("order.txt");
		attachment.setSize(file.length);
		attachment.setInternalFileName(upload(reply.getUploadAttachmentUrl() + "?name=order.txt", file));
		reply.completeAttachmentsUpload(new OutboundAttachment[] {attachment});
		agent.await(UPDATE, EmailMediaI.class, e -> "Sent".equals(e.getNotificationObject().getStatus()));
		((EmailMediaI) mail.getMedia()).reschedule("2030-01-02T09:00", "customer away", "UTC");
		// Rescheduling is read through mail.getMedia() each time, so the check sees whatever media
		// object the interaction holds now.
		agent.await(UPDATE, EmailMediaI.class, e -> "Rescheduled".equals(((EmailMediaI) mail.getMedia()).getStatus()));

		me.getSkillsetsForContactType(ContactType.EMail);
		// The first email skillset's number is later passed through Integer.valueOf, so it must be
		// numeric or create throws NumberFormatException.
		DestinationI sales = response(agent, UserI.class, DestinationListI.class).getDestinations().get(0);
		me.initiateAdhocEmail();
		// An ad hoc email appears as a new interaction in Initiated state.
		InteractionI adhoc = agent.await(NEW, InteractionI.class, e -> e.getNotificationObject().getState() == InteractionState.Initiated)
				.getNotificationObject();
		adhoc.getSkillsets();
		assertEquals(DestinationType.Skill, response(agent, InteractionI.class, DestinationListI.class).getDestinationType());
		adhoc.openMedia();
		EmailMediaI draft = agent.await(NEW, EmailMediaI.class);
		draft.create("john.smith@example.com", "", "", "Spring offer", "10% off this week", "", false, Integer.valueOf(sales.getNumber()), false);
		agent.await(RESPONSE, EmailMediaI.class, e -> true);
		// After create's RESPONSE the interaction's media already reports Sent and carries the new
		// subject.
		assertEquals("Sent", ((EmailMediaI) adhoc.getMedia()).getStatus());
		assertEquals("Spring offer", ((EmailMediaI) adhoc.getMedia()).getSubject());
	}

	@Test
	public void webChat() throws Exception {
		Events agent = signIn("agent1");
		InteractionI chat = answered(agent, "webchat");
		chat.openMedia();
		// The cast to the core class is needed for getIsCustomerConnected.
		WebChatMedia media = (WebChatMedia) agent.await(NEW, WebChatMediaI.class);
		assertTrue(media.getIsCustomerConnected());
		media.sendMessage("How can I help?", false);
		// chatMedia re-reads the interaction's media on each call, so predicates see the current
		// object.
		agent.await(UPDATE, WebChatMediaI.class, e -> "How can I help?".equals(chatMedia(chat).getMessage()));
		// After one sent message the transcript holds two messages.
		assertEquals(2, chatMedia(chat).getTranscript().getMessages().length);
		chatMedia(chat).sendIsTypingRequest();
		// String.valueOf lets the comparison work whatever getMessageType returns, null included.
		agent.await(UPDATE, WebChatMediaI.class, e -> "IsTyping".equals(String.valueOf(chatMedia(chat).getMessageType())));
		chatMedia(chat).sendPagePushUrl("https://www.example.com/orders");
		agent.await(UPDATE, WebChatMediaI.class, e -> "https://www.example.com/orders".equals(chatMedia(chat).getUrl()));
		chat.requestAutoPhrases();
		assertEquals("Greeting", response(agent, InteractionI.class, AutoPhrasesI.class).getAutoPhrases().get(0).getName());
		chat.requestPagePushUrls();
		// The push URL at index 1, the second entry, must be named "FAQ".
		assertEquals("FAQ", response(agent, InteractionI.class, PagePushUrlListI.class).getPagePushUrls().get(1).getName());
	}

	@Test
	public void supervisorMonitorForceObserveBargeInWhisper() throws Exception {
		Events agent = signIn("agent1");
		UserI me = loggedIn(agent);
		Events sup = signIn("supervisor1");
		UserI boss = openUser(sup);
		sup.session.openInteractions(sup);
		assertTrue(boss.canMonitorUsers());
		MonitoredUserI ann = monitoredAgent(sup, boss, "agent1");
		assertTrue(ann.canForceReady());
		ann.forceReady();
		// Force-ready needs the agent logged in, which is why loggedIn was used above.
		sup.await(UPDATE, MonitoredUserI.class, e -> ann.getState() == UserState.Ready);

		InteractionI chat = answered(agent, "webchat");
		ann.monitorInteractions(sup);
		// The monitored interaction shares its id with the agent's own chat.
		MonitoredInteractionI watched = sup.await(NEW, MonitoredInteractionI.class);
		assertEquals(chat.getId(), watched.getId());
		watched.observe();
		// Observing gives the supervisor a new interaction with StateReason Observe; a second
		// observe is refused with an ERROR naming Command.Observe.
		InteractionI observed = sup.await(NEW, InteractionI.class);
		assertEquals(StateReason.Observe, observed.getStateReason());
		watched.observe();
		assertEquals(Command.Observe, sup.await(ERROR, MonitoredInteractionI.class, e -> true).getError().getCommand());
		watched.bargeIn();
		// Barge-in switches the supervisor's reason and turns the agent's chat into a conference;
		// whisper switches the reason back to Observe.
		sup.await(UPDATE, InteractionI.class, e -> observed.getStateReason() == StateReason.BargeIn);
		agent.await(UPDATE, InteractionI.class, e -> chat.isConference());
		watched.whisper();
		sup.await(UPDATE, InteractionI.class, e -> observed.getStateReason() == StateReason.Observe);

		ann.forceNotReady();
		sup.await(UPDATE, MonitoredUserI.class, e -> ann.getState() == UserState.NotReady);
		// Forcing NotReady on a user who is already NotReady is refused with an ERROR naming the
		// command.
		ann.forceNotReady();
		assertEquals(Command.ForceNotReady, sup.await(ERROR, MonitoredUserI.class, e -> true).getError().getCommand());
		ann.forceLogout();
		sup.await(UPDATE, MonitoredUserI.class, e -> ann.getState() == UserState.LoggedOut);
		ann.unmonitorInteractions();
		sup.await(DELETE, MonitoredInteractionI.class);
		boss.unmonitorUsers();
		// unmonitorUsers produces one DELETE per monitored user, two here.
		sup.await(DELETE, MonitoredUserI.class);
		sup.await(DELETE, MonitoredUserI.class);
	}

	@Test
	public void customerEvents() throws Exception {
		Events agent = signIn("agent1");
		InteractionI call = answered(agent, "voice");
		agent.session.openCustomer(agent);
		// Customer data arrives as RESPONSE notifications, so the name change on the call pushes a
		// second, updated record.
		assertEquals("John", agent.await(RESPONSE, CustomerDataI.class).getCustomerList().getCustomerList()[0].getFirstName());
		// Null title and last name leave those parts unchanged; only the first name becomes
		// "Jane".
		call.updateCustomerName(null, "Jane", null);
		assertEquals("Jane", agent.await(RESPONSE, CustomerDataI.class).getCustomerList().getCustomerList()[0].getFirstName());
	}

	@Test
	public void customFieldsApprovalReviewCoachObserveDnAndFlags() throws Exception {
		Events ann = signIn("agent1");
		InteractionI mail = answered(ann, "email");
		assertTrue(mail.canGetCustomFields());
		mail.getCustomFields();
		assertTrue(response(ann, InteractionI.class, CustomFieldListI.class).getCustomFields().stream()
				.anyMatch(f -> f.getName().equals("OrderNumber") && f.getValue().equals("4711")));
		mail.openMedia();
		EmailMediaI inbound = ann.await(NEW, EmailMediaI.class);
		inbound.reply(inbound.getFrom(), "", "", "Re: Order 4711", "It ships today.", "", false, false);
		ann.await(RESPONSE, EmailMediaI.class, e -> true);
		mail.requestApprovalStatus();
		ApprovalInformationI approval = response(ann, InteractionI.class, ApprovalInformationI.class);
		// The reply is held for approval: status Pending, with the reply body as the data to
		// approve.
		assertEquals("Pending", approval.getCurrentStatus());
		assertEquals("It ships today.", approval.getEmailApproveData().getBody());
		mail.requestReviewEmail("Approved", Map.of(CommandArgs.Argument.Title, "ok"), "true");
		ApprovalAuditInformationI audit = response(ann, InteractionI.class, ApprovalAuditInformationI.class);
		assertEquals("Approved", audit.getStatus());
		assertEquals("Ann Agent", audit.getAuthor());

		Events sup = signIn("supervisor1");
		sup.session.openInteractions(sup);
		InteractionI call = answered(ann, "voice");
		monitoredAgent(sup, openUser(sup), "agent1").monitorInteractions(sup);
		// The earlier email is monitored too, so the watched interaction is matched by the call's
		// id.
		MonitoredInteractionI watched = sup.await(NEW, MonitoredInteractionI.class, e -> e.getNotificationObject().getId().equals(call.getId()))
				.getNotificationObject();
		watched.observe();
		InteractionI observed = sup.await(NEW, InteractionI.class);
		assertTrue(observed.canObserveDn());
		observed.coach();
		// Coaching is confirmed on the agent's side by a Supervisor entry among the call's remote
		// participants.
		ann.await(UPDATE, InteractionI.class, e -> call.getRemoteParticipants().stream()
				.anyMatch(p -> p.getType() == RemoteParticipant.RemoteParticipantType.Supervisor));

		Events bob = signIn("agent2");
		bob.session.openInteractions(bob);
		call.consult("2002");
		InteractionI consulted = bob.await(NEW, InteractionI.class);
		// A consulted agent's leg is auto-answered while the original call is not.
		assertTrue(consulted.isConsultedAgent());
		assertTrue(consulted.isAutoAnswered());
		assertFalse(call.isAutoAnswered());
	}

	// ------------------------------------------------------------------ helpers

	static String name(CodeListI codes, String number) {
		// Returns the name of the first code with that number, or null when none matches.
		return codes.getCodes().stream().filter(c -> c.getNumber().equals(number)).map(ContactCenterCodeI::getName).findFirst().orElse(null);
	}

	static UserI openUser(Events events) throws Exception {
		events.session.openUsers(events);
		// Returns the first user that arrives after opening, which the tests treat as the
		// signed-in user.
		return events.await(NEW, UserI.class);
	}

	/** Opens the users and logs the agent in (state NotReady). */
	static UserI loggedIn(Events agent) throws Exception {
		UserI me = openUser(agent);
		// The password is the login plus "pw", for example "agent1" gives "agent1pw"; the zone is
		// left null.
		me.login(agent.login + "pw", null);
		awaitState(agent, me, UserState.NotReady);
		return me;
	}

	static MonitoredUserI monitoredAgent(Events sup, UserI supervisor, String login) throws Exception {
		supervisor.monitorUsers(sup);
		// Monitors every user and returns the first monitored user whose login id matches.
		return sup.await(NEW, MonitoredUserI.class, e -> login.equals(e.getNotificationObject().getLoginId())).getNotificationObject();
	}

	/** Opens the interactions once and has the stand-in offer one of that type. */
	InteractionI offer(Events agent, String type) throws Exception {
		// The flag keeps interactions from being opened twice through this helper.
		if (!agent.interactionsOpen) {
			agent.session.openInteractions(agent);
			agent.interactionsOpen = true;
		}
		String id = standIn.offer(agent.login, type);
		return agent.await(NEW, InteractionI.class, e -> e.getNotificationObject().getId().equals(id)).getNotificationObject();
	}

	InteractionI answered(Events agent, String type) throws Exception {
		InteractionI x = offer(agent, type);
		x.answer();
		// Returns only once the answered interaction reaches Active.
		awaitState(agent, x, InteractionState.Active);
		return x;
	}

	static void awaitState(Events events, UserI user, UserState state) throws Exception {
		// Checks identity as well as state so updates to other users are skipped.
		events.await(UPDATE, UserI.class, e -> e.getNotificationObject() == user && user.getState() == state);
	}

	static void awaitState(Events events, InteractionI x, InteractionState state) throws Exception {
		// The identity check matters when several interactions are open at once.
		events.await(UPDATE, InteractionI.class, e -> e.getNotificationObject() == x && x.getState() == state);
	}

	static <T> T response(Events events, Class<?> objectType, Class<T> dataType) throws Exception {
		// isInstance skips responses of other types, including ones with null data, so the wait
		// holds until the wanted type arrives.
		ResponseData data = events.await(RESPONSE, objectType, e -> dataType.isInstance(e.getResponseData())).getResponseData();
		return dataType.cast(data);
	}

	static WebChatMedia chatMedia(InteractionI chat) {
		return (WebChatMedia) chat.getMedia();
	}

	static String upload(String url, byte[] content) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		// The request body is closed before the response is read; getInputStream throws for an
		// error status, which fails the test.
		try (OutputStream out = http.getOutputStream()) {
			out.write(content);
		}
		// The response body, decoded as UTF-8, is the name the server gave the upload.
		return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
