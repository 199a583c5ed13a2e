/*
 * Checked SDK exception, with or without a cause; in code that imports it, the simple name hides
 * java.lang.SecurityException.
 */
package com.jaltatia.ccs.api.exceptions;

public class SecurityException extends Exception {
    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
