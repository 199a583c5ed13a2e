/*
 * States of a remote participant on an interaction, as reported by RemoteParticipantI.
 */
package com.jaltatia.ccs.api.enums;

public enum RemoteParticipantState { Unknown, Alerting, Active, Held, Dropped }
