/*
 * Models a web-window chat contact whose fields are filled from JSON keys named by the Jackson
 * annotations, and exposes them through getters. Each of its three send methods follows the same
 * order: it calls checkForDeletion, builds a small JSON payload as a string, then hands execute a
 * lambda that logs and posts that payload with a Command and this contact's id. The two string
 * methods render every mapped field plus autoPhrases, and differ only in how the message text
 * appears.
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

/**
 * WebChatMedia is a specialized contact object that provides for natural interaction between an agent and a customer using chat but in this context, the chat happens using a web-based chat window versus the desktop chat client.
 */
@SuppressWarnings("javadoc")
public class WebChatMedia extends Media implements WebChatMediaI
{
	/**
	 * Each annotated field takes its value from the capitalized JSON key named in its annotation
	 * rather than from the Java field name.
	 */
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
	private String  displayName;
	
	@JsonProperty("Message")
	private String message;
	
	@JsonProperty("MessageType")
	private ChatMessageType messageType;
	
	@JsonProperty("SenderID")
	private String senderID;
	
	@JsonProperty("SenderType")
	private WebChatSenderType senderType;
	
	/**
	 * A primitive long, so it stays 0 when never set.
	 */
	@JsonProperty("Timestamp")
	private long timestamp;
	
	/**
	 * A primitive boolean, so it stays false when never set; it is read through
	 * getIsCustomerConnected.
	 */
	@JsonProperty("IsCustomerConnected")
	private boolean isCustomerConnected;
	
	/**
	 * Unlike the fields above it, this carries no JsonProperty annotation and is assigned through
	 * setAutoPhrases.
	 */
	private AutoPhrases autoPhrases;
	
	public AutoPhrases getAutoPhrases() { return autoPhrases; }

	@Override
	public String getId()
	{
		return id;
	}
	
	public String getAgentLabel()
	{
		return agentLabel;
	}

	public String getCustomerLabel()
	{
		return customerLabel;
	}

	public String getUrl()
	{
		return url;
	}

	public WebChatMethod getMethod()
	{
		return method;
	}

	public ChatTranscript getTranscript()
	{
		return transcript;
	}
	
	@Override
	public ContactType getContactType()
	{
		return contactType;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getMessage()
	{
		return message;
	}

	public ChatMessageType getMessageType()
	{
		return messageType;
	}

	public String getSenderID()
	{
		return senderID;
	}

	public WebChatSenderType getSenderType()
	{
		return senderType;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public boolean getIsCustomerConnected()
	{
		return isCustomerConnected;
	}
	
	/**
	 * @param autoPhrases the autoPhrases to set
	 */
	public void setAutoPhrases(AutoPhrases autoPhrases)
	{
		this.autoPhrases = autoPhrases;
	}
	
	@Override
	/**
	 * Send chat message
	 * 
	 * @param message plain-text string containing the message to send to the customer
	 * @param isWhisper indicates whether the message should be a whisper (ie: not sent to the customer)
	 * 
	 * @throws ObjectInvalidException if logical inconsistencies detected
	 */
	public void sendMessage(String message, boolean isWhisper) throws ObjectInvalidException
	{
		// Runs before the payload is built, so a contact that checkForDeletion rejects throws here
		// and nothing is queued.
		checkForDeletion();
		// The text goes through escapeForJson because it sits inside quotes, while isWhisper is
		// appended bare as true or false; for the message hi with no whisper the payload reads
		// {"Message":"hi","IsWhisper":false}.
		final String data = "{\"Message\":\"" + escapeForJson(message) + "\",\"IsWhisper\":" + isWhisper + "}";
		// The payload is built outside the lambda and held in a final local so the deferred task
		// can capture it; the string label names the operation for execute.
		execute(() -> { 
			log.info("sendMessage", this); 
			// The NewMessage command and the contact id travel together with the payload, tying
			// the message to this chat.
			postWebChatMessage(new CommandArgs(Command.NewMessage), data, getId());
		}, "WebChatMedia.sendMessage()");
	}
		
	@Override
	public String toString()
	{
		// Prints the message text in full.
		return "WebChatMedia [id=" + id + ", contactType=" + contactType + ", agentLabel=" + agentLabel
				+ ", customerLabel=" + customerLabel + ", url=" + url + ", method=" + method + ", transcript="
				+ transcript + ", displayName=" + displayName + ", message=" + message + ", messageType=" + messageType
				+ ", senderID=" + senderID + ", senderType=" + senderType + ", timestamp=" + timestamp 
				+ ", autoPhrases=" + autoPhrases + "]";
	}
	
	@Override
	public String toJsonStringMaskSensitive()
	{
		// Only the message is swapped for "..."; every other field, transcript included, is
		// printed as in toString.
		final String maskedMessage = "...";
		return                 "WebChatMedia [id=" + id + ", contactType=" + contactType + ", agentLabel=" + agentLabel
				+ ", customerLabel=" + customerLabel + ", url=" + url + ", method=" + method + ", transcript="
				+ transcript + ", displayName=" + displayName + ", message=" + maskedMessage + ", messageType=" + messageType
				+ ", senderID=" + senderID + ", senderType=" + senderType + ", timestamp=" + timestamp
				+ ", autoPhrases=" + autoPhrases + "]";
	}
	

@Override
    /**
     * Notifies the contact (ie: customer, agent) that this agent is typing.
     *
     * @throws ObjectInvalidException if logical inconsistencies detected
     */
    public void sendIsTypingRequest() throws ObjectInvalidException
{
    checkForDeletion();
    // An empty JSON object, as the typing notice carries no fields beyond its command and the
    // contact id.
    final String data = "{}";
    execute(() -> {
        log.info("sendIsTypingRequest", this);
            postWebChatMessage(new CommandArgs(Command.IsTyping), data, getId());
        }, "WebChatMedia.sendIsTypingRequest()");
    }

    @Override
    public void sendPagePushUrl(String url) throws ObjectInvalidException
{
    checkForDeletion();
    // The URL is escaped the same way as a chat message because it is embedded inside a quoted
    // JSON string under the Url key.
    final String data = "{\"Url\":\"" + escapeForJson(url) + "\"}";
    execute(() -> {
        log.info("sendPagePushUrl", this);
        // Uses the PagePush command.
        postWebChatMessage(new CommandArgs(Command.PagePush), data, getId());
    }, "WebChatMedia.sendPagePushUrl()");
}
}
