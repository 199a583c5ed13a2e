/*
 * Kinds of chat message: plain, whisper, typing notice and page push, or Unknown.
 */
package com.jaltatia.ccs.api.enums;

public enum ChatMessageType { Unknown, Message, Whisper, IsTyping, PagePush }
