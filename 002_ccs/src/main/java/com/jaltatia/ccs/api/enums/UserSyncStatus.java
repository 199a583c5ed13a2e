/*
 * Outcome of synchronizing a user: unknown, synchronized or failed.
 */
package com.jaltatia.ccs.api.enums;

public enum UserSyncStatus { Unknown, Synchronized, Failed }
