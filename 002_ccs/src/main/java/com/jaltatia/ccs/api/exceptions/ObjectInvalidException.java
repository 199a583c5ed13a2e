package com.jaltatia.ccs.api.exceptions;

/** Thrown when an SDK object is used after it was deleted. */
public class ObjectInvalidException extends Exception {
    private final transient Object source;

    public ObjectInvalidException(String message, Object source) {
        super(message);
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
