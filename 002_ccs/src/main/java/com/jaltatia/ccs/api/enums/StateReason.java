/*
 * Reasons attached to a state; BaseInteraction falls back to Default when an update gives none.
 */
package com.jaltatia.ccs.api.enums;

public enum StateReason { Default, BargeIn, Observe, TransferComplete, ConferenceComplete }
