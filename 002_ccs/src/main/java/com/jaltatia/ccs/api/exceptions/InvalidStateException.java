/*
 * Checked exception built from a message alone; it adds no fields of its own.
 */
package com.jaltatia.ccs.api.exceptions;

public class InvalidStateException extends Exception {
    public InvalidStateException(String message) {
        super(message);
    }
}
