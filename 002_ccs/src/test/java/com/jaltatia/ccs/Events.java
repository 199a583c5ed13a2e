/*
 * Test helper that implements eight listener interfaces and queues each event it hears, together
 * with the listener type that heard it. Tests call await, which blocks until a matching event
 * arrives or 5 s pass and fails the test on timeout. A matched event is removed, so each event can
 * satisfy only one await. hear and await synchronize on this object, and notifyAll in hear wakes
 * any waiting await; client events also append their client state to clientStates.
 */
package com.jaltatia.ccs;

import static org.junit.Assert.fail;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.ClientListenerI;
import com.jaltatia.ccs.api.CustomerDataI;
import com.jaltatia.ccs.api.CustomerListenerI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.InteractionListenerI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.MonitoredInteractionListenerI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.MonitoredUserListenerI;
import com.jaltatia.ccs.api.NotificationEventI;
import com.jaltatia.ccs.api.ResourceI;
import com.jaltatia.ccs.api.ResourceListenerI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.SessionListenerI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.UserListenerI;
import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.NotificationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One signed-in client: every listener of the SDK, recording the events it hears for the test to await. */
public class Events implements ClientListenerI, SessionListenerI, UserListenerI, ResourceListenerI, InteractionListenerI,
		MonitoredUserListenerI, MonitoredInteractionListenerI, CustomerListenerI {

	/** A test on an event; may throw the SDK's checked exceptions. */
	public interface Check<T> {
		/**
		 * Declared to throw Exception so that checks can call SDK getters that throw checked
		 * exceptions.
		 */
		boolean test(NotificationEventI<T> event) throws Exception;
	}

	/**
	 * Stores the listener type because an event with a null object can only be matched through the
	 * listener that heard it.
	 */
	private record Heard(Class<?> listenerType, NotificationEventI<?> event) { }

	/**
	 * Touched only by the synchronized methods hear and await, so a plain ArrayList guarded by
	 * this object's monitor is enough.
	 */
	private final List<Heard> heard = new ArrayList<>();
	/**
	 * Copy-on-write because listener threads append to it, while tests may read it without holding
	 * the monitor.
	 */
	public final List<ClientState> clientStates = new CopyOnWriteArrayList<>();
	public String login;
	public ClientI client;
	public SessionI session;
	public boolean interactionsOpen;

	/**
	 * Waits up to 5 s for the first event not yet taken whose type matches and whose object is a T
	 * (or null, from a T listener) passing the check, and takes it.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> NotificationEventI<T> await(NotificationType type, Class<T> objectType, Check<T> check) throws Exception {
		// The deadline is fixed once, so repeated wake-ups never stretch the total wait past 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Scans from oldest to newest, so the earliest matching event is taken even when later
			// ones also match.
			for (Iterator<Heard> it = heard.iterator(); it.hasNext(); ) {
				Heard h = it.next();
				Object o = h.event.getNotificationObject();
				// For a null object, the listener type must equal objectType exactly; otherwise
				// the object only has to be an instance of it, so subtypes match. The check runs
				// last, only after both tests pass. Example: an InteractionI event with a null
				// object matches await(type, InteractionI.class, ...) only if onInteractionEvent
				// heard it.
				if (h.event.getNotificationType() == type && (o == null ? h.listenerType == objectType : objectType.isInstance(o))
						&& check.test((NotificationEventI<T>) h.event)) {
					// Removing through the iterator avoids ConcurrentModificationException and
					// stops the event from matching a later await.
					it.remove();
					return (NotificationEventI<T>) h.event;
				}
			}
			// Recomputed on each pass from the fixed deadline.
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				// fail throws AssertionError, which ends the loop; the message lists every event
				// still queued, to show what arrived instead.
				fail("no matching " + type + " " + objectType.getSimpleName() + " event; heard " + heard.stream().map(Heard::event).toList());
			}
			// left is above zero here, which matters because wait(0) would block with no time
			// limit. wait releases the monitor so hear can add events, and on notifyAll, a
			// spurious wake-up or the timeout the loop rescans.
			wait(left);
		}
	}

	/**
	 * Takes the first event of that type carrying a T and returns its object, which is null when
	 * the matched event had none.
	 */
	public <T> T await(NotificationType type, Class<T> objectType) throws Exception {
		return await(type, objectType, e -> true).getNotificationObject();
	}

	/**
	 * Synchronized so that the add and the notifyAll happen under the same monitor that await
	 * waits on.
	 */
	private synchronized void hear(Class<?> listenerType, NotificationEventI<?> event) {
		heard.add(new Heard(listenerType, event));
		notifyAll();
	}

	@Override public void onClientEvent(NotificationEventI<ClientI> event) {
		// The state is recorded before the event is queued, so clientStates already holds it when
		// an await on this event returns.
		clientStates.add(event.getNotificationObject().getState());
		hear(ClientI.class, event);
	}
	@Override public void onSessionEvent(NotificationEventI<SessionI> event) { hear(SessionI.class, event); }
	@Override public void onUserEvent(NotificationEventI<UserI> event) { hear(UserI.class, event); }
	@Override public void onResourceEvent(NotificationEventI<ResourceI> event) { hear(ResourceI.class, event); }
	@Override public void onInteractionEvent(NotificationEventI<InteractionI> event) { hear(InteractionI.class, event); }
	/**
	 * Media events of every subtype are filed under MediaI.class, so an await on a concrete media
	 * type matches them only when the object is non-null.
	 */
	@Override public void onInteractionMediaEvent(NotificationEventI<? extends MediaI> event) { hear(MediaI.class, event); }
	@Override public void onMonitoredUserEvent(NotificationEventI<MonitoredUserI> event) { hear(MonitoredUserI.class, event); }
	@Override public void onMonitoredInteractionEvent(NotificationEventI<MonitoredInteractionI> event) { hear(MonitoredInteractionI.class, event); }
	@Override public void onCustomerEvent(NotificationEventI<CustomerDataI> event) { hear(CustomerDataI.class, event); }
}
