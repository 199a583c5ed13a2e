/*
 * Profiles a client can select; Default is the only constant.
 */
package com.jaltatia.ccs.api.enums;

public enum Profile { Default }
