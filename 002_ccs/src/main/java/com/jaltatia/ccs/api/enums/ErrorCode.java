/*
 * Error causes, from network and authentication failures to invalid requests and missing objects.
 */
package com.jaltatia.ccs.api.enums;

public enum ErrorCode { NetworkError, AuthenticationFailure, DisconnectedByApplication, SecureCommunicationFailure, UnresolvedHost, IllegalUri, InvalidRequest, NotFound }
