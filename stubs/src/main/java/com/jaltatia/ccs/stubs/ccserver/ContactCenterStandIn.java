/*
 * Serves the SDK's WebSocket protocol from in-memory state. Each connection gets a Conn that hands
 * every text frame to the synchronized onFrame, which parses it into a Req and dispatches on the
 * first path segment and the segment count. A thrown Fail, or any other runtime or I/O error,
 * becomes an ERROR frame for the addressed object. Most commands are first checked against the
 * Functions list computed for the current state; they then change users, interactions, customers
 * or media. publishUser, publishIx, publishMedia and publishCustomer push each change to the
 * connections whose user owns, joined or supervises the object and that opened the matching
 * events. offer, onFrame and ping hold the instance lock, and the upload servlet holds it while
 * storing a file.
 */
package com.jaltatia.ccs.stubs.ccserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

/**
 * Stand-in for the contact-center server that the SDK (002_ccs) talks to; that server cannot be had.
 * <p>
 * A Jetty WebSocket server on 127.0.0.1 at /IntegrationPortal/SessionHandler.ashx speaking the SDK's
 * own text protocol (client: {@code VERB /path?Command[=v](&Arg=v)*[\nbody]}; server:
 * {@code TYPE{description}-{payload}} with TYPE NEW, UPDATE, DELETE, RESPONSE or ERROR). It keeps users,
 * sessions, resources, interactions, customers and e-mail / web-chat media in memory, answers each
 * command by changing that state and sending the frames the SDK parses, and pings every connection
 * every 10 s. Sign-in is checked against the user list below. New interactions are offered with
 * {@link #offer(String, String)} or the console line {@code offer <loginId> email|webchat|voice|preview}.
 * Attachments for outgoing e-mail are uploaded with an HTTP POST of the file to the URL the server
 * gives in its EmailReplyResponse ({@code /upload/<interactionId>?name=<file>}); the answer is the
 * internal file name to send with AddAttachments.
 * <p>
 * Users (login / password): agent1 / agent1pw (Ann Agent, ext. 2001), agent2 / agent2pw (Bob Agent,
 * ext. 2002, answers voice calls automatically), supervisor1 / supervisor1pw (Sue Supervisor, ext. 2003,
 * supervises both agents).
 */
public final class ContactCenterStandIn {

	static final ObjectMapper JSON = new ObjectMapper();
	static final String WS_PATH = "/IntegrationPortal/SessionHandler.ashx";

	static final Map<String, String> NRRC = codes("10", "Lunch", "11", "Meeting", "12", "Training");
	static final Map<String, String> ACW = codes("20", "Paperwork", "21", "Follow-up");
	static final Map<String, String> ACTIVITY = codes("1", "Sale", "2", "Enquiry", "3", "Complaint");
	static final Map<String, String> DISPOSITION = codes("30", "Resolved", "31", "Escalated");
	static final List<String> OFFSITE_PHONES = List.of("5550100", "5550101");
	/** Interaction commands open in every state but Alerting. */
	static final List<String> COMMON = List.of("GetActivityCodes", "SetActivityCode", "GetDispositionCodes", "GetConsultDestinations",
			"GetConsultDestinationTypes", "GetCallbackDestinations", "SetData", "RemoveData", "SetIntrinsic", "RemoveIntrinsic", "SetUUI",
			"AddAgentNote", "RefreshAgentNotes", "UpdateClosedReasonCode", "UpdateCustomerName", "UpdateCustomerEmail", "UpdateCustomerPhone",
			"UpdateCustomerAddress", "GetCustomerHistory", "GetCustomerInteractionMedia", "GetCustomFields", "GetSkillsets");

	final class User {
		final String id, login, password, first, last, ext, supervisorId;
		final List<String> roles;
		final boolean autoAnswer;
		String state = "LoggedOut", language = "en-US", lastLogin, resourceState = "Idle";
		Map<String, Object> code, notification, offsite = map("State", "LoggedOut");

		User(String id, String login, String first, String last, String ext, String supervisorId, boolean autoAnswer, String... roles) {
			this.id = id; this.login = login; this.password = login + "pw"; this.first = first; this.last = last; this.ext = ext;
			this.supervisorId = supervisorId; this.autoAnswer = autoAnswer; this.roles = List.of(roles);
		}
		String name() { return first + " " + last; }
		String address() { return "sip:" + ext + "@127.0.0.1"; }
		String resourceId() { return "R" + id.substring(1); }
		boolean supervises(User agent) { return id.equals(agent.supervisorId); }
	}

	/** An interaction: its JSON fields in j, plus the links the commands follow. */
	final class Ix {
		final String id;
		final User user;
		final Map<String, Object> j = new LinkedHashMap<>();
		final Map<String, String> joins = new LinkedHashMap<>(); // supervisor user id -> Observe, Whisper, Coach, BargeIn
		Ix consult, consulted; // the other leg of a pending consult; the consulted agent's leg
		boolean conference, owner;
		String customerId;
		Map<String, Object> media, reply, approval;
		List<Map<String, Object>> mediaLog = new ArrayList<>(), audits = new ArrayList<>();

		Ix(User user, String contactType, String contactId) {
			this.id = "I" + (++seq);
			this.user = user;
			j.put("ContactID", contactId);
			j.put("ContactType", contactType);
			j.put("UserID", user.id);
			j.put("ResourceID", user.resourceId());
			j.put("IsMultimedia", !"Voice".equals(contactType));
			j.put("StateReason", "Default");
			j.put("ArrivalTime", Instant.now().toString());
			j.put("Intrinsics", new LinkedHashMap<String, String>());
			j.put("AgentNotes", new ArrayList<String>());
			j.put("RemoteParticipants", new ArrayList<Object>());
			j.put("ConsultDestTypes", List.of("User", "Skill", "ExternalNumber"));
			j.put("CallbackDestTypes", List.of("User", "Skill"));
			ixs.put(id, this);
		}
		String state() { return (String) j.get("State"); }
		String type() { return (String) j.get("ContactType"); }
		void state(String state, String reason) { j.put("State", state); j.put("StateReason", reason); }
		@SuppressWarnings("unchecked") <T> T get(String key) { return (T) j.get(key); }
	}

	final class Conn implements WebSocketListener {
		Session ws;
		User user;
		String sessionId;
		boolean usersOpen, resourcesOpen, ixOpen, customerOpen, monitorUsers;
		final Set<String> monitoredIx = new LinkedHashSet<>(), mediaOpen = new LinkedHashSet<>();

		@Override public void onWebSocketConnect(Session session) { ws = session; conns.add(this); }
		@Override public void onWebSocketText(String text) { onFrame(this, text); }
		@Override public void onWebSocketBinary(byte[] payload, int offset, int len) { }
		@Override public void onWebSocketClose(int status, String reason) { conns.remove(this); }
		@Override public void onWebSocketError(Throwable cause) { conns.remove(this); }

		void send(String frame) {
			try {
				if (ws != null && ws.isOpen()) ws.getRemote().sendString(frame);
			} catch (IOException e) {
				conns.remove(this);
			}
		}
	}

	/** A refused command: answered with an ERROR frame for the addressed object. */
	static final class Fail extends RuntimeException {
		final int code;
		final String name;
		Fail(int code, String name, String message) { super(message); this.code = code; this.name = name; }
	}

	/** A parsed client frame. */
	record Req(String verb, List<String> seg, String cmd, String val, Map<String, String> args, String body) {
		/** The addressed object: the last /Type/id pair (a trailing /Type names a subscription of that object). */
		int pairs() { return seg.size() - seg.size() % 2; }
		String objectType() { return pairs() == 0 ? "Session" : seg.get(pairs() - 2); }
		String id() { return pairs() == 0 ? null : seg.get(pairs() - 1); }
		List<String> parentPath() { return seg.subList(0, Math.max(0, pairs() - 2)); }
		/** The JSON body; an empty object when there is none. */
		JsonNode json() throws IOException { return body == null || body.isBlank() ? JSON.createObjectNode() : JSON.readTree(body); }
	}

	private final Server server;
	private final ScheduledExecutorService pinger;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Ix> ixs = new LinkedHashMap<>();
	private final List<Ix> closed = new ArrayList<>();
	private final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final List<Conn> conns = new CopyOnWriteArrayList<>();
	private int seq;

	private ContactCenterStandIn(int port) throws Exception {
		for (User u : List.of(new User("U1", "agent1", "Ann", "Agent", "2001", "U3", false, "Agent"),
				new User("U2", "agent2", "Bob", "Agent", "2002", "U3", true, "Agent"),
				new User("U3", "supervisor1", "Sue", "Supervisor", "2003", null, false, "Agent", "Supervisor"))) {
			users.put(u.id, u);
		}
		customers.put("C1", map("ID", "C1", "Title", "Mr", "FirstName", "John", "LastName", "Smith",
				"PhoneList", map("PhoneListValues", list(map("ID", "P1", "countryCode", "1", "AreaCode", "555", "PhoneNumber", "0123",
						"Timezone", "UTC", "IsDefault", true, "DoNotCall", false))),
				"EmailList", map("EmailValues", list(map("ID", "E1", "Email", "john.smith@example.com", "IsDefault", true))),
				"PostalAddressList", list(map("ID", "A1", "Line1", "1 Main Street", "Line2", "Springfield", "Country", "US", "ZipCode", "12345",
						"IsDefault", true))));
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.addServlet(new ServletHolder(new WebSocketServlet() {
			@Override public void configure(WebSocketServletFactory factory) {
				factory.getPolicy().setIdleTimeout(TimeUnit.MINUTES.toMillis(10));
				factory.setCreator((request, response) -> new Conn());
			}
		}), WS_PATH);
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
				byte[] content = request.getInputStream().readAllBytes();
				String internalName = request.getPathInfo().substring(1) + "-" + request.getParameter("name");
				synchronized (ContactCenterStandIn.this) {
					uploads.put(internalName, content);
				}
				response.setContentType("text/plain");
				response.getWriter().print(internalName);
			}
		}), "/upload/*");
		server.setHandler(context);
		try {
			server.start();
		} catch (Exception e) { // e.g. the port is taken: leave no threads behind
			server.stop();
			throw e;
		}
		pinger = Executors.newSingleThreadScheduledExecutor();
		pinger.scheduleAtFixedRate(this::ping, 10, 10, TimeUnit.SECONDS);
	}

	/** Starts the stand-in on 127.0.0.1 at the given port (0: a free port, see {@link #getPort()}). */
	public static ContactCenterStandIn start(int port) throws Exception {
		return new ContactCenterStandIn(port);
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		pinger.shutdownNow();
		server.stop();
	}

	public static void main(String[] args) throws Exception {
		ContactCenterStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8025);
		System.out.println("contact-center stand-in on ws://127.0.0.1:" + standIn.getPort() + WS_PATH
				+ "\nusers: agent1/agent1pw agent2/agent2pw supervisor1/supervisor1pw"
				+ "\ncommands: offer <loginId> email|webchat|voice|preview, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words[0].equals("quit")) {
					break;
				} else if (words[0].equals("offer") && words.length == 3) {
					System.out.println("offered " + standIn.offer(words[1], words[2]));
				} else if (!words[0].isEmpty()) {
					System.out.println("commands: offer <loginId> email|webchat|voice|preview, quit");
				}
			} catch (RuntimeException e) {
				System.out.println(e.getMessage());
			}
		}
		if (line == null) { // no console: serve until killed
			standIn.server.join();
		}
		standIn.stop();
	}

	/**
	 * Offers a new interaction (email, webchat, voice or preview) from customer John Smith to a signed-in user.
	 *
	 * @return the interaction id
	 */
	public synchronized String offer(String loginId, String type) {
		User u = users.values().stream().filter(x -> x.login.equals(loginId)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("unknown user " + loginId));
		if (conns.stream().noneMatch(c -> c.user == u)) {
			throw new IllegalStateException(loginId + " is not signed in");
		}
		String contactType = switch (type) {
			case "email" -> "EMail";
			case "webchat" -> "Web_Communications";
			case "voice", "preview" -> "Voice";
			default -> throw new IllegalArgumentException("type is one of email, webchat, voice, preview");
		};
		Ix x = new Ix(u, contactType, newContactId());
		x.customerId = "C1";
		x.j.put("Skillset", "Sales");
		x.j.put("CallingAddress", "sip:5550123@127.0.0.1");
		x.j.put("CalledAddress", "sip:sales@127.0.0.1");
		x.j.put("Address", u.address());
		x.<Map<String, String>>get("Intrinsics").putAll(Map.of("OrderNumber", "4711", "Priority", "Normal"));
		x.<List<Object>>get("RemoteParticipants").add(participant("sip:5550123@127.0.0.1", "Customer", "John Smith", "Default"));
		boolean auto = u.autoAnswer && type.equals("voice");
		x.state(auto ? "Active" : "Alerting", "Default");
		x.j.put("IsAutoAnswered", auto);
		if (type.equals("preview")) {
			x.state("Preview", "Default");
			x.j.put("PreviewTimer", 30);
			x.j.put("CampaignName", "Spring campaign");
			x.j.put("ContactNumbers", list(map("IsDefault", true, "Name", "Home", "Number", "5550123", "Timezone", "UTC")));
		} else if (contactType.equals("EMail")) {
			x.j.put("Address", "sales@example.com");
			email(x, "New", "john.smith@example.com");
			x.media.putAll(map("Subject", "Order 4711", "To", "sales@example.com", "CC", "", "BCC", "", "Body", "Where is my order 4711?"));
			logMedia(x, "John", "Smith", "Customer", "john.smith@example.com", "sales@example.com", "Order 4711", "Where is my order 4711?");
		} else if (contactType.equals("Web_Communications")) {
			x.j.put("WebChatAgentLabel", u.first);
			x.media = map("ContactType", "Web_Communications", "AgentLabel", u.first, "CustomerLabel", "John", "Method", "GET",
					"Transcript", map("messages", new ArrayList<>()), "IsCustomerConnected", true);
			chat(x, "John Smith", "C1", "Customer", "Hello, I have a question about order 4711", "Message");
		}
		publishIx(x, "NEW");
		return x.id;
	}

	// ------------------------------------------------------------------ frames in

	synchronized void onFrame(Conn c, String text) {
		Req r = parse(text);
		try {
			dispatch(c, r);
		} catch (Fail f) {
			error(c, r, f.code, f.name, f.getMessage());
		} catch (RuntimeException | IOException e) {
			error(c, r, 400, "InvalidRequest", String.valueOf(e));
		}
	}

	static Req parse(String text) {
		int nl = text.indexOf('\n');
		String head = nl < 0 ? text : text.substring(0, nl);
		String body = nl < 0 ? null : text.substring(nl + 1);
		int sp = head.indexOf(' ');
		String verb = head.substring(0, sp), target = head.substring(sp + 1);
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		List<String> seg = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/")));
		seg.removeIf(String::isEmpty);
		String cmd = null, val = null;
		Map<String, String> args = new LinkedHashMap<>();
		if (q >= 0) {
			for (String part : target.substring(q + 1).split("&")) {
				int eq = part.indexOf('=');
				String name = eq < 0 ? part : part.substring(0, eq), value = eq < 0 ? null : decode(part.substring(eq + 1));
				if (cmd == null) {
					cmd = name;
					val = value;
				} else {
					args.put(name, value);
				}
			}
		}
		return new Req(verb, seg, cmd, val, args, body);
	}

	static String decode(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return value;
		}
	}

	void dispatch(Conn c, Req r) throws IOException {
		List<String> s = r.seg();
		String top = s.isEmpty() ? "" : s.get(0);
		if (top.equals("Session")) {
			session(c, r);
			return;
		}
		if (c.user == null) {
			throw new Fail(401, "InvalidRequest", "not signed in");
		}
		if (r.verb().equals("OPEN") || r.verb().equals("CLOSE")) {
			open(c, r, r.verb().equals("OPEN"));
			return;
		}
		switch (top + "/" + s.size()) {
			case "User/2" -> userCommand(c, user(c, s.get(1)), r);
			case "Resource/2" -> resourceCommand(c, r);
			case "Interaction/2" -> ixCommand(c, ix(c, s.get(1)), r);
			case "Interaction/4" -> mediaCommand(c, ix(c, s.get(1)), r);
			case "User/4" -> forceCommand(c, monitoredUser(c, s), r);
			case "User/6" -> joinCommand(c, monitoredUser(c, s), r);
			default -> throw new Fail(404, "NotFound", "no object at " + s);
		}
	}

	void session(Conn c, Req r) throws IOException {
		if ("GetConfiguration".equals(r.cmd())) {
			c.send(frame("RESPONSE", "Session", null, null, "ServiceConfig",
					map("Version", "1.0", "LocalServer", "127.0.0.1:" + getPort(), "RemoteServer", "")));
		} else if ("SignIn".equals(r.cmd())) {
			String password = r.body() == null ? null : JSON.readValue(r.body(), String.class);
			User u = users.values().stream().filter(x -> x.login.equals(r.val()) && x.password.equals(password)).findFirst().orElse(null);
			if (u == null) {
				error(c, r, 401, "AuthenticationFailure", "unknown user or wrong password");
				c.ws.close(1000, "authentication failure");
				return;
			}
			c.user = u;
			c.sessionId = "S" + (++seq);
			long signedIn = conns.stream().filter(x -> x.user != null).map(x -> x.user).distinct().count();
			c.send(frame("NEW", "Session", c.sessionId, null, null, map("ID", c.sessionId, "Version", "1.0", "Active", true,
					"NumUsers", signedIn, "LastLoginTime", u.lastLogin, "ACWCodes", codeList("ACW", ACW), "NRRCCodes", codeList("NRRC", NRRC),
					"Functions", list())));
			u.lastLogin = Instant.now().toString();
		} else {
			throw new Fail(400, "InvalidRequest", "unknown session command " + r.cmd());
		}
	}

	void open(Conn c, Req r, boolean open) throws IOException {
		List<String> s = r.seg();
		String what = s.size() == 1 ? s.get(0) : s.size() == 3 ? s.get(2) : s.size() == 5 ? s.get(4) : "";
		switch (what) {
			case "User" -> {
				c.usersOpen = open;
				if (open) c.send(frame("NEW", "User", c.user.id, null, null, userJson(c.user)));
			}
			case "Resource" -> {
				c.resourcesOpen = open;
				if (open) c.send(frame("NEW", "Resource", c.user.resourceId(), null, null, resourceJson(c.user)));
			}
			case "Interaction" -> {
				c.ixOpen = open;
				for (Ix x : ixs.values()) {
					if (open && (x.user == c.user || x.joins.containsKey(c.user.id))) sendIx(c, "NEW", x);
				}
			}
			case "Customer" -> {
				c.customerOpen = open;
				if (open) c.send(frame("RESPONSE", "Customer", null, null, "CustomerList", map("Customers", ixs.values().stream()
						.filter(x -> x.user == c.user && x.customerId != null).map(x -> customers.get(x.customerId)).distinct().toList())));
			}
			case "MonitoredUser" -> {
				User sup = user(c, s.get(1));
				if (!sup.roles.contains("Supervisor")) throw new Fail(403, "InvalidRequest", sup.login + " is no supervisor");
				c.monitorUsers = open;
				c.monitoredIx.clear();
				for (User a : users.values()) {
					if (open && sup.supervises(a)) c.send(frame("NEW", "MonitoredUser", a.id, List.of("User", sup.id), null, monitoredUserJson(a, sup)));
				}
			}
			case "MonitoredInteraction" -> {
				User agent = monitoredUser(c, s);
				if (!open) {
					c.monitoredIx.remove(agent.id);
					return;
				}
				c.monitoredIx.add(agent.id);
				for (Ix x : ixs.values()) {
					if (x.user == agent) sendMonitored(c, "NEW", x);
				}
			}
			case "Media" -> {
				Ix x = ix(c, s.get(1));
				if (x.media == null) throw new Fail(404, "NotFound", x.id + " has no media");
				if (open && c.mediaOpen.add(x.id)) c.send(frame("NEW", "Media", x.id, null, null, mediaJson(x)));
				if (!open) c.mediaOpen.remove(x.id);
			}
			default -> throw new Fail(404, "NotFound", "cannot open " + s);
		}
	}

	// ------------------------------------------------------------------ users and resources

	void userCommand(Conn c, User u, Req r) throws IOException {
		if (u != c.user) throw new Fail(403, "InvalidRequest", "not your user");
		allowed(userFunctions(u), r, u.state);
		switch (r.cmd()) {
			case "Login" -> {
				JsonNode body = JSON.readTree(r.body());
				if (!u.password.equals(body.path("Password").asText())) throw new Fail(401, "AuthenticationFailure", "wrong password");
				u.state = "NotReady";
			}
			case "Logout" -> { u.state = "LoggedOut"; u.code = null; }
			case "Ready" -> { u.state = "Ready"; u.code = null; }
			case "NotReady" -> { u.state = "NotReady"; u.code = r.val() == null ? null : code(NRRC, r.val()); }
			case "AfterCallWork" -> { u.state = "AfterCallWork"; u.code = code(ACW, r.val()); }
			case "ClearNotification" -> u.notification = null;
			case "SetLanguage" -> u.language = r.val();
			case "GetOffsiteSettings" -> {
				c.send(frame("RESPONSE", "User", u.id, null, "OffsiteSettings", map("Mode", "Enabled", "Phones", OFFSITE_PHONES,
						"AlternatePhoneAllowed", true)));
				return;
			}
			case "LoginOffsite" -> {
				if (r.val() == null || r.val().isBlank()) throw new Fail(400, "InvalidRequest", "no offsite phone");
				if (!u.password.equals(r.body())) throw new Fail(401, "AuthenticationFailure", "wrong password");
				u.offsite = map("State", "LoggedIn", "Phone", r.val());
				u.state = "NotReady";
			}
			case "RecoverOffsite" -> u.offsite = map("State", "LoggedOut");
			case "OriginateEmail" -> {
				Ix x = new Ix(u, "EMail", newContactId());
				x.state("Initiated", "Default");
				x.j.put("Address", "sales@example.com");
				x.j.put("Skillset", "Sales");
				email(x, "Draft", "sales@example.com");
				publishIx(x, "NEW");
				return;
			}
			case "GetSkillsets" -> {
				c.send(frame("RESPONSE", "User", u.id, null, "DestinationList", skillsets(JSON.readTree(r.body()).path("ContactType").asText())));
				return;
			}
			default -> throw new Fail(400, "InvalidRequest", r.cmd() + " is not a user command");
		}
		publishUser(u);
	}

	List<String> userFunctions(User u) {
		List<String> f = new ArrayList<>(List.of("GetOffsiteSettings", "SetLanguage"));
		f.addAll(switch (u.state) {
			case "LoggedOut" -> List.of("Login", "LoginOffsite");
			case "Ready" -> List.of("NotReady", "AfterCallWork", "Logout", "OriginateEmail", "GetSkillsets");
			case "AfterCallWork" -> List.of("Ready", "NotReady", "Logout", "OriginateEmail", "GetSkillsets");
			default -> List.of("Ready", "NotReady", "AfterCallWork", "Logout", "OriginateEmail", "GetSkillsets");
		});
		if ("LoggedIn".equals(u.offsite.get("State"))) f.add("RecoverOffsite");
		if (u.notification != null) f.add("ClearNotification");
		if (u.roles.contains("Supervisor")) f.addAll(List.of("MonitorAgents", "UnmonitorAgents"));
		return f;
	}

	Map<String, Object> userJson(User u) {
		return map("ID", u.id, "LoginID", u.login, "FirstName", u.first, "LastName", u.last, "State", u.state, "Code", u.code,
				"ContactTypes", List.of("Voice", "EMail", "Web_Communications"), "Roles", u.roles, "VoiceResource", u.resourceId(),
				"OffsiteStatus", u.offsite, "IsMultimedia", true, "Notification", u.notification, "Language", u.language,
				"SupervisorName", u.supervisorId == null ? null : users.get(u.supervisorId).name(), "UserSyncStatus", "Synchronized",
				"IsPomNailedUp", false, "PomZones", list(), "Functions", userFunctions(u));
	}

	Map<String, Object> monitoredUserJson(User agent, User sup) {
		Map<String, Object> m = userJson(agent);
		m.put("SupervisorID", sup.id);
		m.put("Functions", forceFunctions(agent));
		return m;
	}

	List<String> forceFunctions(User agent) {
		return switch (agent.state) {
			case "LoggedOut" -> List.of();
			case "Ready" -> List.of("ForceNotReady", "ForceLogout");
			case "NotReady" -> List.of("ForceReady", "ForceLogout");
			default -> List.of("ForceReady", "ForceNotReady", "ForceLogout");
		};
	}

	void forceCommand(Conn c, User agent, Req r) {
		allowed(forceFunctions(agent), r, agent.state);
		String state = switch (r.cmd()) {
			case "ForceReady" -> "Ready";
			case "ForceNotReady" -> "NotReady";
			default -> "LoggedOut";
		};
		agent.state = state;
		agent.code = null;
		agent.notification = map("Code", r.cmd().replace("Force", "Forced"), "Text", "State set to " + state + " by " + c.user.name(), "Tokens", List.of(c.user.name()));
		publishUser(agent);
	}

	void publishUser(User u) {
		for (Conn c : conns) {
			if (c.user == u && c.usersOpen) c.send(frame("UPDATE", "User", u.id, null, null, userJson(u)));
			if (c.monitorUsers && c.user.supervises(u)) c.send(frame("UPDATE", "MonitoredUser", u.id, List.of("User", c.user.id), null,
					monitoredUserJson(u, c.user)));
		}
	}

	List<String> resourceFunctions(User u) {
		boolean idle = u.resourceState.equals("Idle");
		List<String> functions = new ArrayList<>();
		if (idle) functions.add("Originate");
		if (idle && u.supervisorId != null) functions.add("CallSupervisor");
		return functions;
	}

	Map<String, Object> resourceJson(User u) {
		return map("ID", u.resourceId(), "Address", u.address(), "ContactTypes", List.of("Voice"), "State", u.resourceState,
				"StateReason", "Default", "StateReasonMessage", "", "Functions", resourceFunctions(u));
	}

	void publishResource(User u) {
		boolean busy = ixs.values().stream().anyMatch(x -> x.user == u && x.type().equals("Voice")
				&& List.of("Active", "Held", "Alerting").contains(x.state()));
		if (!u.resourceState.equals(busy ? "Busy" : "Idle")) {
			u.resourceState = busy ? "Busy" : "Idle";
			for (Conn c : conns) {
				if (c.user == u && c.resourcesOpen) c.send(frame("UPDATE", "Resource", u.resourceId(), null, null, resourceJson(u)));
			}
		}
	}

	void resourceCommand(Conn c, Req r) {
		if (!r.seg().get(1).equals(c.user.resourceId())) throw new Fail(404, "NotFound", "no resource " + r.seg().get(1));
		allowed(resourceFunctions(c.user), r, c.user.resourceState);
		if (r.cmd().equals("Originate")) {
			call(c.user, r.val(), r.args().getOrDefault("ContactType", "Voice"));
		} else {
			call(c.user, users.get(c.user.supervisorId).ext, "Voice");
		}
	}

	/** An outbound call from a user; a destination that names a user offers that user the other leg. */
	Ix call(User u, String dest, String contactType) {
		if (dest == null || dest.isBlank()) throw new Fail(400, "InvalidRequest", "no destination");
		User callee = findUser(dest);
		Ix x = new Ix(u, contactType, newContactId());
		x.state("Active", "Default");
		x.j.put("Address", u.address());
		x.j.put("CallingAddress", u.address());
		x.j.put("CalledAddress", callee != null ? callee.address() : dest);
		x.<List<Object>>get("RemoteParticipants").add(participant(callee != null ? callee.address() : dest, callee != null ? "Agent" : "Customer",
				callee != null ? callee.name() : dest, "Default"));
		publishIx(x, "NEW");
		if (callee != null && callee != u) {
			Ix other = legFor(callee, x, "Default");
			other.j.put("CallingAddress", u.address());
			other.j.put("CalledAddress", callee.address());
			other.<List<Object>>get("RemoteParticipants").add(participant(u.address(), "Agent", u.name(), "Default"));
			publishIx(other, "NEW");
		}
		return x;
	}

	// ------------------------------------------------------------------ interactions

	List<String> functions(Ix x, User viewer) {
		List<String> f = new ArrayList<>();
		if (viewer != x.user) {
			String mode = x.joins.get(viewer.id);
			f.add("End");
			if (mode.equals("Observe")) f.addAll(List.of("Coach", "BargeIn"));
			if (!mode.equals("BargeIn") && !mode.equals("Observe")) f.add("BargeIn");
			if (x.type().equals("Voice")) f.add("ObserveDn");
			if (x.media != null) f.add("OpenMedia");
			return f;
		}
		boolean others = ixs.values().stream().anyMatch(o -> o != x && o.user == x.user && List.of("Active", "Held").contains(o.state()));
		f.addAll(switch (x.state()) {
			case "Alerting" -> List.of("Answer");
			case "Initiated" -> List.of("End");
			case "Preview" -> List.of("PreviewDial", "PreviewDialFreeForm", "PreviewCancel", "AddToDNC");
			case "Held" -> List.of("Unhold", "End");
			case "Wrapup" -> x.j.containsKey("CampaignName") ? List.of("WrapupWithCode", "ExtendWrapup", "End", "Redial")
					: List.of("WrapupWithCode", "ExtendWrapup", "End");
			case "Active" -> List.of("Hold", "End", "Wrapup", "WrapupWithCode", "Emergency", "PlayDTMF", "InitiateTransfer", "InitiateConference",
					"Consult", "TransferToDestination", "InitiateTransferToDestination", "InitiateConferenceToDestination", "CreateCallback", "AddToDNC");
			default -> List.of();
		});
		if (x.consult != null) f.addAll(List.of("CompleteTransfer", "CompleteConference", "EndConsult"));
		if (others && x.state().equals("Active")) f.add("JoinConference");
		if (x.conference) f.add(x.owner ? "EndConference" : "ChangeConferenceOwner");
		if (!x.state().equals("Alerting")) f.addAll(COMMON);
		if (x.media != null) f.add("OpenMedia");
		if (x.type().equals("Web_Communications")) f.addAll(List.of("GetAutoPhrases", "GetPagePushUrls"));
		if (x.type().equals("EMail")) f.addAll(List.of("GetApprovalStatus", "ReviewEmail"));
		return f;
	}

	/** The interaction as the viewer (its user or a joined supervisor) sees it. */
	Map<String, Object> ixJson(Ix x, User viewer) {
		Map<String, Object> m = new LinkedHashMap<>(x.j);
		List<Object> participants = new ArrayList<>(x.get("RemoteParticipants"));
		x.joins.forEach((sup, mode) -> {
			if (!mode.equals("Observe")) participants.add(participant(users.get(sup).address(), "Supervisor", users.get(sup).name(),
					mode.equals("BargeIn") ? "BargeIn" : "Observe"));
		});
		m.put("ID", x.id);
		m.put("Customer", customers.get(x.customerId));
		m.put("RemoteParticipants", participants);
		m.put("IsMonitored", !x.joins.isEmpty());
		m.put("IsConference", x.conference || x.joins.containsValue("BargeIn"));
		if (viewer != x.user) {
			String reason = x.joins.get(viewer.id).equals("BargeIn") ? "BargeIn" : "Observe";
			m.put("UserID", viewer.id);
			m.put("StateReason", reason);
			m.put("ParticipationReason", reason);
		}
		m.put("Functions", functions(x, viewer));
		return m;
	}

	void sendIx(Conn c, String type, Ix x) {
		if (c.ixOpen) c.send(frame(type, "Interaction", x.id, null, null, ixJson(x, c.user)));
	}

	void sendMonitored(Conn c, String type, Ix x) {
		Map<String, Object> m = ixJson(x, x.user);
		m.put("SupervisorID", c.user.id);
		m.put("Functions", monitoredFunctions(x, c.user));
		c.send(frame(type, "MonitoredInteraction", x.id, List.of("User", c.user.id, "MonitoredUser", x.user.id), null, m));
	}

	/** What a supervisor may do with an agent's interaction: each way of joining but the one already taken. */
	List<String> monitoredFunctions(Ix x, User sup) {
		List<String> functions = new ArrayList<>(List.of("Observe", "BargeIn", "Whisper"));
		functions.remove(x.joins.get(sup.id));
		return functions;
	}

	void publishIx(Ix x, String type) {
		for (Conn c : conns) {
			if (c.user == x.user || x.joins.containsKey(c.user == null ? "" : c.user.id)) sendIx(c, type, x);
			if (c.monitoredIx.contains(x.user.id) && c.user.supervises(x.user)) sendMonitored(c, type, x);
		}
		publishResource(x.user);
	}

	void sendTo(User viewer, String type, Ix x) {
		for (Conn c : conns) {
			if (c.user == viewer) sendIx(c, type, x);
		}
	}

	/** Drops an interaction: UPDATE Dropped, then DELETE to everyone who sees it. */
	void end(Ix x, String reason) {
		if (!ixs.containsKey(x.id)) return;
		x.state("Dropped", reason);
		publishIx(x, "UPDATE");
		ixs.remove(x.id);
		closed.add(x);
		publishIx(x, "DELETE");
	}

	void ixCommand(Conn c, Ix x, Req r) throws IOException {
		User v = c.user;
		allowed(functions(x, v), r, x.state());
		if (v != x.user) {
			switch (r.cmd()) {
				case "End" -> {
					sendTo(v, "DELETE", x);
					x.joins.remove(v.id);
				}
				case "Coach", "BargeIn" -> x.joins.put(v.id, r.cmd());
				default -> throw new Fail(400, "InvalidRequest", r.cmd() + " is not open to a supervisor");
			}
			publishIx(x, "UPDATE");
			return;
		}
		JsonNode body = r.json();
		switch (r.cmd()) {
			case "Answer", "Unhold" -> x.state("Active", (String) x.j.get("StateReason"));
			case "Hold" -> x.state("Held", (String) x.j.get("StateReason"));
			case "End" -> {
				if (body.hasNonNull("ClosedReasonCode")) x.j.put("ClosedReasonCode", body.get("ClosedReasonCode").asText());
				if (body.hasNonNull("AgentNote") && !body.get("AgentNote").asText().isEmpty()) x.<List<String>>get("AgentNotes").add(body.get("AgentNote").asText());
				x.j.put("SendTranscript", body.path("SendTranscript").asBoolean());
				if (x.consult != null) endConsult(x);
				for (String sup : new ArrayList<>(x.joins.keySet())) sendTo(users.get(sup), "DELETE", x);
				x.joins.clear();
				end(x, (String) x.j.get("StateReason"));
				return;
			}
			case "Wrapup" -> { x.state("Wrapup", "Default"); x.j.put("WrapupTimer", 60); }
			case "WrapupWithCode" -> {
				x.state("Wrapup", "Default");
				x.j.put("WrapupTimer", 60);
				x.j.put("ActivityCode", map("Number", body.path("Number").asText(), "Name", body.path("Name").asText()));
			}
			case "ExtendWrapup" -> x.j.put("WrapupTimer", (Integer) x.j.get("WrapupTimer") + 60);
			case "Emergency" -> {
				if (x.user.supervisorId == null) throw new Fail(400, "InvalidRequest", "no emergency destination for " + x.user.login);
				call(x.user, users.get(x.user.supervisorId).ext, "Voice");
				return;
			}
			case "PlayDTMF" -> x.j.put("LastDTMF", r.val());
			case "GetActivityCodes" -> { respond(c, x, "CodeList", codeList("Activity", ACTIVITY)); return; }
			case "GetDispositionCodes" -> { respond(c, x, "CodeList", codeList("Disposition", DISPOSITION)); return; }
			case "SetActivityCode" -> x.j.put("ActivityCode", code(ACTIVITY, r.val()));
			case "SetData" -> x.j.put("Data", body);
			case "RemoveData" -> x.j.put("Data", null);
			case "SetIntrinsic" -> x.<Map<String, String>>get("Intrinsics").put(r.val(), body.asText());
			case "RemoveIntrinsic" -> {
				if (x.<Map<String, String>>get("Intrinsics").remove(r.val()) == null) throw new Fail(404, "NotFound", "no intrinsic " + r.val());
			}
			case "SetUUI" -> x.j.put("UUI", body.asText());
			case "AddAgentNote" -> x.<List<String>>get("AgentNotes").add(body.asText());
			case "RefreshAgentNotes" -> { }
			case "UpdateClosedReasonCode" -> x.j.put("ClosedReasonCode", body.path("ClosedReasonCode").asText());
			case "AddToDNC" -> {
				for (Object phone : phones(x)) this.<Map<String, Object>>cast(phone).put("DoNotCall", true);
				publishCustomer(x.customerId);
				return;
			}
			case "UpdateCustomerName" -> {
				Map<String, Object> customer = customer(x);
				for (String key : List.of("Title", "FirstName", "LastName")) {
					if (r.args().containsKey(key)) customer.put(key, r.args().get(key));
				}
				publishCustomer(x.customerId);
				return;
			}
			case "UpdateCustomerEmail" -> { upsert(this.<Map<String, Object>>cast(customer(x).get("EmailList")).get("EmailValues"), body); publishCustomer(x.customerId); return; }
			case "UpdateCustomerPhone" -> { upsert(phones(x), body); publishCustomer(x.customerId); return; }
			case "UpdateCustomerAddress" -> { upsert(customer(x).get("PostalAddressList"), body); publishCustomer(x.customerId); return; }
			case "GetCustomerHistory" -> { respond(c, x, "CustomerHistory", history(x)); return; }
			case "GetCustomerInteractionMedia" -> {
				List<Object> medias = new ArrayList<>();
				for (Ix o : allIxs()) {
					if (Objects.equals(o.get("ContactID"), r.val()) && Objects.equals(o.customerId, x.customerId)) medias.addAll(o.mediaLog);
				}
				respond(c, x, "CustomerInteractionMediaList", map("ContactID", r.val(), "Medias", medias));
				return;
			}
			case "GetCustomFields" -> {
				List<Object> fields = new ArrayList<>();
				x.<Map<String, String>>get("Intrinsics").forEach((name, value) -> fields.add(map("Name", name, "Value", value)));
				respond(c, x, "CustomFieldList", map("CustomFields", fields));
				return;
			}
			case "GetApprovalStatus" -> {
				Map<String, Object> reply = x.reply == null ? null : map("To", x.reply.get("To"), "CC", x.reply.get("CC"), "BCC", x.reply.get("BCC"),
						"Subject", x.reply.get("Subject"), "Body", x.reply.get("Body"));
				respond(c, x, "ApprovalInformation", map("ApprovalCheck", 1, "ApprovalCheckSpecified", true, "ApprovalSkillsetId", 10,
						"ApprovalSkillsetIdSpecified", true, "EmailApproveData", reply, "CurrentStatus", x.approval.get("CurrentStatus"),
						"ApprovalId", x.approval.get("ApprovalId")));
				return;
			}
			case "ReviewEmail" -> {
				if (x.reply == null) throw new Fail(400, "InvalidRequest", "no reply to review on " + x.id);
				Map<String, String> params = new LinkedHashMap<>(r.args());
				params.remove("Persistent");
				Map<String, Object> audit = map("ApprovalId", x.approval.get("ApprovalId"), "Comment", params.toString(), "Status", r.val(),
						"Level", x.audits.size() + 1, "CreatedDateTime", System.currentTimeMillis(), "Author", v.name());
				x.audits.add(audit);
				x.approval.put("CurrentStatus", r.val());
				respond(c, x, "ApprovalAuditInformation", audit);
				return;
			}
			case "GetAutoPhrases" -> {
				respond(c, x, "AutoPhraseList", map("AutoPhrases", list(
						map("Name", "Greeting", "PhraseText", "Hello, how can I help you?", "Skillset", x.get("Skillset")),
						map("Name", "Closing", "PhraseText", "Thank you for contacting us.", "Skillset", x.get("Skillset")))));
				return;
			}
			case "GetPagePushUrls" -> {
				respond(c, x, "PagePushUrlList", map("UrlList", list(map("Name", "Order status", "Url", "https://www.example.com/orders"),
						map("Name", "FAQ", "Url", "https://www.example.com/faq"))));
				return;
			}
			case "GetSkillsets" -> { respond(c, x, "DestinationList", skillsets(x.type())); return; }
			case "GetConsultDestinations", "GetCallbackDestinations" -> {
				String type = r.args().get("DestinationType");
				List<Object> list = destinations(v).stream().filter(d -> type == null || type.equals(d.get("DestinationType"))).map(d -> (Object) d).toList();
				respond(c, x, "DestinationList", map("ListType", r.cmd().equals("GetConsultDestinations") ? "Consult" : "Callback",
						"DestinationType", type, "DestinationListValues", list));
				return;
			}
			case "GetConsultDestinationTypes" -> {
				respond(c, x, "ConsultDestinationTypes", map("ListType", "Consult", "DestinationListValues", destinations(v)));
				return;
			}
			case "InitiateTransfer", "InitiateConference", "Consult" -> { consult(x, r.val()); return; }
			case "InitiateTransferToDestination", "InitiateConferenceToDestination" -> { consult(x, body.path("Number").asText()); return; }
			case "TransferToDestination" -> {
				User dest = findUser(body.path("Destination").path("Number").asText());
				if (dest != null) publishIx(legFor(dest, x, "TransferComplete"), "NEW");
				end(x, "TransferComplete");
				return;
			}
			case "CompleteTransfer" -> {
				Ix main = main(x), leg = main.consult, d = leg.consulted;
				main.consult = leg.consult = null;
				end(leg, "TransferComplete");
				end(main, "TransferComplete");
				if (d != null) {
					d.j.put("ContactID", main.get("ContactID"));
					d.media = main.media;
					d.j.put("StateReason", "TransferComplete");
					publishIx(d, "UPDATE");
				}
				return;
			}
			case "CompleteConference" -> {
				Ix main = main(x), leg = main.consult, d = leg.consulted;
				main.consult = leg.consult = null;
				main.<List<Object>>get("RemoteParticipants").addAll(leg.get("RemoteParticipants"));
				main.conference = main.owner = true;
				main.state("Active", "ConferenceComplete");
				end(leg, "ConferenceComplete");
				publishIx(main, "UPDATE");
				if (d != null) {
					d.j.put("ContactID", main.get("ContactID"));
					d.media = main.media;
					d.conference = true;
					d.<List<Object>>get("RemoteParticipants").add(participant(main.user.address(), "Agent", main.user.name(), "ConferenceComplete"));
					d.j.put("StateReason", "ConferenceComplete");
					publishIx(d, "UPDATE");
				}
				return;
			}
			case "EndConsult" -> { endConsult(x); return; }
			case "JoinConference" -> {
				Ix other = ixs.get(r.val());
				if (other == null || other == x || other.user != x.user) throw new Fail(404, "NotFound", "no other interaction " + r.val());
				x.<List<Object>>get("RemoteParticipants").addAll(other.get("RemoteParticipants"));
				x.conference = x.owner = true;
				end(other, "ConferenceComplete");
				x.state("Active", "ConferenceComplete");
			}
			case "EndConference" -> {
				for (Ix o : new ArrayList<>(ixs.values())) {
					if (o != x && o.conference && Objects.equals(o.get("ContactID"), x.get("ContactID"))) end(o, "Default");
				}
				end(x, "Default");
				return;
			}
			case "ChangeConferenceOwner" -> {
				for (Ix o : ixs.values()) {
					if (o != x && o.conference && o.owner && Objects.equals(o.get("ContactID"), x.get("ContactID"))) {
						o.owner = false;
						publishIx(o, "UPDATE");
					}
				}
				x.owner = true;
			}
			case "CreateCallback" -> {
				JsonNode number = body.path("CustomerNumber");
				String dial = number.hasNonNull("Number") ? number.get("Number").asText() : body.path("ManualCustomerNumber").asText();
				if (dial.isEmpty()) throw new Fail(400, "InvalidRequest", "no customer number");
				User target = findUser(body.path("CallbackDestination").path("Number").asText());
				Ix cb = new Ix(target != null ? target : x.user, "Voice", newContactId());
				cb.customerId = x.customerId;
				cb.state("Preview", "Default");
				cb.j.put("PreviewTimer", 30);
				cb.j.put("CampaignName", "Callback");
				cb.j.put("Address", cb.user.address());
				cb.j.put("ContactNumbers", list(map("IsDefault", true, "Name", "Callback", "Number", dial, "Timezone", number.path("Timezone").asText("UTC"))));
				cb.j.put("Intrinsics", new LinkedHashMap<>(Map.of("CallbackTime", body.path("CallbackTime").asText(""),
						"CallbackExpiryTime", body.path("CallbackExpiryTime").asText(""), "CallbackNote", body.path("CallbackNote").asText(""))));
				publishIx(cb, "NEW");
				return;
			}
			case "PreviewDial", "Redial" -> dial(x, body.path("Number").asText());
			case "PreviewDialFreeForm" -> dial(x, r.val());
			case "PreviewCancel" -> { end(x, "Default"); return; }
			default -> throw new Fail(400, "InvalidRequest", r.cmd() + " is not an interaction command");
		}
		publishIx(x, "UPDATE");
	}

	void dial(Ix x, String number) {
		if (number == null || number.isEmpty()) throw new Fail(400, "InvalidRequest", "no number to dial");
		x.state("Active", "Default");
		x.j.put("CalledAddress", "sip:" + number + "@127.0.0.1");
		x.j.put("RemoteParticipants", new ArrayList<>(List.of(participant("sip:" + number + "@127.0.0.1", "Customer", number, "Default"))));
	}

	Ix main(Ix x) {
		return Boolean.TRUE.equals(x.j.get("IsConsult")) ? x.consult : x;
	}

	/** Consult, or the first step of a transfer or conference: the interaction is held and a consult leg placed. */
	void consult(Ix x, String dest) {
		if (dest == null || dest.isBlank()) throw new Fail(400, "InvalidRequest", "no destination");
		User callee = findUser(dest);
		Ix leg = new Ix(x.user, x.type(), newContactId());
		leg.customerId = x.customerId;
		leg.state("Active", "Default");
		leg.j.put("IsConsult", true);
		leg.j.put("MainContactID", x.get("ContactID"));
		leg.j.put("Address", x.get("Address"));
		leg.j.put("CallingAddress", x.user.address());
		leg.j.put("CalledAddress", callee != null ? callee.address() : dest);
		leg.<List<Object>>get("RemoteParticipants").add(participant(callee != null ? callee.address() : dest, callee != null ? "Agent" : "Customer",
				callee != null ? callee.name() : dest, "Default"));
		x.consult = leg;
		leg.consult = x;
		x.state("Held", "Default");
		publishIx(x, "UPDATE");
		publishIx(leg, "NEW");
		if (callee != null && callee != x.user) {
			leg.consulted = legFor(callee, leg, "Default");
			leg.consulted.j.put("IsConsultedAgent", true);
			leg.consulted.j.put("MainContactID", x.get("ContactID"));
			leg.consulted.<List<Object>>get("RemoteParticipants").add(participant(x.user.address(), "Agent", x.user.name(), "Default"));
			publishIx(leg.consulted, "NEW");
		}
	}

	void endConsult(Ix x) {
		Ix main = main(x), leg = main.consult;
		main.consult = leg.consult = null;
		if (leg.consulted != null) end(leg.consulted, "Default");
		end(leg, "Default");
		main.state("Active", "Default");
		publishIx(main, "UPDATE");
	}

	/** The leg of a contact offered to another user (transfer, conference, consult or internal call). */
	Ix legFor(User u, Ix from, String reason) {
		Ix leg = new Ix(u, from.type(), (String) from.get("ContactID"));
		leg.customerId = from.customerId;
		leg.media = from.media;
		leg.mediaLog = from.mediaLog;
		leg.approval = from.approval;
		leg.j.put("Skillset", from.get("Skillset"));
		leg.j.put("Address", u.address());
		boolean auto = (u.autoAnswer && from.type().equals("Voice")) || (from.media != null && reason.equals("TransferComplete"));
		leg.state(auto ? "Active" : "Alerting", reason);
		leg.j.put("IsAutoAnswered", u.autoAnswer && from.type().equals("Voice"));
		leg.j.put("WebChatAgentLabel", u.first);
		if (reason.equals("TransferComplete")) leg.j.put("RemoteParticipants", new ArrayList<>(from.<List<Object>>get("RemoteParticipants")));
		return leg;
	}

	void respond(Conn c, Ix x, String payloadType, Object payload) {
		c.send(frame("RESPONSE", "Interaction", x.id, null, payloadType, payload));
	}

	Map<String, Object> history(Ix x) {
		Map<Object, Object> contacts = new LinkedHashMap<>();
		for (Ix o : allIxs()) {
			if (Objects.equals(o.customerId, x.customerId)) {
				contacts.putIfAbsent(o.get("ContactID"), map("ID", o.get("ContactID"), "ArrivalTime", o.get("ArrivalTime"), "ContactType", o.type(),
						"Status", ixs.containsKey(o.id) ? o.state() : "Closed", "Skillset", o.get("Skillset"),
						"Subject", o.media == null ? null : o.media.get("Subject")));
			}
		}
		return map("CustomerID", x.customerId, "Contacts", new ArrayList<>(contacts.values()));
	}

	List<Ix> allIxs() {
		List<Ix> all = new ArrayList<>(closed);
		all.addAll(ixs.values());
		return all;
	}

	// ------------------------------------------------------------------ customers

	Map<String, Object> customer(Ix x) {
		if (x.customerId == null) throw new Fail(404, "NotFound", x.id + " has no customer");
		return customers.get(x.customerId);
	}

	List<Object> phones(Ix x) {
		return cast(this.<Map<String, Object>>cast(customer(x).get("PhoneList")).get("PhoneListValues"));
	}

	/** Replaces the entry with the same ID, or adds it with a new one. */
	void upsert(Object entries, JsonNode body) {
		List<Object> list = cast(entries);
		Map<String, Object> entry = cast(JSON.convertValue(body, Map.class));
		String id = (String) entry.get("ID");
		list.removeIf(e -> id != null && id.equals(this.<Map<String, Object>>cast(e).get("ID")));
		if (id == null) entry.put("ID", "N" + (++seq));
		list.add(entry);
	}

	/** Sends the changed customer to everyone who opened customer events, and the interactions that show it. */
	void publishCustomer(String customerId) {
		for (Ix x : ixs.values()) {
			if (customerId.equals(x.customerId)) publishIx(x, "UPDATE");
		}
		for (Conn c : conns) {
			if (c.customerOpen && ixs.values().stream().anyMatch(x -> x.user == c.user && customerId.equals(x.customerId))) {
				c.send(frame("RESPONSE", "Customer", customerId, null, "CustomerList", map("Customers", list(customers.get(customerId)))));
			}
		}
	}

	// ------------------------------------------------------------------ media

	/** Gives an e-mail interaction its media at the sales mailbox, and an approval not yet asked for. */
	void email(Ix x, String status, String from) {
		x.media = map("ContactID", x.get("ContactID"), "ContactType", "EMail", "Status", status, "ArrivalTime", x.get("ArrivalTime"),
				"From", from, "MailboxAddress", "sales@example.com", "Encoding", "UTF-8", "Attachments", list());
		x.approval = map("CurrentStatus", "NotSubmitted", "ApprovalId", (long) seq);
	}

	Map<String, Object> mediaJson(Ix x) {
		Map<String, Object> m = new LinkedHashMap<>(x.media);
		m.put("ID", x.id);
		m.put("Functions", mediaFunctions(x));
		return m;
	}

	List<String> mediaFunctions(Ix x) {
		if (x.type().equals("Web_Communications")) return List.of("NewMessage", "IsTyping", "PagePush");
		return x.state().equals("Initiated") ? List.of("Create", "AddAttachments", "GetSuggestedResponses")
				: List.of("Reply", "AddAttachments", "GetSuggestedResponses", "Reschedule");
	}

	void publishMedia(Ix x) {
		for (Ix o : ixs.values()) {
			if (o.media != x.media) continue;
			for (Conn c : conns) {
				if (c.mediaOpen.contains(o.id)) c.send(frame("UPDATE", "Media", o.id, null, null, mediaJson(o)));
			}
		}
	}

	void mediaCommand(Conn c, Ix x, Req r) throws IOException {
		if (x.media == null || !r.seg().get(2).equals("Media") || !r.seg().get(3).equals(x.id)) throw new Fail(404, "NotFound", "no media " + r.seg());
		allowed(mediaFunctions(x), r, x.state());
		JsonNode body = r.json();
		User v = c.user;
		String sender = v == x.user ? "Agent" : "Supervisor";
		switch (r.cmd()) {
			case "NewMessage" -> chat(x, v.name(), v.id, sender, body.path("Message").asText(), body.path("IsWhisper").asBoolean() ? "Whisper" : "Message");
			case "IsTyping" -> x.media.putAll(map("DisplayName", v.name(), "SenderID", v.id, "SenderType", sender, "MessageType", "IsTyping",
					"Message", "", "Timestamp", System.currentTimeMillis()));
			case "PagePush" -> {
				x.media.put("URL", body.path("Url").asText());
				chat(x, v.name(), v.id, sender, body.path("Url").asText(), "PagePush");
			}
			case "Reply", "Create" -> {
				if (body.path("To").asText().isEmpty()) throw new Fail(400, "InvalidRequest", "no To address");
				x.reply = map("From", x.media.get("MailboxAddress"), "To", body.path("To").asText(), "CC", body.path("CC").asText(),
						"BCC", body.path("BCC").asText(), "Subject", body.path("Subject").asText(), "Body", body.path("Body").asText(),
						"Note", body.path("Note").asText(), "Skillset", body.path("Skillset").asText(null), "Attachments", new ArrayList<>());
				boolean attachments = body.path("Attachments").asText().equals("true");
				x.media.put("Status", attachments ? "AwaitingAttachments" : "Sent");
				x.approval.put("CurrentStatus", "Pending");
				if (r.cmd().equals("Create")) x.media.putAll(map("To", x.reply.get("To"), "CC", x.reply.get("CC"), "BCC", x.reply.get("BCC"),
						"Subject", x.reply.get("Subject"), "Body", x.reply.get("Body")));
				logMedia(x, v.first, v.last, "Agent", (String) x.reply.get("From"), (String) x.reply.get("To"), (String) x.reply.get("Subject"),
						(String) x.reply.get("Body"));
				publishMedia(x);
				c.send(frame("RESPONSE", "Media", x.id, null, "EmailReplyResponse", map("StrValue", "http://127.0.0.1:" + getPort() + "/upload/" + x.id)));
				return;
			}
			case "AddAttachments" -> {
				if (x.reply == null) throw new Fail(400, "InvalidRequest", "no reply or new e-mail to attach to");
				for (JsonNode a : body.path("OutboundAttachments")) {
					byte[] content = uploads.get(a.path("InternalFileName").asText());
					if (content == null || content.length != a.path("Size").asLong()) {
						throw new Fail(404, "NotFound", "no upload " + a.path("InternalFileName").asText() + " of " + a.path("Size").asLong() + " bytes");
					}
					this.<List<Object>>cast(x.reply.get("Attachments")).add(a.path("Name").asText());
				}
				x.media.put("Status", "Sent");
			}
			case "GetSuggestedResponses" -> {
				c.send(frame("RESPONSE", "Media", x.id, null, "SuggestedResponseList", map("SuggestedResponses", list(
						map("Name", "Order shipped", "Body", "Your order has been shipped and arrives within three days."),
						map("Name", "Order delayed", "Body", "Your order is delayed; we will let you know when it ships.")))));
				return;
			}
			case "Reschedule" -> {
				if (body.path("DateTime").asText().isEmpty()) throw new Fail(400, "InvalidRequest", "no date and time");
				x.media.putAll(map("Status", "Rescheduled", "RescheduledTo", body.path("DateTime").asText() + " " + body.path("TimeZone").asText()));
			}
			default -> throw new Fail(400, "InvalidRequest", r.cmd() + " is not a media command");
		}
		publishMedia(x);
	}

	void chat(Ix x, String name, String senderId, String senderType, String text, String messageType) {
		long now = System.currentTimeMillis();
		Map<String, Object> transcript = cast(x.media.get("Transcript"));
		this.<List<Object>>cast(transcript.get("messages")).add(map("displayName", name, "sender", map("agentId", senderId, "type", senderType),
				"timestamp", now, "message", text, "messageType", messageType));
		x.media.putAll(map("DisplayName", name, "Message", text, "MessageType", messageType, "SenderID", senderId, "SenderType", senderType,
				"Timestamp", now));
		String[] names = name.split(" ", 2);
		logMedia(x, names[0], names.length > 1 ? names[1] : "", senderType, name, null, null, text);
	}

	void logMedia(Ix x, String first, String last, String role, String from, String to, String subject, String body) {
		x.mediaLog.add(map("FirstName", first, "LastName", last, "UserRole", role, "CreationTime", Instant.now().toString(),
				"Source", x.type(), "From", from, "To", to, "Subject", subject, "Body", body));
	}

	// ------------------------------------------------------------------ supervisors

	User monitoredUser(Conn c, List<String> s) {
		User sup = user(c, s.get(1));
		User agent = users.get(s.get(3));
		if (!s.get(2).equals("MonitoredUser") || agent == null || !sup.supervises(agent)) throw new Fail(404, "NotFound", "no monitored user " + s);
		return agent;
	}

	void joinCommand(Conn c, User agent, Req r) {
		Ix x = ixs.get(r.seg().get(5));
		if (x == null || x.user != agent) throw new Fail(404, "NotFound", "no monitored interaction " + r.seg());
		allowed(monitoredFunctions(x, c.user), r, x.state());
		boolean first = !x.joins.containsKey(c.user.id);
		x.joins.put(c.user.id, r.cmd());
		if (first) sendTo(c.user, "NEW", x);
		publishIx(x, "UPDATE");
	}

	// ------------------------------------------------------------------ helpers

	User user(Conn c, String id) {
		if (!c.user.id.equals(id)) throw new Fail(404, "NotFound", "no user " + id + " in this session");
		return c.user;
	}

	Ix ix(Conn c, String id) {
		Ix x = ixs.get(id);
		if (x == null || (x.user != c.user && !x.joins.containsKey(c.user.id))) throw new Fail(404, "NotFound", "no interaction " + id);
		return x;
	}

	User findUser(String dest) {
		return users.values().stream().filter(u -> dest.equals(u.login) || dest.equals(u.ext) || dest.equals(u.address()) || dest.equals(u.id))
				.findFirst().orElse(null);
	}

	List<Map<String, Object>> destinations(User viewer) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u == viewer) continue;
			boolean online = conns.stream().anyMatch(c -> c.user == u);
			list.add(map("CallType", "Internal", "DestinationType", "User", "Name", u.name(), "Number", u.ext,
					"Presence", !online ? "Offline" : u.state.equals("Ready") ? "Available" : "Busy"));
		}
		list.add(map("CallType", "Internal", "DestinationType", "Skill", "Name", "Sales", "Number", "10"));
		list.add(map("CallType", "Internal", "DestinationType", "Skill", "Name", "Support", "Number", "11"));
		list.add(map("CallType", "External", "DestinationType", "ExternalNumber", "Name", "Back office", "Number", "5550199"));
		return list;
	}

	Map<String, Object> skillsets(String contactType) {
		List<Object> skills = new ArrayList<>(List.of(map("CallType", "Internal", "DestinationType", "Skill", "Name", "Sales", "Number", "10")));
		if (!contactType.equals("Voice")) skills.add(map("CallType", "Internal", "DestinationType", "Skill", "Name", "Support", "Number", "11"));
		return map("ListType", "Unknown", "DestinationType", "Skill", "DestinationListValues", skills);
	}

	static void allowed(List<String> functions, Req r, String state) {
		if (!functions.contains(r.cmd())) throw new Fail(400, "InvalidRequest", r.cmd() + " is not open in state " + state);
	}

	static Map<String, Object> code(Map<String, String> codes, String number) {
		if (!codes.containsKey(number)) throw new Fail(400, "InvalidRequest", "unknown code " + number);
		return map("Number", number, "Name", codes.get(number));
	}

	static Map<String, Object> codeList(String type, Map<String, String> codes) {
		return map("CodeType", type, "Codes", codes);
	}

	static Map<String, Object> participant(String address, String type, String name, String reason) {
		return map("Address", address, "State", "Active", "Reason", reason, "Type", type, "Name", name);
	}

	String newContactId() {
		return String.valueOf(1000 + (++seq));
	}

	synchronized void ping() {
		for (Conn c : conns) {
			try {
				if (c.ws.isOpen()) c.ws.getRemote().sendPing(ByteBuffer.allocate(0));
			} catch (IOException | RuntimeException e) {
				conns.remove(c);
			}
		}
	}

	String frame(String type, String objectType, String id, List<String> path, String payloadType, Object payload) {
		Map<String, Object> desc = map("ObjectType", objectType);
		if (id != null) desc.put("ID", id);
		if (path != null) desc.put("Path", path);
		if (payloadType != null) desc.put("PayloadType", payloadType);
		try {
			return type + JSON.writeValueAsString(desc) + "-" + JSON.writeValueAsString(payload);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	void error(Conn c, Req r, int code, String name, String message) {
		Map<String, Object> error = map("ObjectType", r.objectType(), "Code", code, "Name", name, "Message", message);
		if (r.id() != null) error.put("ID", r.id());
		if (!r.parentPath().isEmpty()) error.put("Path", r.parentPath());
		if (r.cmd() != null) error.put("Command", r.cmd());
		try {
			c.send("ERROR" + JSON.writeValueAsString(error));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	<T> T cast(Object o) {
		return (T) o;
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	static List<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	static Map<String, String> codes(String... numbersAndNames) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < numbersAndNames.length; i += 2) m.put(numbersAndNames[i], numbersAndNames[i + 1]);
		return m;
	}
}
