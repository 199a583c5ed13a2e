/*
 * Carries login password and zone for JSON serialization; NON_EMPTY inclusion drops null or empty
 * values from the output.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the Login options.
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class LoginOptions {

    /** Login password */
    @JsonProperty("Password")
    String password;

    /** POM zone property */
    @JsonProperty("Zone")
    String pomZone;

    public LoginOptions(String password, String pomZone) {
        this.password = password;
        this.pomZone = pomZone;
    }

}
