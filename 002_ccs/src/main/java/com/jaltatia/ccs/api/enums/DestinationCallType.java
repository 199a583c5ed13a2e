/*
 * Whether a destination is reached by an internal or an external call.
 */
package com.jaltatia.ccs.api.enums;

public enum DestinationCallType { Unknown, Internal, External }
