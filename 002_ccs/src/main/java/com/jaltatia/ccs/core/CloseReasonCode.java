package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/** The close reason code of an interaction, read from and written as a plain JSON string. */
public class CloseReasonCode {
    private final String code;

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public CloseReasonCode(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
