package com.jaltatia.ccs.api.enums;

/**
 * Presence values of a user, from available to offline, otherwise Unknown.
 */
public enum Presence { Unknown, Available, Busy, Away, Offline }
