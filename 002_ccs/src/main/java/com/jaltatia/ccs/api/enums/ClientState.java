/*
 * Stages of a client connection, from disconnected through connected to authenticated.
 */
package com.jaltatia.ccs.api.enums;

public enum ClientState { DISCONNECTED, CONNECTING, CONNECTED, AUTHENTICATED }
