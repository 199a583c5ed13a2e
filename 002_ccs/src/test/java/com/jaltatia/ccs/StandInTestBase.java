package com.jaltatia.ccs;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.Profile;
import com.jaltatia.ccs.stubs.ccserver.ContactCenterStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/** Starts the contact-center stand-in on a free port for each test and signs clients in to it. */
public abstract class StandInTestBase {

	protected ContactCenterStandIn standIn;
	private final List<Events> signedIn = new ArrayList<>();

	@Before
	public void startStandIn() throws Exception {
		standIn = ContactCenterStandIn.start(0);
	}

	@After
	public void stopStandIn() throws Exception {
		for (Events events : signedIn) {
			if (events.client.getState() != ClientState.DISCONNECTED) {
				events.client.disconnect();
				events.await(NotificationType.ERROR, ClientI.class, e -> true);
			}
		}
		standIn.stop();
	}

	/** Creates a client and signs the user in (password: login + "pw"), waiting for the session. */
	protected Events signIn(String login) throws Exception {
		Events events = connect(login, login + "pw");
		events.session = events.await(NotificationType.NEW, SessionI.class);
		return events;
	}

	protected Events connect(String login, String password) throws Exception {
		Events events = new Events();
		events.login = login;
		events.client = ClientI.create("127.0.0.1:" + standIn.getPort(), Profile.Default, "sdk-test", null);
		signedIn.add(events);
		events.client.signin(login, password, events, events);
		return events;
	}
}
