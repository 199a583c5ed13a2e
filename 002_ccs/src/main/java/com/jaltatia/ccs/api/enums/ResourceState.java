/*
 * States a resource reports: invalid, idle, busy or out of service.
 */
package com.jaltatia.ccs.api.enums;

public enum ResourceState { Invalid, Idle, Busy, OutOfService }
