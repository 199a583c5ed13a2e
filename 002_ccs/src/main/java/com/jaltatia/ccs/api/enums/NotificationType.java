package com.jaltatia.ccs.api.enums;

public enum NotificationType {
    NEW, UPDATE, DELETE, RESPONSE, ERROR, UNKNOWN;

    /** Maps the type token that starts a server frame; anything else gives UNKNOWN. */
    public static NotificationType get(String name) {
        for (NotificationType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
