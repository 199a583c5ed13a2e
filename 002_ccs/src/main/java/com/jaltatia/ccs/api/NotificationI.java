/*
 * Read-only view of a server notice: a code, its text and a list of string tokens.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.NotificationCode;

import java.util.List;

public interface NotificationI {
    NotificationCode getCode();

    String getText();

    List<String> getTokens();
}
