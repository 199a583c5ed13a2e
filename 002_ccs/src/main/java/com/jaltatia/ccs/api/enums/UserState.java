/*
 * User work states, from logged out through ready and not ready to after-call work.
 */
package com.jaltatia.ccs.api.enums;

public enum UserState { Invalid, LoggedOut, Ready, NotReady, AfterCallWork }
