/*
 * Codes of server notices, mainly forced ready, forced not ready and forced logout.
 */
package com.jaltatia.ccs.api.enums;

public enum NotificationCode { Unknown, ForcedReady, ForcedNotReady, ForcedLogout }
