/*
 * Format tags of attached data; UNKNOWN is listed first, ahead of the three concrete formats.
 */
package com.jaltatia.ccs.api.enums;

public enum DataFormat { UNKNOWN, BIN, KVP, STR }
