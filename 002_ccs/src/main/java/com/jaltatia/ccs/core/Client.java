/*
 * Client connection and session control: it opens an active channel to the server, signs in once
 * the channel connects, and in a high availability setup keeps a standby channel to the remote
 * server, promoting it to active on switchover. Public calls such as signin and disconnect
 * validate on the caller's thread and then queue their work on a per-client ProcessingQueue, which
 * runs tasks one at a time on a shared executor. Channels report back through
 * onChannelStateChanged and onChannelNotification, which update the shared client state, HA flags
 * and session, and emit events to the client and session listeners through notify.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.ClientListenerI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.SecurityContextI;
import com.jaltatia.ccs.api.ServiceConfigI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.SessionListenerI;
import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ErrorCode;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.Profile;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.InvalidStateException;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.channels.UnresolvedAddressException;
import java.util.LinkedList;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLHandshakeException;

import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * The CCS Client API API is defined in {@link com.jaltatia.ccs.api} package interfaces.
 * <b>Note:</b> The Client must be maintained local to the CCS Application and not stored in a global static variable. In other words, an application
 * session with CCS should be encapsulated in its own instance of this Class.
 */
public final class Client extends BaseObject implements ClientI, Channel.ChannelListener {

	/**
	 * Static, so the class initializer below can log before any Client exists; it must be declared
	 * above that block because static fields initialize in textual order.
	 */
	private static Logger log = Logger.getLogger(Client.class);

	/**
	 * Executor obtained from CommonResources; it only runs the tasks queue, never individual tasks
	 * directly.
	 */
	private final ScheduledExecutorService executor = CommonResources.getClientExecutorService();

	/**
	 * Holds pending work for this client; the head stays in the list while it runs, which the size
	 * check in execute relies on.
	 */
	private final ProcessingQueue tasks;

	// Assign a client ID. The client ID is appended to the thread names
	// associated with client tasks, making debugging easier.
	private String clientId = CommonResources.getClientThreadPoolName() + "-" + CommonResources.getNextClientId();

	// Normally the active channel and standby channel are reversed for a HA
	// configuration (HA or non-HA). However for cases where there is a network
	// configuration issue (e.g., firewall configuration) to where the active
	// channel cannot be connected, the SDK will support an active channel to
	// the secondary server.

	private Channel activeChannel;
	/**
	 * Connection to the remote server of an HA pair; null when the configuration is not HA or
	 * after a standby disconnect that will not be retried.
	 */
	private Channel standbyChannel;

	/**
	 * Receives Client events; set by the public signin before its task is queued, so events from
	 * that sign-in reach the new listener.
	 */
	private ClientListenerI clientListener;
	private SessionListenerI sessionListener;

	/**
	 * Address used for the first active channel; setServer only affects the next signin.
	 */
	private String server;
	/**
	 * Set from the service configuration when the active channel authenticates and cleared on
	 * every active disconnect.
	 */
	private String connectedServer;
	/**
	 * Mirrors state and is kept in step by setState: true for CONNECTED, false for CONNECTING and
	 * DISCONNECTED, unchanged for other states.
	 */
	private boolean isConnected;
	/**
	 * Derived when the active channel connects: true only if the service configuration names a
	 * non-empty remote server.
	 */
	private boolean isHa;
	/**
	 * Cached result of calculateIsHaOperational; it changes only through updateCheckAndNotify or
	 * the non-reconnect disconnect path.
	 */
	private boolean isHaOperational;
	/**
	 * Set by createSslContextFactory to false only when SSL is turned off through the properties.
	 */
	private boolean isSecure = true;

	/**
	 * Current session, replaced on NEW or UPDATE session notifications and set to null by
	 * deleteSessionAndNotify.
	 */
	private Session session;

	// Embedding the SDK version in the API JAR as a convenience, but the
	// version is not used to logically branch or drive any SDK processing.
	private static String sdkVersion = "7.x.x.x";
	/**
	 * Defaults that loadProperties overwrites from the version resource; if loading it throws,
	 * these defaults remain.
	 */
	private static String sdkBuild = "b";

	// Constants. Used to lookup System Properties
	private static final boolean sslDisable;
	/**
	 * Assigned once in the static block from props, which is why props must be loaded first.
	 */
	static final boolean labEnvironment;
	static final String operatingSystemName;
	static final String operatingSystemVersion;
	static final String operatingSystemArchitecture;
	static final String jreVersion;
	static final String jreVendor;

	/**
	 * Stays null when SSL is disabled; channels created later receive whatever value it holds.
	 */
	private SslContextFactory sslContextFactory = null;

	private final Profile profile;
	final String applicationName;

	/**
	 * Credentials are kept after sign-in so every new or reconnected channel can sign in again on
	 * CONNECTED.
	 */
	private String userId;
	private String password;
	/**
	 * Blocks reconnection and selects DisconnectedByApplication when the active channel drops;
	 * signin resets it to false.
	 */
	private boolean hasAppRequestedDisconnect = false;
	/**
	 * Consulted only in the active channel's disconnect decision; an HA client reconnects even
	 * when this is false.
	 */
	private boolean autoReconnect = true;
	/**
	 * Set when a session error arrives before any session exists; it stops reconnection and is
	 * reset only by signin.
	 */
	private boolean authenticationFailure = false;

	// Settings
	private static long channelReconnectDelayMs = 500;

	// current client state, all state transitions should be initiated by
	// channels. active and standby channels do not perform state transitions
	// themselves.
	private AtomicReference<ClientState> state = new AtomicReference<>(ClientState.DISCONNECTED);
	/**
	 * Relative path, so it resolves against the process working directory.
	 */
	private static String propertiesFilePath = "ccs-api.properties";
	static Properties props = new Properties();

	static {
		// Runs once per class load: properties are read before sslDisable, labEnvironment and the
		// reconnect delay are derived from them.
		log.info("**", "========== CCS-SDK Startup ========== ()**");
		loadProperties();

		// Load Constants (that are not set by props file)
		operatingSystemName = java.lang.System.getProperty("os.name").replaceAll(" ", "");
		operatingSystemVersion = java.lang.System.getProperty("os.version");
		operatingSystemArchitecture = java.lang.System.getProperty("os.arch");
		jreVersion = java.lang.System.getProperty("java.runtime.version");
		jreVendor = java.lang.System.getProperty("java.vendor").replaceAll(" ", "");

		log.info("<clinit>", "[SDK Version: ", sdkVersion, "-", sdkBuild, "] [Operating System: ", operatingSystemName, " ", operatingSystemVersion,
				" ", operatingSystemArchitecture, "] [JRE: ", jreVersion, " ", jreVendor, "]");

		// Load Constants (that can be set by props file)
		sslDisable = "true".equalsIgnoreCase(props.getProperty("ssl.disable", "false"));
		labEnvironment = "true".equalsIgnoreCase(props.getProperty("lab.environment", "false"));

		// A non-numeric channel.reconnect.time is logged and the field keeps its earlier
		// initializer of 500 ms.
		try {
			channelReconnectDelayMs = Long.parseLong(props.getProperty("channel.reconnect.time", "500"));
			log.debug("<clinit>", "channel reconnect time: ", channelReconnectDelayMs);
		} catch (Exception e) {
			log.error("<clinit>", e);
		}
	}


	/**
	 * Field initializers run before this body, so clientId is already set when ProcessingQueue
	 * copies it as its name.
	 */
	Client(String server, Profile profile, String applicationName, SecurityContextI securityContext) {
		this.server = server;
		this.profile = profile;
		this.applicationName = applicationName;
		// Created per instance so tasks of different clients never share a queue, even though they
		// share the executor.
		tasks = new ProcessingQueue();
		log.info("<init>", this);
		// Must run before any channel is created, since channels take the factory built here.
		createSslContextFactory(securityContext);
	}


	/***************************************************************************************
	 * Public Methods (not part of interfaces)
	 ***************************************************************************************/

	/**
	 * Factory Method to create a new Client.
	 *
	 * @param server CCS server address
	 * @param profile {@link Profile}
	 * @param applicationName Must be unique to each application (this is not a user ID). Used to uniquely identify the application session to the CCS API.
	 * @param securityContext  PKI material used for establishing a secure connection to the CCS Server, or null to check the server against the default trust store. See {@link SecurityContext}.
	 * @return the new Client
	 */
	public static Client create(String server, Profile profile, String applicationName, SecurityContextI securityContext) {
		return new Client(server, profile, applicationName, securityContext);
	}

	/**
	 * Loads the SDK properties from *.properties file
	 */
	static void loadProperties() {
		// A missing properties file is normal and only traced, leaving props empty so every lookup
		// falls back to its default.
		String methodName = "loadProperties";
		try (InputStream apiPropsInputStream = new FileInputStream(propertiesFilePath);) {
			props.load(apiPropsInputStream);
			log.debug(methodName, "properties loaded from ", propertiesFilePath);

		} catch (FileNotFoundException e) {
			log.trace(methodName, "property file not found");
		} catch (IOException e) {
			log.error(methodName, e, "i/o exception reading property file");
		}
		// Version keys are merged into the same props object, so they sit alongside the properties
		// read from the file.
		try (InputStream versionPropsInputStream = Client.class.getResourceAsStream("/version.properties");) {
			props.load(versionPropsInputStream);
			sdkVersion = props.getProperty("version");
			sdkBuild = props.getProperty("build");
		} catch (Exception e) {
			log.error(methodName, e, "version.properties could not be loaded");
		}
	}


	/***************************************************************************************
	 * CCS Core "friendly" methods
	 ***************************************************************************************/

	private boolean setState(ClientState newState) {
		// Returns true only when the state actually changed; for example CONNECTED to CONNECTED
		// returns false, so updateCheckAndNotify sends no event.
		ClientState lastState = state.get();
		state.set(newState);
		if (lastState == state.get()) {
			return false;
		}
		// States not listed, such as AUTHENTICATED, leave isConnected as it was, so it stays true
		// after sign-in succeeds.
		switch (newState) {
			case CONNECTED:
				isConnected = true;
				break;
			case CONNECTING:
			case DISCONNECTED:
				isConnected = false;
				break;
			default:
				break;
		}
		return true;
	}


	/**
	 * Without a security context the factory has no trust store set here, so the server is checked
	 * against the default trust store.
	 */
	void createSslContextFactory(SecurityContextI securityContext) {
		String methodName = "createSslContextFactory";

		if (sslDisable) {
			isSecure = false;
			log.info(methodName, "unsecure, ssl is disabled by dev property");
		} else {
			sslContextFactory = new SslContextFactory();

			if (securityContext != null) {
				sslContextFactory.setTrustStore(securityContext.getKeyStore());
				isSecure = true;
			} else {
				isSecure = true;
				log.info(methodName, "no security context provided, the default trust store checks the server certificate");
			}
		}
	}

	public String getClientId() {
		return clientId;
	}

	private ScheduledExecutorService getExecutor() {
		return executor;
	}

	/**
	 * Returns null before the first active channel exists and after a disconnect that cleared it.
	 */
	ProtocolHandler getProtocolHandler() {
		if (activeChannel != null) {
			return activeChannel.getProtocolHandler();
		}
		return null;
	}


	/**
	 * Sign-in is refused while a connection attempt is under way or a session is authenticated;
	 * DISCONNECTED and CONNECTED allow it.
	 */
	boolean canSignIn() {
		ClientState currentState = state.get();
		return (currentState != ClientState.CONNECTING && currentState != ClientState.AUTHENTICATED);
	}


	/**************************
	 * Client Interface
	 **************************/
	public void disconnect() {

		// Queued so the flag and channel teardown are ordered with other client work; the flag is
		// set first so the resulting DISCONNECTED callback sees it and does not reconnect.
		execute(
			() -> {
				hasAppRequestedDisconnect = true;

				log.info("disconnect", this);

				if (activeChannel != null) {
					activeChannel.disconnect();
				} else {
					log.warn("disconnect", "No active Channel, ", this);
				}

				if (standbyChannel != null) {
					standbyChannel.disconnect();
				}
			}, "Client.disconnect()");
	}


	/**
	 * All argument and state checks throw on the caller's thread before anything is queued, so an
	 * invalid call changes no state.
	 */
	public void signin(final String userId, final String password, final SessionListenerI sessionListener, final ClientListenerI clientListener)
		throws InvalidArgumentException, InvalidStateException {

		String methodName = "signin";

		if (sessionListener == null) {
			log.error(methodName, "session listener argument is null!");
			throw new InvalidArgumentException("the mandatory session listener argument is null");
		}

		if (clientListener == null) {
			log.error(methodName, "client listener argument is null!");
			throw new InvalidArgumentException("the mandatory client listener argument is null");
		}

		if (Utils.isNullOrEmpty(userId)) {
			log.error(methodName, "user id argument is null or empty!");
			throw new InvalidArgumentException("the mandatory user id argument is null or empty");
		}

		if (Utils.isNullOrEmpty(password)) {
			log.error(methodName, "password argument is null or empty!");
			throw new InvalidArgumentException("the mandatory password argument is null or empty");
		}

		if (!canSignIn()) {
			throw new InvalidStateException("unable to signin from current state, disconnect and re-attempt signin");
		}

		this.sessionListener = sessionListener;
		this.clientListener = clientListener;

		// Fields are cleared before the old channels are disconnected, so their later callbacks
		// match neither active nor standby and are only logged by onChannelStateChanged.
		execute(
			() -> {
				this.userId = userId;
				this.password = password;
				authenticationFailure = false;
				hasAppRequestedDisconnect = false;
				Channel previousStandbyChannel = standbyChannel;
				Channel previousActiveChannel = activeChannel;
				standbyChannel = null;
				activeChannel = null;
				if (previousStandbyChannel != null) {
					previousStandbyChannel.disconnect();
				}
				if (previousActiveChannel != null) {
					previousActiveChannel.disconnect();
				}
				log.info(methodName, "About to create Active channel and connect");
				// Only the active channel is created here; the standby follows once the active
				// channel authenticates in an HA setup.
				createAndConnectActiveChannel(server);
			}, "Client.signin()");
	}


	private void signin(Channel channel, String userId, String password) {
		String methodName = "signin";
		String jsonPassword = null;

		// Passwords may contain embedded quotes
		try {
			// Serializing the raw password as a JSON string adds the surrounding quotes and
			// escapes embedded quotes or backslashes before it goes into the request body.
			jsonPassword = ProtocolHandler.getJsonObjectMapper().writeValueAsString(password);
		} catch (JsonProcessingException e) {
			log.warn(methodName, "exception parsing serializing password ", e);
		}

		// Only lengths are logged so credentials never reach the log.
		log.info(methodName, "Send request, domain/user:***sensitive-data[", userId.length(), "]***, password:***sensitive-data[", password.length(),
			"]***");

		// The user id goes into the command arguments while the JSON-encoded password is sent as
		// the body.
		channel.sendRequest(ProtocolHandler.ProtocolRequestType.POST, "/" + NotificationDescription.ObjectType.Session,
			new CommandArgs(Command.SignIn, userId, true), jsonPassword);
	}


	public String getServer() {
		return server;
	}


	public void setServer(String server) {
		this.server = server;
	}


	public boolean isConnected() {
		return isConnected;
	}


	public Session getSession() {
		return session;
	}


	public String getVersion() {
		return sdkVersion;
	}


	protected String getSdkBuild() {
		return sdkBuild;
	}


	public ClientState getState() {
		return state.get();
	}


	public ServiceConfigI getServiceConfig() {
		return activeChannel == null ? null : activeChannel.getServiceConfig();
	}


	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}


	public boolean getAutoReconnect() {
		return autoReconnect;
	}


	public boolean isHa() {
		return isHa;
	}


	public boolean isSecure() {
		return isSecure;
	}


	public boolean isHaOperational() {
		return isHaOperational;
	}


	public String getConnectedServer() {
		return connectedServer;
	}


	/**
	 * Marks the session deleted and sends a DELETE event before dropping the reference, so
	 * listeners see the session object one last time.
	 */
	void deleteSessionAndNotify() {
		if (session != null) {
			log.info("deleteSessionAndNotify", session);
			session.markForDeletion();
			notify(NotificationType.DELETE, session, (Error) null, (ResponseData) null);
			session = null;
		}
	}


	Profile getProfile() {
		return profile;
	}

	/**
	 * Picks the listener from the runtime type of object; an object that is neither ClientI nor
	 * SessionI produces no event.
	 */
	@SuppressWarnings("unchecked")
	void notify(NotificationType type, BaseObject object, Error error, ResponseData response) {

		log.info("notify", type, " ", object, error != null ? " " + error : "", response != null ? " " + response : "");

		// Exceptions from application listeners are caught and logged so they never break the
		// channel callback or queued task that called notify.
		try {
			if (object instanceof ClientI) {
				if (clientListener != null) {
					clientListener.onClientEvent(new NotificationEvent<ClientI>(type, (ClientI) object, error, response));
				}
			} else if (object instanceof SessionI) {
				if (sessionListener != null) {
					sessionListener.onSessionEvent(new NotificationEvent<SessionI>(type, (SessionI) object, error, response));
				}
			}
		} catch (Exception e) {
			log.error("notify", e, "Executing event listener for " + object + ", exception thrown from Application");
		}
	}


	private void onSessionNotification(Channel channel, Session session, NotificationType type, NotificationDescription desc, String payload) {
		String methodName = "onSessionNotification";
		log.info(methodName, "\n\n", type, desc.toJsonString(), payload != null ? "-" + payload : "", "\n");

		try {
			// RESPONSE notifications are deliberately ignored here; only NEW, UPDATE and ERROR
			// reach listeners.
			switch (type) {
				case NEW:
				case UPDATE:
					this.session = session;
					this.notify(type, this.session, (Error) null, (ResponseData) null);
					break;

				case RESPONSE:
					break;

				case ERROR:
					// An error with no session yet means sign-in itself failed; that is recorded
					// as an authentication failure and reported with a null session.
					if (desc instanceof Error) {
						Error error = (Error) desc;

						if (this.session != null) {
							notify(type, this.session, error, null);
						}
						else {
							// Trigger an authentication failure error
							authenticationFailure = true;
							try {
								if (sessionListener != null) {
									sessionListener.onSessionEvent(new NotificationEvent<SessionI>(type, null, error));
								}
							} catch (Exception e) {
								log.error(methodName, e, "Executing event listener for Session, exception thrown from Application");
							}
						}
					}
					break;

				default:
					log.warn(methodName, "unhandled notification type " + type);
			}
		} catch (Exception e) {
			log.error(methodName, e);
		}
	}

	Channel getActiveChannel() {
		return activeChannel;
	}


	/**
	 * Also changes the channel's role, which is how a standby channel becomes active during
	 * switchover.
	 */
	void setActiveChannel(Channel channel) {
		log.info("setActiveChannel", channel);
		activeChannel = channel;
		activeChannel.setRole(Channel.ChannelRole.ACTIVE);
	}


	Channel getStandbyChannel() {
		return standbyChannel;
	}


	/**
	 * Replaces any existing standby reference without disconnecting it; callers create one only
	 * when none is needed.
	 */
	void createAndConnectStandbyChannel(String server) {
		log.debug("createAndConnectStandbyChannel", "to ", server);
		standbyChannel = new Channel(this, Channel.ChannelRole.STANDBY, server, sslContextFactory);
		standbyChannel.connect();
	}


	void createAndConnectActiveChannel(String server) {
		log.debug("createAndConnectActiveChannel", "to ", server);
		activeChannel = new Channel(this, Channel.ChannelRole.ACTIVE, server, sslContextFactory);
		activeChannel.connect();
	}


	/**
	 * Clears the field after disconnecting so the old channel's later callbacks are no longer
	 * treated as coming from the active channel.
	 */
	void disconnectAndClearActiveChannel() {
		log.info("disconnectAndClearActiveChannel", activeChannel);
		if (activeChannel != null) {
			activeChannel.disconnect();
			activeChannel = null;
		}
	}


	/**************************
	 * ChannelListener methods
	 **************************/

	@Override
	public void onChannelStateChanged(Channel channel, ClientState state, ClientState lastState, Channel.ChannelStateInfo stateInfo) {

		// Routing compares references, so a callback from a channel that has been replaced or
		// cleared falls through to the warning.
		if (channel == getActiveChannel()) {
			onActiveChannelStateChanged(channel, state, lastState, stateInfo);
		} else if (channel == getStandbyChannel()) {
			onStandbyChannelStateChanged(channel, state, lastState, stateInfo);
		} else {
			log.warn("onChannelStateChanged", "Not active or standby channel ", channel);
		}
	}


	public void onActiveChannelStateChanged(Channel channel, ClientState state, ClientState lastState, Channel.ChannelStateInfo stateInfo) {

		String methodName = "onActiveChannelStateChanged";

		log.info("onActiveChannelStateChanged", channel, " LastState=", lastState, " State=", state, " ", this);

		switch (state) {
			case CONNECTED:
				// State is updated before isHa is recomputed, so the UPDATE event sent here still
				// carries the previous isHa value.
				updateCheckAndNotify(ClientState.CONNECTED, null);
				isHa = Utils.isNotNullAndNotEmpty(channel.getServiceConfig().remoteServer);
				if (Utils.isNotNullAndNotEmpty(userId) && Utils.isNotNullAndNotEmpty(password)) {
					signin(channel, userId, password);
				}
				break;

			case CONNECTING:
				updateCheckAndNotify(ClientState.CONNECTING, null);
				break;

			case DISCONNECTED:
				// Each failure cause is judged from the throwable type carried in the state info.
				boolean sslHandshakeFailure = stateInfo.getThrowable() instanceof SSLHandshakeException;
				boolean unresolvedHost = stateInfo.getThrowable() instanceof UnresolvedAddressException;
				boolean illegalUri = stateInfo.getThrowable() instanceof URISyntaxException;

				// For example isHa true, autoReconnect false and no failures gives true; any
				// application disconnect, authentication failure, SSL failure, unresolved host or
				// bad URI gives false.
				boolean reconnect =
					(isHa || autoReconnect) && !hasAppRequestedDisconnect && !authenticationFailure && !sslHandshakeFailure && !unresolvedHost && !illegalUri;

				// Log the cumulative conditions that go into the reconnect decision to assist with analyzing a
				// disconnect that now triggers the API to simply reconnect.
				log.info(methodName, state, " autoReconnect?=", autoReconnect, " applicationRequestedDisconnect?=", hasAppRequestedDisconnect,
					" authenticationFailure?=", authenticationFailure, " isHa?=", isHa, " sslHandshakeFailure?=", sslHandshakeFailure, " unresolvedAddress?=",
					unresolvedHost, " illegalUri?=", illegalUri, " reconnect?=", reconnect);

				connectedServer = null;
				// The same channel object is reused: pointed back at its local server and
				// reconnected after channelReconnectDelayMs, while the client state itself is left
				// unchanged.
				if (reconnect) {
					channel.setServerToLocalServer();
					channel.scheduleConnect(channelReconnectDelayMs);
					deleteSessionAndNotify();
					updateCheckAndNotify(null, calculateIsHaOperational());
				} else {
					// setState is used directly, so no UPDATE is sent; the ERROR event below
					// reports the change instead.
					setState(ClientState.DISCONNECTED);
					isHaOperational = calculateIsHaOperational();
					deleteSessionAndNotify();
					// Causes are checked in priority order: authentication, application request,
					// SSL, host, URI, then network by default; an application disconnect after a
					// failed sign-in reports AuthenticationFailure.
					ErrorCode errorCode = ErrorCode.NetworkError;
					if (authenticationFailure) {
						errorCode = ErrorCode.AuthenticationFailure;
					} else if (hasAppRequestedDisconnect) {
						errorCode = ErrorCode.DisconnectedByApplication;
					} else if (sslHandshakeFailure) {
						errorCode = ErrorCode.SecureCommunicationFailure;
					} else if (unresolvedHost) {
						errorCode = ErrorCode.UnresolvedHost;
					} else if (illegalUri) {
						errorCode = ErrorCode.IllegalUri;
					}
					notify(NotificationType.ERROR, this, new Error(NotificationDescription.ObjectType.Client, errorCode, stateInfo.getMessage(), stateInfo.getCode()), null);
					// Cleared last, after calculateIsHaOperational and the notifications have read
					// it.
					activeChannel = null;
				}
				break;

			case AUTHENTICATED:
				// An HA client authenticated on a channel whose isActive is false drops it,
				// reconnects to the remote server and returns without reporting AUTHENTICATED.
				if (isHa) {
					if (!channel.isActive()) {
						log.info(methodName, "Authenticated ", channel, " is to the Standby server, creating active channel to remote server");
						disconnectAndClearActiveChannel();
						createAndConnectActiveChannel(channel.getServiceConfig().remoteServer);
						return;
					} else {
						if (standbyChannel == null) {
							createAndConnectStandbyChannel(channel.getServiceConfig().remoteServer);
						}
					}
				}

				// Reached when not HA, or HA with an active channel; the client state and HA flag
				// are reported together in one update.
				connectedServer = channel.getServiceConfig().localServer;
				updateCheckAndNotify(ClientState.AUTHENTICATED, calculateIsHaOperational());

				break;

			default:
				break;
		}
	}


	public void onStandbyChannelStateChanged(Channel channel, ClientState state, ClientState lastState, Channel.ChannelStateInfo stateInfo) {

		String methodName = "onStandbyChannelStateChanged";

		log.info("onStandbyChannelStateChanged", channel, " LastState=", lastState, " State=", state, " ", this);
		switch (state) {

			case CONNECTED:
				// The standby channel signs in with the same stored credentials so it is ready for
				// a switchover.
				if (Utils.isNotNullAndNotEmpty(userId) && Utils.isNotNullAndNotEmpty(password)) {
					signin(channel, userId, password);
				}
				break;

			case DISCONNECTED:
				boolean sslHandshakeFailure = stateInfo.getThrowable() instanceof SSLHandshakeException;
				boolean unresolvedHost = stateInfo.getThrowable() instanceof UnresolvedAddressException;
				boolean illegalUri = stateInfo.getThrowable() instanceof URISyntaxException;
				// Unlike the active channel, SSL failures and unresolved hosts still retry here;
				// they are only logged.
				boolean reconnect = !hasAppRequestedDisconnect && !authenticationFailure && !illegalUri;

				log.info(methodName, state, " applicationRequestedDisconnect?=", hasAppRequestedDisconnect, " authenticationFailure?=", authenticationFailure,
					" sslHandshakeFailure?=", sslHandshakeFailure, " illegalUri?=", illegalUri, " unresolvedHost?=", unresolvedHost, " reconnect?=", reconnect);

				if (sslHandshakeFailure) {
					log.warn(methodName, channel, " SSL handshake failed, verify required CA certificates are in keystore");
				}

				if (reconnect) {
					channel.scheduleConnect(channelReconnectDelayMs);
					updateCheckAndNotify(null, calculateIsHaOperational());
				} else {
					// Dropping the reference makes later callbacks from this channel unmatched in
					// onChannelStateChanged.
					standbyChannel = null;
				}
				break;

			case AUTHENTICATED:
				// Handle High Availability switch overs.
				if (channel.isActive()) {
					// This channel is now the server, we don't need to keep any
					// remaining client/session state from the previously active
					// channel. So disconnect the previous active channel, and have
					// this channel become (signify to the Client) the active channel.
					log.info(methodName, "High Availability switchover detected, transitioning ", channel, " to Active");
					disconnectAndClearActiveChannel();
					setActiveChannel(channel);
					createAndConnectStandbyChannel(channel.getServiceConfig().remoteServer);
					onActiveChannelStateChanged(channel, state, lastState, stateInfo);
					// The previous session belonged to the old active channel, so it is deleted
					// and listeners are told.
					deleteSessionAndNotify();
				}
				// Runs on every standby authentication, so listeners learn when both channels are
				// authenticated and HA becomes operational.
				updateCheckAndNotify(null, calculateIsHaOperational());
				break;

			default:
				break;
		}
	}


	public void onChannelNotification(Channel channel, Session session, NotificationType type, NotificationDescription desc, String payload) {

		String methodName = "onChannelNotification";
		// Notifications from the standby channel are dropped, so only the active connection drives
		// session data.
		if (channel != getActiveChannel()) {
			log.debug(methodName, channel, " not active channel, returning");
			return;
		}

		switch (desc.getObjectType()) {
			case Session:
				onSessionNotification(channel, session, type, desc, payload);
				break;
			case User:
				// Non-session objects are passed to the session supplied with the notification,
				// not to the stored session field.
				session.onUserNotification(type, desc, payload);
				break;
			case MonitoredUser:
				session.onMonitoredUserNotification(type, desc, payload);
				break;
			case Interaction:
				session.onInteractionNotification(type, desc, payload);
				break;
			case Media:
				session.onInteractionMediaNotification(type, desc, payload);
				break;
			case MonitoredInteraction:
				session.onMonitoredInteractionNotification(type, desc, payload);
				break;
			case Resource:
				session.onResourceNotification(type, desc, payload);
				break;
			case Customer:
				session.onCustomerNotification(type, desc, payload);
				break;
			default:
				log.warn(methodName, "Unhandled notification, ", type, desc.toJsonString());
				break;
		}
	}


	/**
	 * True only when the configuration is HA and both channels exist and report AUTHENTICATED.
	 */
	Boolean calculateIsHaOperational() {
		return isHa && activeChannel != null && activeChannel.getState() == ClientState.AUTHENTICATED && standbyChannel != null
				&& standbyChannel.getState() == ClientState.AUTHENTICATED;
	}


	/**
	 * A null argument leaves that value untouched; if both change, one UPDATE event is sent, not
	 * two.
	 */
	void updateCheckAndNotify(ClientState state, Boolean isHaOperational) {
		boolean updated = false;

		if (state != null) {
			updated |= setState(state);
		}

		if (isHaOperational != null) {
			updated |= this.isHaOperational != isHaOperational;
			this.isHaOperational = isHaOperational;
		}

		if (updated) {
			notify(NotificationType.UPDATE, this, null, null);
		}
	}


	/**********************************
	 * Task execution and Tasks classes
	 **********************************/

	void execute(Runnable task, String taskName) {
		// The queue lock guards insertion and size; the executor call happens outside the lock.
		int tasksCount = 0;

		synchronized (tasks) {
			// Tasks queued from within a running task go right after the current one
			if (tasks.getName().equals(Thread.currentThread().getName())) {
				// Index 1 is right after the running task, which stays at the head until it
				// finishes, so nested work runs next, before tasks queued from other threads.
				tasks.add(1, new NamedRunnable(task, taskName));
			} else {
				tasks.add(new NamedRunnable(task, taskName));
			}
			tasksCount = tasks.size();
		}

		// Only trigger execution of tasks if there is only one task and it's
		// not being run. Otherwise the tasks should be executing or pending
		// execution.
		if (tasksCount == 1) {
			getExecutor().execute(tasks);
		}
	}

	/**
	 * The queue is its own Runnable and lock: run drains it, and execute synchronizes on it before
	 * adding.
	 */
	class ProcessingQueue extends LinkedList<NamedRunnable> implements Runnable {
		private static final long serialVersionUID = 7314744282450168248L;
		private final String name;

		public ProcessingQueue() {
			name = clientId;
		}

		@Override
		public void run() {

			String existingThreadName = Thread.currentThread().getName();
			log.trace("ProcessingQueue.run", "executing queue ", name);

			NamedRunnable taskToRun;
			synchronized (this) {
				taskToRun = peek();
				// Renaming the thread is what lets execute detect nested submissions and adds the
				// client id to log lines.
				Thread.currentThread().setName(name);
			}

			while (taskToRun != null) {
				String currentTaskName = taskToRun.taskName;
				log.trace("ProcessingQueue.run", "running task ", currentTaskName);

				// Runs outside the lock, so other threads can queue tasks while this one runs.
				taskToRun.run();

				synchronized (this) {
					// Removal after running keeps the size at 1 or more during execution, so
					// execute never starts a second runner for this queue.
					poll();
					taskToRun = peek();
					if (taskToRun == null) {
						// The original name is restored only when the queue is drained, since the
						// executor thread is shared.
						Thread.currentThread().setName(existingThreadName);
					}
					log.trace("ProcessingQueue.run", "task execution complete ", currentTaskName, ", ", name,
							(taskToRun == null ? ", all tasks completed!" : ", tasks are remaining in queue"));
				}
			}
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Wraps a task with its name for tracing; exceptions are caught and logged so the loop in
	 * ProcessingQueue.run goes on to later tasks.
	 */
	private class NamedRunnable {

		final String taskName;
		final Runnable task;

		NamedRunnable(Runnable task, String taskName) {
			this.task = task;
			this.taskName = taskName;
		}

		public void run() {
			try {
				task.run();
			} catch (Exception e) {
				log.error("NamedRunnable.run", e, "exception running task " + taskName);
			}
		}

	}

	/******************************
	 * BaseObject Abstract methods
	 ******************************/
	@Override
	NotificationDescription.ObjectType getObjectType() {
		return NotificationDescription.ObjectType.Client;
	}


	@Override
	void markForDeletion() {
		// Nothing more to do
	}


	@Override
	void clearOldCachedDataBeforeUpdate() {
		// Nothing more to do
	}


	/**************************
	 * Other Methods
	 **************************/

	@Override
	public String toString() {
		// Used in most log lines of this class, so it shows the flags that drive reconnect and HA
		// decisions.
		return "[Client ID:" + clientId + ",Server:" + server + ",IsConnected:" + isConnected + ",AutoReconnect:" + autoReconnect + ",State:" + state.get()
				+ ",IsHa:" + isHa + ",IsHaOperational:" + isHaOperational + "]";
	}


}
