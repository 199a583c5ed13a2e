/*
 * Mutable holder for one request's identifiers, client address, operation, transport and
 * authentication data, filled through setters and read back through getters.
 */
package com.jaltatia.ccs.ppm.core;

public class PPMRequest {

	private long requestId;
	private String remoteAddress;
	private String ppmOperation;
	private String authHandle;
	private String requestHandle;
	private String transportType;
	private String sid;
	private String userId;
	/**
	 * Raw authorization header text, kept apart from the parsed PPMAuthentication in auth; the two
	 * are set independently and nothing here keeps them in step.
	 */
	private String rawAuth;
	private PPMAuthentication auth;

	/**
	 * Only the id is set; every other field stays null until its setter runs.
	 */
	public PPMRequest(long id) {
		requestId = id;
	}

	public boolean isSecure() {
		// The match is exact and case-sensitive, so "HTTPS" and a null transport both count as not
		// secure.
		if ((transportType != null) && (transportType.equals("https"))) {
			return true;
		} else {
			return false;
		}
	}

	public void setAuthHeader(String tmp) {
		rawAuth = tmp;
	}

	public String getAuthHeader() {
		return rawAuth;
	}

    public void setAuthentication(PPMAuthentication authentication) {
        auth = authentication;
    }

    public PPMAuthentication getAuthentication() {
        return auth;
    }

	public void setRequestId(long id) {
		requestId = id;
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRemoteAddress(String rAddress) {
		remoteAddress = rAddress;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

    public void setOperation(String op) {
        ppmOperation = op;
    }

    public String getOperation() {
        return ppmOperation;
    }

	public void setAuthHandle(String handle) {
		authHandle = handle;
	}

	public String getAuthHandle() {
		return authHandle;
	}

	public void setRequestHandle(String handle) {
		requestHandle = handle;
	}

	public String getRequestHandle() {
		return requestHandle;
	}

	public void setTransportType(String type) {
		transportType = type;
	}

	public String getTransportType() {
		return transportType;
	}

	public void setSid(String id) {
		sid = id;
	}

	public String getSid() {
		return sid;
	}

	public void setUserId(String id) {
		userId = id;
	}

	public String getUserId() {
		return userId;
	}

	public String toString() {
		String value;
		// Unset fields print as "null" through string concatenation, for example "PPM Request 7:
		// (null,null) for null from null using null" right after construction.
		value = "PPM Request " + requestId + ": (" + authHandle + "," + requestHandle + ") ";
		value += "for " + ppmOperation + " from " + remoteAddress + " using " + transportType;
		return value;
	}
}
