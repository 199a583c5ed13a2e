package com.jaltatia.ccs;

import static com.jaltatia.ccs.api.enums.NotificationType.ERROR;
import static com.jaltatia.ccs.api.enums.NotificationType.NEW;
import static com.jaltatia.ccs.api.enums.NotificationType.UPDATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.EmailMediaI;
import com.jaltatia.ccs.api.ErrorI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.ResourceI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.WebChatMediaI;
import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.ErrorCode;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.InvalidStateException;
import com.jaltatia.ccs.core.WebChatMedia;
import com.jaltatia.ccs.stubs.ccserver.ContactCenterStandIn;

import org.junit.Test;

/** The rules the SDK jobs rest on: frame parsing, error frames, sign-in checks and reconnecting. */
public class SdkRulesTest extends StandInTestBase {

	@Test
	public void framesSplitAtTheFirstMarkerAndKeepEscapedText() throws Exception {
		assertEquals(NotificationType.RESPONSE, NotificationType.get("RESPONSE"));
		// An unrecognised name maps to UNKNOWN instead of throwing.
		assertEquals(NotificationType.UNKNOWN, NotificationType.get("PING"));
		Events agent = signIn("agent1");
		agent.session.openInteractions(agent);
		String id = standIn.offer("agent1", "webchat");
		InteractionI chat = agent.await(NEW, InteractionI.class);
		assertEquals(id, chat.getId());
		chat.answer();
		chat.openMedia();
		WebChatMediaI media = agent.await(NEW, WebChatMediaI.class);
		// The text mixes a "}-{" sequence, quotes, a backslash and a newline; the UPDATE must
		// bring it back equal character for character.
		String text = "a }-{ b \"quoted\" \\ back\nslash";
		media.sendMessage(text, false);
		agent.await(UPDATE, WebChatMediaI.class, e -> text.equals(((WebChatMedia) chat.getMedia()).getMessage()));
	}

	@Test
	public void argumentValuesWithAPlusSignReachTheServerUnchanged() throws Exception {
		Events agent = signIn("agent1");
		agent.session.openResources(agent);
		ResourceI line = agent.await(NEW, ResourceI.class);
		agent.session.openInteractions(agent);
		// The plus sign must survive encoding; form-style decoding would turn it into a space.
		line.originateVoiceCall("+15550199", ContactType.Voice);
		assertEquals("+15550199", agent.await(NEW, InteractionI.class).getCalledAddress());
	}

	@Test
	public void errorFramesReachTheAddressedObject() throws Exception {
		Events agent = signIn("agent1");
		agent.session.openUsers(agent);
		UserI me = agent.await(NEW, UserI.class);
		me.afterCallWork("20");
		// A command refused before login is reported on the very user it was sent to, with
		// InvalidRequest and the command named.
		ErrorI notOpen = agent.await(ERROR, UserI.class, e -> e.getNotificationObject() == me).getError();
		assertEquals(ErrorCode.InvalidRequest, notOpen.getErrorCode());
		assertEquals(Command.AfterCallWork, notOpen.getCommand());
		me.login("wrong", null);
		assertEquals(ErrorCode.AuthenticationFailure, agent.await(ERROR, UserI.class, e -> true).getError().getErrorCode());

		agent.session.openInteractions(agent);
		standIn.offer("agent1", "voice");
		InteractionI call = agent.await(NEW, InteractionI.class);
		call.hold();
		ErrorI heldTooSoon = agent.await(ERROR, InteractionI.class, e -> e.getNotificationObject() == call).getError();
		assertEquals(Command.Hold, heldTooSoon.getCommand());
		// Holding an Alerting call is refused with code number 400.
		assertEquals(400, heldTooSoon.getCodeNumber());

		call.answer();
		call.openMedia();
		// A voice call has no media, so openMedia yields NotFound.
		assertEquals(ErrorCode.NotFound, agent.await(ERROR, InteractionI.class, e -> true).getError().getErrorCode());
		standIn.offer("agent1", "email");
		InteractionI mail = agent.await(NEW, InteractionI.class, e -> e.getNotificationObject() != call).getNotificationObject();
		mail.answer();
		mail.openMedia();
		// A reply with an empty recipient is refused with an ERROR naming Command.Reply.
		agent.await(NEW, EmailMediaI.class).reply("", "", "", "no address", "", "", false, false);
		assertEquals(Command.Reply, agent.await(ERROR, EmailMediaI.class, e -> true).getError().getCommand());
	}

	@Test
	public void signInNeedsListenersAndNoSessionYet() throws Exception {
		Events agent = signIn("agent1");
		// A null listener is rejected by argument check; a second sign-in while a session exists
		// is rejected by state even with valid listeners.
		assertThrows(InvalidArgumentException.class, () -> agent.client.signin("agent1", "agent1pw", null, agent));
		Events refused = new Events();
		assertThrows(InvalidStateException.class, () -> agent.client.signin("agent1", "agent1pw", refused, refused));
		agent.client.disconnect();
		assertEquals(ErrorCode.DisconnectedByApplication, agent.await(ERROR, ClientI.class, e -> true).getError().getErrorCode());
	}

	@Test
	public void withoutAutoReconnectALostConnectionEndsTheClient() throws Exception {
		Events agent = signIn("agent1");
		agent.client.setAutoReconnect(false);
		int port = standIn.getPort();
		standIn.stop();
		// With auto-reconnect off, losing the server gives NetworkError; even after the restart
		// and a 1.5 second wait the client stays DISCONNECTED with no session.
		assertEquals(ErrorCode.NetworkError, agent.await(ERROR, ClientI.class, e -> true).getError().getErrorCode());
		standIn = ContactCenterStandIn.start(port);
		Thread.sleep(1500);
		assertEquals(ClientState.DISCONNECTED, agent.client.getState());
		assertNull(agent.client.getSession());
	}
}
