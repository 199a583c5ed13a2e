package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.enums.NotificationType;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.eclipse.jetty.util.ssl.SslContextFactory;

//This class handles tha Protocol sending and receiving
//It uses JSON binding to serialize/de-serialize data
//The WebSocket connection is used for proxying notifications with a remote-server.
public class ProtocolHandler {
	// This is the method passed over the wire
	public enum ProtocolRequestType {GET, POST, OPEN, CLOSE};
	
    private static Logger log = Logger.getLogger(ProtocolHandler.class);
	private WebSocket socket;
	private Channel channel;
	private static ObjectMapper JSON_MAPPER = new ObjectMapper();
	
	// Create and configure a shared JSON object mapper
	static {
		// Without this, any field the server sends that the target class lacks makes readValue
		// throw, and receivedMessage would drop the whole message.
		JSON_MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
	}
	
	ProtocolHandler(String server, Channel channel, SslContextFactory sslContextFactory) {
		boolean isSecure = (sslContextFactory != null);
		
		this.channel = channel;
		
		String wsURI = ((isSecure)? "wss" : "ws")  +"://"+ server +"/IntegrationPortal/SessionHandler.ashx?Service=CCS";
		
		log.info("<init>", "URI is '", wsURI, "'");
		
		if (isSecure)	// Enable secure connection
			this.socket = new WebSocket(wsURI, this, sslContextFactory);
		else
			this.socket = new WebSocket(wsURI, this, null);
	}

	static ObjectMapper getJsonObjectMapper() {
		return JSON_MAPPER;
	}

	Channel getChannel() {
		return channel;
	}
	
	void connect() {
		socket.connect();
	}
	void disconnect() {
		socket.disconnect();
	}
	
	/**
	 * Every request type is covered, so there is no default branch.
	 */
	void send(ProtocolRequestType reqType, String path, CommandArgs commandArgs, String data) {
		switch(reqType) {
		case POST:
			sendPost(path, commandArgs, data);	break;
		case GET:	
			sendGet(path, commandArgs, data);   break;
		case OPEN:
			sendOpen(path);						break;
		case CLOSE:
			sendClose(path, commandArgs);		break;
		}		
	}
	
	// Send ... path?cmd-args CR payload
	private void sendPost(String path, final CommandArgs commandArgs, String data) {
        final String methodName = "sendPost";
        
		if (commandArgs == null) {
			log.error(methodName, "command arguments are null, cannot send request!");
			return;
		}
		
        // Wire format is "POST " + path + the argument string, then a newline and the payload only
        // when data is non-null.
        String request = ProtocolRequestType.POST + " " + path + commandArgs.toString() + ((data != null)? ("\n" + data) : "");
		// Outside the lab the payload is never logged, and arguments flagged as sensitive are
		// reduced to the command name.
		if (!Client.labEnvironment) // For prod, hide the arguments of requests with sensitive content
        	log.debug(methodName, this, "\n", ProtocolRequestType.POST + " " + path + ((commandArgs.containsSensitiveContent())? "?"+commandArgs.getCommand() : commandArgs.toString()) );
        else // For lab, log the full request
        	log.info(methodName, this, "\n", request);
		
		socket.send(request);
	}
	
	// Send ... path CR
	private void sendOpen(String path) {
		String request = ProtocolRequestType.OPEN + " " + path;
        log.debug("sendOpen", this, "\n", request);
        
        socket.send(request);
	}
	
	// Send ... path?term CR
	private void sendClose(String path, CommandArgs args) {
		String request = ProtocolRequestType.CLOSE + " " + path + ((args != null)? args.toString() : "");
		
        log.info("sendClose", this, "\n", request);
        
        socket.send(request);
	}
	
	// Send ... path?cmd-args CR payload
	private void sendGet(String path, final CommandArgs commandArgs, String data) {
		if(commandArgs == null){
			log.error("sendGet", "command arguments are null, cannot send request!");
			return;
		}
		String request = ProtocolRequestType.GET + " " + path + commandArgs.toString() + ((data != null)? ("\n" + data) : "");
        log.debug("sendGet", this, "\n", request);
        
        socket.send(request);
	}
	
	void onConnect() {
		// Socket callbacks only hand their work to the channel's executor, and the channel
		// handlers are called from that task.
		channel.execute(()->{
			String methodName = "onConnect";
			log.info(methodName, socket);
			getChannel().onSocketConnect();
		}, "ProtocolHandler.onConnect()");
	}

	void onClose(final int status, final String reason) {
		channel.execute(()->{
			String methodName = "onClose";
			log.info(methodName, socket, ", Status=", status, " Reason=", reason);
			getChannel().onSocketClosed(status, reason);
			// Once this task runs, channel and socket are null, so any later callback or send on
			// this handler dereferences null.
			channel = null;
			socket = null;
		}, "ProtocolHandler.onClose()");
	}

	void onError(Throwable t) {
		channel.execute(()->{
			String methodName = "onError";
			log.error(methodName, t, ""+socket);
			getChannel().onSocketError(t);
		}, "ProtocolHandler.onError()");
	}

	//New message from remote-server. Vector the call on the channel's executor.
	void onMessage(final String msg) {
		channel.execute(()->{
			receivedMessage(msg);
		}, "ProtocolHandler.onMessage()");
	}			
	
	// Here we parse the message and hand it over to the channel
	// Each message starts with the notification type, followed by a json object describing the message
	//   and an optional payload, separated from the description by "}-{"
	// The description is pre-parsed, the payload is passed on uninterpreted
	private void receivedMessage(String msg) {
        final String methodName = "receivedMessage";
        String jsonObjectDesc;
        String jsonObjectPayload = null;
        
		try {
	        // With no '{' in the message this is -1, substring throws, and the message is logged
	        // and dropped below.
	        int indexOfFirstBrace = msg.indexOf('{');
	        // The notification type is the text before the first brace.
	        NotificationType type = NotificationType.get(msg.substring(0, indexOfFirstBrace));

	        NotificationDescription objectDescription;
	        if (type == NotificationType.ERROR) {
	        	// Just get the object-description from the message body
	    		String jsonErrorDescription = msg.substring(indexOfFirstBrace);
	            objectDescription = JSON_MAPPER.readValue(jsonErrorDescription, Error.class);
	        }
	    	else if (type == NotificationType.RESPONSE) {
	    		// For "T{"a":1}-{"b":2}" the marker sits at 7, giving description substring(1, 8)
	    		// = {"a":1} and payload substring(9) = {"b":2}, which keeps its opening brace.
	    		int indexDescPayloadSplitPattern = msg.indexOf("}-{");
	    		if (indexDescPayloadSplitPattern == -1) { 	// No Payload
	                // Without the marker the description ends at the first '}'.
	                jsonObjectDesc = msg.substring(msg.indexOf('{'), msg.indexOf('}') + 1);
	            } else {
	                jsonObjectDesc = msg.substring(msg.indexOf('{'), indexDescPayloadSplitPattern + 1);
	                jsonObjectPayload = msg.substring(indexDescPayloadSplitPattern + 2);
	            }	
                objectDescription = JSON_MAPPER.readValue(jsonObjectDesc, NotificationDescription.class);
	    	}
	    	else {
	    		// First segregate the object-description from the object-payload
	            int indexDescPayloadSplitPattern = msg.indexOf("}-{");
	            if (indexDescPayloadSplitPattern == -1) { 	// No Payload
	                jsonObjectDesc = msg.substring(msg.indexOf('{'), msg.indexOf('}') + 1);
	            } else {
	                jsonObjectDesc = msg.substring(msg.indexOf('{'), indexDescPayloadSplitPattern + 1);
	                jsonObjectPayload = msg.substring(indexDescPayloadSplitPattern + 2);
	            }

	            // Now parse into a NotificationDescription object (so we know the objecType) and send over
	            objectDescription = JSON_MAPPER.readValue(jsonObjectDesc, NotificationDescription.class);
	    	}
	        
			// Only the lab logs the raw message; otherwise just the type and parsed description
			// are logged at debug.
			if (!Client.labEnvironment) 
				log.debug(methodName, socket, " ", type, objectDescription.toJsonString());
	        else 
	        	log.info(methodName, socket, "\n\n", msg, "\n");
	        
	        getChannel().onNotification(type, objectDescription, jsonObjectPayload);
		} catch (Exception e) {
			log.error(methodName, e);
		}
	}

	@Override
	public String toString() {
		return "[ProtocolHandler " + socket +"]";
	}
}
