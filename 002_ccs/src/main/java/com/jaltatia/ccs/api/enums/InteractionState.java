/*
 * Lifecycle states of an interaction, from initiated and alerting to wrapup and dropped.
 */
package com.jaltatia.ccs.api.enums;

public enum InteractionState { Initiated, Alerting, Active, Preview, Wrapup, Held, Dropped }
