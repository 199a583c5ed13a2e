package com.jaltatia.ccs.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.RemoteEndpoint;
import org.eclipse.jetty.websocket.api.WriteCallback;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketFrame;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.extensions.Frame;
import org.eclipse.jetty.websocket.client.WebSocketClient;

@org.eclipse.jetty.websocket.api.annotations.WebSocket
public class WebSocket {

	// common logging interface
	private static Logger log = Logger.getLogger(WebSocket.class);

	// shared web socket client, all channel share the same web socket client
	private static org.eclipse.jetty.websocket.client.WebSocketClient webSocketClient = null;

	// shared lock
	private static java.util.concurrent.locks.Lock lock = new ReentrantLock();

	// the web socket URI
	private String wsUri;

	// the web socket handler

	private ProtocolHandler handler;

	// the web socket remote endpoint
	private RemoteEndpoint remoteEndpoint;

	// the web socket session
	org.eclipse.jetty.websocket.api.Session session = null;

	// the web socket connect task
	Future<org.eclipse.jetty.websocket.api.Session> connectTask;

	// the unique id of this web socket
	UUID webSocketUuid = UUID.randomUUID();

	/**
	 * Get a started web socket client, create it if necessary.
	 *
	 * @param sslContextFactory The SSL context factory if the client is to use SSL, otherwise must
	 *            be set to null.
	 * 
	 * @return The shared started web socket client, or null if it could not be started.
	 */

	static org.eclipse.jetty.websocket.client.WebSocketClient getStartedWebSocketClient(SslContextFactory sslContextFactory) {

		final String methodName = "getStartedWebSocketClient";

		// Serialises creation and start so concurrent constructors share a single client.
		synchronized (lock) {

			if (webSocketClient == null) {
				// create web socket client using shared thread pool
				if (sslContextFactory != null) {
					// Only the first caller creates the client, so its SSL choice applies to every
					// later web socket. Factories passed in later calls are ignored.
					webSocketClient = new org.eclipse.jetty.websocket.client.WebSocketClient(sslContextFactory, CommonResources.getWsSharedThreadPool());
				} else {
					webSocketClient = new org.eclipse.jetty.websocket.client.WebSocketClient(CommonResources.getWsSharedThreadPool());
				}

				log.debug(methodName, "created web socket client, secure?", sslContextFactory != null);

				// auto disconnect after 20 seconds (ms) idle
				webSocketClient.setMaxIdleTimeout(20000L);
			}

			// try to start web socket client

			if (!webSocketClient.isStarted()) {
				try {
					log.debug(methodName, "starting web socket client");
					webSocketClient.start();
				} catch (Exception e) {
					log.error(methodName, e, "failed to start web socket client " + webSocketClient.getState());
					// Clear the failed client so the next call builds and starts a fresh one
					// instead of retrying this instance. connect() then reports the failure to the
					// handler.
					webSocketClient = null;
				}
			}

		}

		// May be null when the start failed.
		return webSocketClient;
	}

	/**
	 * Construct a web socket.
	 *
	 * @param wsUri The address of the web socket e.g. ws://0.0.0.0:24000/client/?Auth=?.
	 * @param handler The protocol handler for this client.
	 * @param sslContextFactory The SSL context factory if the client is to use SSL, otherwise must
	 *            be set to null.
	 */

	WebSocket(String wsUri, ProtocolHandler handler, SslContextFactory sslContextFactory) {
		// append unique id
		this.wsUri = wsUri + "&Uuid=" + webSocketUuid;
		this.handler = handler;

		// The result is not kept here. connect() reads the static field again and reports a null
		// or stopped client through onError.
		getStartedWebSocketClient(sslContextFactory);

		log.info("<init>", this);
	}

	/**
	 * Connect this web socket, the web socket will interact with the protocol handler.
	 *
	 * Any existing connect task is cancelled first. Failures are reported to the handler's onError.
	 */

	void connect() {
		final String methodName = "connect";

		try {
			log.info(methodName, this);

			// cancel an existing connect task
			if (connectTask != null) {
				// Only one connect attempt may be pending for this socket at a time.
				connectTask.cancel(true);
			}

			// connect to the web socket
			if (webSocketClient != null && webSocketClient.isStarted()) {
				connectTask = webSocketClient.connect(this, URI.create(wsUri));
			} else {
				throw new Exception("web socket client is null or not started");
			}

		} catch (IllegalArgumentException iae) {
			log.error(methodName, iae, "URI is not valid " + this.toString());
			// URI.create throws IllegalArgumentException for bad syntax. It is wrapped back into
			// the checked URISyntaxException for the handler. This catch must stay before the
			// general one.
			getHandler().onError(new URISyntaxException(wsUri, iae.getMessage()));

		} catch (Exception e) {
			log.error(methodName, e, this.toString());
			getHandler().onError(e);
		}

	}

	/**
	 * Disconnect this web socket.
	 *
	 * When there is no session no onClose event will arrive, so it is simulated here.
	 */

	void disconnect() {

		try {

			// cancel connecting task
			if (connectTask != null) {
				connectTask.cancel(true);
			}

			if (session != null) {
				// explicitly close the web socket session
				log.info("disconnect", "closing session ", this);
				session.close();
			} else {
				// simulate onClose
				log.info("disconnect", "no web socket session, simulate close event ", this);
				// Without a session Jetty sends no close event, so one is raised here to ensure
				// the handler always sees a close. 1001 is the WebSocket "going away" status.
				onClose(1001, "WebSocket-No-Session-Client-Disconnect");
			}

			log.debug("disconnect", "done ", this);
		} catch (Exception e) {
			log.error("disconnect", e, this.toString());
			// A failed close is still reported as a close, so the handler does not wait for an
			// event that may never come.
			onClose(1001, "WebSocket-Close-Failed");
		}

	}

	/**
	 * Send data over the web socket.
	 *
	 * @param data The data to send.
	 */

	void send(String data) {

		log.trace("send", this);

		// remoteEndpoint is only set in onConnect, so this must not be called before the socket
		// has connected.
		remoteEndpoint.sendString(data, new WriteCallback() {
			public void writeSuccess() {
				log.trace("writeSuccess", this);
			}

			public void writeFailed(Throwable t) {
				log.error("writeFailed", t, this.toString());
			}
		});

		log.trace("send", this, ", done");
	}

	/**
	 * Get the handler for this web socket.
	 *
	 * @return The protocol handler that will be used for the web socket events.
	 */

	public ProtocolHandler getHandler() {
		return handler;
	}

	/**
	 * On connect.
	 *
	 * @param session The session of the connected web socket.
	 */

	@OnWebSocketConnect
	public void onConnect(org.eclipse.jetty.websocket.api.Session session) {
		// Handler exceptions are logged here and not passed back to the Jetty thread.
		try {
			// connect task has finished
			connectTask = null;

			// record the session
			this.session = session;

			log.trace("onConnect", this);

			// record remote endpoint
			remoteEndpoint = session.getRemote();

			// have connected over chosen protocol
			getHandler().onConnect();
		} catch (Exception e) {
			log.error("onConnect", e);
		}
	}

	/**
	 * On disconnect.
	 *
	 * @param status The status as a code.
	 * @param reason The reason for this status.
	 */

	@OnWebSocketClose
	public void onClose(int status, String reason) {
		try {

			// no session
			session = null;

			log.trace("onClose", this);

			// have disconnected over chosen protocol
			getHandler().onClose(status, reason);
		} catch (Exception e) {
			log.error("onClose", e);
		}
	}

	/**
	 * Is called by web socket client when data is received.
	 *
	 * @param msg The data that has been received.
	 */

	@OnWebSocketMessage
	public void onMessage(String msg) {
		try {
			log.trace("onMessage", this.toString());
			getHandler().onMessage(msg);
		} catch (Exception e) {
			log.error("onMessage", e);
		}

	}

	/**
	 * Is called by web socket client on error.
	 *
	 * @param t The cause of this error.
	 */

	@OnWebSocketError
	public void onError(Throwable t) {
		try {
			log.error("onError", this.toString(), " ", t);
			getHandler().onError(t);
		} catch (Exception e) {
			// problem with web socket iface
			log.error("onError", e);
		}
	}

	/**
	 * Jetty delivers every frame here; only pings are logged.
	 */
	@OnWebSocketFrame
	public void onPing(Frame frame) {
		try {
			if (frame != null) {
				if (frame.getType() == Frame.Type.PING) {
					log.trace("onPing", this);
				}
			}
		} catch (Exception e) {
			// problem with web socket iface
			log.error("onPing", e);
		}
	}

	@Override
	public String toString() {
		// isOpen() is only called when a session is present, so this is usable before connect and
		// after close.
		return "[WebSocket: WsClientState=" + (webSocketClient != null ? webSocketClient.getState() : "null") + " WsSessionOpen?=" + (session != null && session.isOpen()) + " UUID=" + webSocketUuid + (handler != null ? (" " + handler.getChannel()) : "") + "]";
	}

}
