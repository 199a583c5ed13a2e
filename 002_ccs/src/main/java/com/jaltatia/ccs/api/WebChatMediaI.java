/*
 * Web chat media of an interaction: sends chat text (optionally as a whisper), typing notices and
 * page push URLs, and each send can fail with ObjectInvalidException.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

public interface WebChatMediaI extends MediaI {
    void sendMessage(String message, boolean isWhisper) throws ObjectInvalidException;

    void sendIsTypingRequest() throws ObjectInvalidException;

    void sendPagePushUrl(String url) throws ObjectInvalidException;
}
