package com.jaltatia.ccs.api.enums;

/**
 * Whether offsite working is disabled or enabled, as reported by OffsiteSettingsI.
 */
public enum OffsiteMode { Disabled, Enabled }
