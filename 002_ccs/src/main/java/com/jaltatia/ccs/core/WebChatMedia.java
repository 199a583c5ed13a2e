/*
 * Models the web chat media of one contact. Jackson fills the fields from JSON, so the getters
 * expose the last received message, sender, and transcript values. Each send method first rejects
 * a deleted object. It then builds a JSON body, escaping free text through escapeForJson, and
 * passes it through execute() to postWebChatMessage with this media's id, so requests go to this
 * chat. toJsonStringMaskSensitive matches toString except that the message text is replaced by
 * "...". autoPhrases is the only field without a JSON name and changes through setAutoPhrases.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.WebChatMediaI;
import com.jaltatia.ccs.api.enums.ChatMessageType;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.WebChatMethod;
import com.jaltatia.ccs.api.enums.WebChatSenderType;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WebChatMedia extends Media implements WebChatMediaI {
	
	@JsonProperty("ID")
	private String id;
	@JsonProperty("ContactType")
	private ContactType contactType;
	@JsonProperty("AgentLabel")
	private String agentLabel;
	@JsonProperty("CustomerLabel")
	private String customerLabel;
	@JsonProperty("URL")
	private String url;
	@JsonProperty("Method")
	private WebChatMethod method;
	@JsonProperty("Transcript")
	private ChatTranscript transcript;
	@JsonProperty("DisplayName")
	private String displayName;
	@JsonProperty("Message")
	private String message;
	@JsonProperty("MessageType")
	private ChatMessageType messageType;
	@JsonProperty("SenderID")
	private String senderID;
	@JsonProperty("SenderType")
	private WebChatSenderType senderType;
	/**
	 * A primitive, so it reads 0 when the payload has no Timestamp.
	 */
	@JsonProperty("Timestamp")
	private long timestamp;

	@JsonProperty("IsCustomerConnected")
	private boolean isCustomerConnected;
	
	private AutoPhrases autoPhrases;
	
	public AutoPhrases getAutoPhrases() {
		return autoPhrases;
	}
	
	@Override
	public String getId() {
		return id;
	}
	
	public String getAgentLabel() {
		return agentLabel;
	}
	
	public String getCustomerLabel() {
		return customerLabel;
	}
	
	public String getUrl() {
		return url;
	}
	
	public WebChatMethod getMethod() {
		return method;
	}
	
	public ChatTranscript getTranscript() {
		return transcript;
	}
	
	@Override
	public ContactType getContactType() {
		return contactType;
	}
	
	public String  getDisplayName() {
		return  displayName;
	}
	
	public String getMessage() {
		return  message;
	}

	public ChatMessageType getMessageType() {
		return messageType;
	}

	public String getSenderID() {
		return senderID;
	}
	
	public WebChatSenderType getSenderType() {
		return senderType;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public boolean getIsCustomerConnected() {
		return isCustomerConnected;
	}
	
	public void setAutoPhrases(AutoPhrases autoPhrases) {
		this.autoPhrases = autoPhrases;
	}
	
	@Override
	public void sendMessage(String message, boolean isWhisper) throws ObjectInvalidException {
		checkForDeletion();

		// The body is complete before execute(), so the lambda captures a finished string.
		// IsWhisper is written as a bare true or false, for example
		// {"Message":"...","IsWhisper":false}.
		String data = "{\"Message\":\"" + escapeForJson(message) + "\",\"IsWhisper\":" + isWhisper + "}";

		execute(() -> { 
			log.info("sendMessage", this);
			
			// getId() supplies this chat's id, which routes the message to this conversation.
			postWebChatMessage(new CommandArgs(Command.NewMessage), data, getId());
			
		}, "WebChatMedia.sendMessage()");
	}
	
	@Override
	public String toString() {
		return "WebChatMedia [id=" + id + ", contactType=" + contactType + ", agentLabel=" + agentLabel + ", customerLabel=" + customerLabel + 
				", url=" + url + ", method=" + method + ", transcript=" + transcript +
				", displayName=" + displayName + ", message=" + message + ", messageType=" + messageType +
				", senderID=" + senderID + ", senderType=" + senderType + ", timestamp=" + timestamp + ", autoPhrases=" + autoPhrases + "]";
	}

	@Override
	public String toJsonStringMaskSensitive() {
		// Only the message text is hidden; ids, labels, URL, and transcript are printed just as in
		// toString.
		String maskedMessage = "...";
		return "WebChatMedia [id=" + id + ", contactType=" + contactType + ", agentLabel=" + agentLabel + ", customerLabel=" + customerLabel + 
				", url=" + url + ", method=" + method + ", transcript=" + transcript + 
				", displayName=" + displayName + ", message=" + maskedMessage + ", messageType=" + messageType +
				", senderID=" + senderID + ", senderType=" + senderType + ", timestamp=" + timestamp + ", autoPhrases=" + autoPhrases + "]";
	}

	@Override
	public void sendIsTypingRequest() throws ObjectInvalidException {
		checkForDeletion();

		// The IsTyping command carries an empty JSON object as its body.
		String data = "{}";

		execute(() -> { 
			log.info("sendIsTypingRequest", this);
			
			postWebChatMessage(new CommandArgs(Command.IsTyping), data, getId());
			
		}, "WebChatMedia.sendIsTypingRequest()");
	}

	@Override
	public void sendPagePushUrl(String url) throws ObjectInvalidException {
		checkForDeletion();

		// The URL is escaped like message text, so quotes or backslashes in it do not break the
		// JSON body.
		String data = "{\"Url\":\"" + escapeForJson(url) + "\"}";

		execute(() -> { 
			log.info("sendPagePushUrl", this);
			
			postWebChatMessage(new CommandArgs(Command.PagePush), data, getId());
			
		}, "WebChatMedia.sendPagePushUrl()");
	}
	
}
