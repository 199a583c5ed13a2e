/*
 * The list a destination belongs to: consult destinations or callback destinations.
 */
package com.jaltatia.ccs.api.enums;

public enum DestinationListType { Unknown, Consult, Callback }
