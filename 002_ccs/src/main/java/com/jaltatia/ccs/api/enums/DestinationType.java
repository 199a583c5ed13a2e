/*
 * Kinds of destination, from users, skills and agents to external numbers.
 */
package com.jaltatia.ccs.api.enums;

public enum DestinationType { Unknown, User, Skill, Agent, ExternalNumber, VDN, None }
