/*
 * Checked exception for a missing or malformed argument to an SDK call, such as an empty intrinsic
 * name.
 */
package com.jaltatia.ccs.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
