package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.enums.ClientState;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.core.CommandArgs.Argument;
import com.jaltatia.ccs.core.NotificationDescription.ObjectType;
import com.jaltatia.ccs.core.ProtocolHandler.ProtocolRequestType;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.util.ssl.SslContextFactory;

/** Class for managing (web-socket) connections to the servers - encapsulates protocol handler, 
 * channel state, details about server and whether the channel is active or standby.
 */
public class Channel{
   private static Logger log = Logger.getLogger(Channel.class);

   /** Role of the channel - active or standby. 
    */
   public enum ChannelRole {ACTIVE, STANDBY}; 

   /** Class to hold details about (web channel) interaction resulting from connect state change 
    */
   class ChannelStateInfo {
      int code;
      String message;
      Throwable throwable;
      
      ChannelStateInfo (int code, String message, Throwable throwable){
         this.code = code;
         this.message = message;
         this.throwable = throwable;
      }
      
      int getCode(){
         return code;
      }
      
      String getMessage(){
         return message;
      }
      
      Throwable getThrowable() {
         return throwable;
      }
      
      public String toString(){
         return "[ChannelStateInfo: Code="+ code + " Message=" + message + "]";
      }
   }

   private ChannelRole role;
   private Client client;
   private String server;
   private SslContextFactory sslContextFactory = null;
   private ServiceConfig serviceConfig;
   private ProtocolHandler protocolHandler;
   private ClientState state = ClientState.DISCONNECTED;
   private ClientState lastState = ClientState.DISCONNECTED;

   private Session session;

   /**
    * Non-null only between scheduleConnect and the next socket connect, close or error.
    * disconnect() uses it to tell a pending connect from a live socket.
    */
   ScheduledFuture<?> scheduledConnectTask = null;
   
   /** ChannelListener interface. Client implements the interface and is called when channel state changes or 
    * notifications arrive.
    */
   protected interface ChannelListener{
      /** Invoked when the client state changes
       * 
       */
      void onChannelStateChanged(Channel channel, ClientState state, ClientState lastState, ChannelStateInfo info);

      /** Asynchronous notifications received from the server are sent to the client via this method.
       */
      void onChannelNotification(Channel channel, Session session, NotificationType type, NotificationDescription desc, String payload);
   }
   
   protected Channel(Client client, ChannelRole role, String server, SslContextFactory sslContextFactory){
      this.client = client;
      this.role = role;
      this.server = server;
      this.sslContextFactory = sslContextFactory;
      log.info("<init>", this);
   }
   
   protected void execute(Runnable task, String taskName) {
      client.execute(task, taskName);
   }

   /**
    * Repeating the current state is ignored, so listeners never hear the same state twice in a
    * row.
    */
   private void setState(ClientState newState, ChannelStateInfo stateInfo){
      if (state == newState){
         // spurious state change, just return
         return;
      }
      lastState = state;
      state = newState;
      if (state == ClientState.DISCONNECTED) {
         // Any move to DISCONNECTED drops the session before listeners are told.
         session = null;
      }
      getListener().onChannelStateChanged(this, state, lastState, stateInfo);
   }

   ClientState getState(){
      return state;
   }

   protected void setServiceConfig(ServiceConfig serviceConfig){
      this.serviceConfig = serviceConfig;
   }

   public ServiceConfig getServiceConfig(){
      return serviceConfig;
   }

   private ChannelListener getListener(){
      // The client is always the listener.
      return client;
   }

   ChannelRole getRole() {
      return role;
   }

   void setRole(ChannelRole role) {      
      this.role = role;
   }
   
   /** Swaps the current server for the local server from the service configuration,
    * if the configuration is loaded, names a local server and that server differs from the current one.
    */
   void setServerToLocalServer() {
	   // Compared ignoring case, so a configured server differing only in case is not swapped in.
	   if((serviceConfig != null) 
	   &&(Utils.isNotNullAndNotEmpty(serviceConfig.localServer)) 
	   && (!serviceConfig.localServer.equalsIgnoreCase(server))) {
	   	server = serviceConfig.localServer;
	   	log.trace("setServerToLocalServer", server);
	   }	
   }
   
   protected void connect(){
      // Already CONNECTING when reached through scheduleConnect, in which case this setState does
      // nothing.
      setState(ClientState.CONNECTING, null);
      // A new ProtocolHandler is created for every connect attempt.
      protocolHandler = new ProtocolHandler(server, this, sslContextFactory);
      protocolHandler.connect();
      
   }

   protected void scheduleConnect(long delayMs) {
   	final String methodName = "scheduleConnect";
   	
   	log.info(methodName, "For ", delayMs, "ms, State=", state, " ", this);
   	// The state changes at once, not after the delay, so listeners see CONNECTING while the
   	// connect is pending.
   	setState(ClientState.CONNECTING, null);
   	scheduledConnectTask = CommonResources.getClientExecutorService().schedule(() -> { log.info(methodName, "Executing connect for ", this, " ", client); connect(); }, delayMs, TimeUnit.MILLISECONDS);
   }
   
	protected void disconnect() {
		// A pending connect has no socket to close, so cancelling it fakes a close with code 0.
		// This way listeners still receive DISCONNECTED.
		ScheduledFuture<?> task = scheduledConnectTask;
		if (task != null && task.cancel(true)) {
			log.trace("disconnect" , "connect scheduled, cancelling ", this);
			
			// Simulate socket disconnect here as no socket was connected.
			onSocketClosed(0, "WebSocket-Simulate-Disconnect");
		} else if (protocolHandler != null) {
			// Skipped when protocolHandler is null, which it is before the first connect and after
			// onSocketClosed.
			protocolHandler.disconnect();
		}
	}

   protected void sendRequest(ProtocolRequestType reqType, String path, CommandArgs commandArgs, String data){
      getProtocolHandler().send(reqType, path, commandArgs, data);
   }

   private void createOrUpdateSession(String payload){
      try{
         if (session != null){
            // Only fields present in the payload replace the existing session's values.
            session = (Session) ProtocolHandler.getJsonObjectMapper().readerForUpdating(session).readValue(payload);
         }else{
            session = ProtocolHandler.getJsonObjectMapper().readValue(payload, Session.class);
            // Only a newly created session gets the client; an updated one already has it.
            session.setClient(client);
         }
      }catch (IOException e) {
         // On failure the previous session, or null, is kept.
         log.error("createOrUpdateSession", e, "Unable to deserialize session from json payload: " + payload + " " + toString());
      }
   }

	void deserializeAndSetServiceConfig(String payload) {
		final String methodName = "deserializeAndSetServiceConfig";

		try {
			ServiceConfig config = ProtocolHandler.getJsonObjectMapper().readValue(payload, ServiceConfig.class);
			
			setServiceConfig(config);
		} catch (Exception e) {
			// On failure the previous service configuration stays in place.
			log.error(methodName, e, "Unable to deserialize service config from json payload: " + payload + " " + toString());
		}
	}

   /**
    * Requests the service configuration from the server, sending details about the client and its environment.
    */
   void requestServiceConfig() {
      log.trace("requestServiceConfig", this, ", requesting service configuration");
      
      CommandArgs commandArgs = new CommandArgs(Command.GetConfiguration);
      
		// client.getProfile() must be non-null.
		commandArgs.appendArg(Argument.Profile, client.getProfile().toString());
		commandArgs.appendArg(Argument.Application, client.applicationName);
		commandArgs.appendArg(Argument.SDK, "Java");
		commandArgs.appendArg(Argument.Version, client.getVersion());
		commandArgs.appendArg(Argument.Build, client.getSdkBuild());
		// For example "Windows 10" with version "10.0" gives "Windows 10_v10.0".
		commandArgs.appendArg(Argument.Platform, Client.operatingSystemName + "_v" + Client.operatingSystemVersion);
		commandArgs.appendArg(Argument.Runtime, Client.jreVersion + "_" + Client.operatingSystemArchitecture + "_" + Client.jreVendor);
		// For example "en-US"; a locale with no country gives "en-".
		commandArgs.appendArg(Argument.Language, Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
      
      // Asks for the config on the Session type path; the reply comes back as a Session RESPONSE
      // handled in onNotification.
      sendRequest(ProtocolRequestType.GET, "/" + ObjectType.Session, commandArgs, null);
   }

   boolean isActive(){
      // With no session the channel is never active.
      return (session != null)? session.isActive() : false;
   }

   protected ProtocolHandler getProtocolHandler(){
      return protocolHandler;
   }

   //
   // Notification event handlers
   //

   public void onNotification(NotificationType type, NotificationDescription desc, String payload){
      final String methodName = "onNotification";
      log.debug(methodName, this);
      boolean notifyListeners = true;

      
      switch (desc.getObjectType()) {
         // Handle notifications for ObjectType.Session
         case Session:
            {
               // See if the "active" state was already true when the notification came in
               boolean wasActive = isActive();

               if ((type == NotificationType.NEW) || (type == NotificationType.UPDATE)){
                  createOrUpdateSession(payload);
               }
               
               // Every NEW session moves the channel to AUTHENTICATED, whatever its state before.
               if (type == NotificationType.NEW) {
                  // New session was created
                  setState(ClientState.AUTHENTICATED, null);
               }  else if ((state == ClientState.AUTHENTICATED) && (!wasActive) && isActive()) {
                  // Client is now active for the first time
                  getListener().onChannelStateChanged(this, ClientState.AUTHENTICATED, lastState, null);
                  // Listeners receive the first activation as a NEW notification, not an UPDATE.
                  type = NotificationType.NEW;
               } else if ((type == NotificationType.RESPONSE) && (desc.getPayloadType() == NotificationDescription.PayloadType.ServiceConfig)){
               	// Handle the notification for the config receive
               	notifyListeners = false;
               	// The config response is consumed here and not passed to listeners.
               	deserializeAndSetServiceConfig(payload);
               	log.info(methodName, this, "\n\n", type, desc.toJsonString(), (payload != null)? "-"+ payload:"", "\n");
               	// Reached even when deserialization fails, since that error is only logged.
               	setState(ClientState.CONNECTED, null);
               }
               
            }
            break;

         default:
            break;
      }

      // Notifications for other object types pass through unchanged.
      if (notifyListeners) {
         getListener().onChannelNotification(this, session, type, desc, payload);
      }
   }

   /** Method is called when the web socket connection is connected
    * 
    */
   public void onSocketConnect() {
      final String methodName = "onSocketConnect";
      log.trace(methodName, this);

      // Cleared so that a later disconnect() closes the real socket instead of simulating a close.
      scheduledConnectTask = null;
      requestServiceConfig();
   }
   
   /** Method is called when the web socket connection is being closed - for explicit disconnect or otherwise
    * 
    */
   public void onSocketClosed(int code, String reason) {
      final String methodName = "onSocketClosed";
      log.trace(methodName, this);

      scheduledConnectTask = null;

      // Notify clients of disconnection.
      setState(ClientState.DISCONNECTED, new ChannelStateInfo(code, reason, null));

      // Cleared only after listeners are told, so during that callback getProtocolHandler still
      // returns the closing handler.
      session = null;
      protocolHandler = null;
   }

   public void onSocketError(Throwable t) {
      final String methodName = "onSocketError";
      log.trace(methodName, this);

      scheduledConnectTask = null;

      // Handle connect errors only
      if (getState() == ClientState.CONNECTING) {
         setState(ClientState.DISCONNECTED, new ChannelStateInfo(0, t.getMessage(), t));
      }
   }

   public String toString() {
      return "[Channel: " + server + " Role=" + role + " State=" + state + "]";
   }

}
