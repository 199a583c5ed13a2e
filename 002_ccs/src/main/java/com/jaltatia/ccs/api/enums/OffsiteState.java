package com.jaltatia.ccs.api.enums;

/**
 * Offsite login states: unknown, logged out, logged in or failed.
 */
public enum OffsiteState { Unknown, LoggedOut, LoggedIn, Failed }
