/*
 * Sender of a web chat message: agent, customer, supervisor or system, otherwise Unknown.
 */
package com.jaltatia.ccs.api.enums;

public enum WebChatSenderType { Unknown, Agent, Customer, Supervisor, System }
