/*
 * Roles a user may hold: agent or supervisor.
 */
package com.jaltatia.ccs.api.enums;

public enum Role { Agent, Supervisor }
