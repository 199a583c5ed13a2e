/*
 * Named reply text mapped by Jackson from Name and Body; toString prints only the name.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One entry of SuggestedResponses. */
public class SuggestedResponse {
    @JsonProperty("Name") String name;
    @JsonProperty("Body") String body;

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "SuggestedResponse [name=" + name + "]";
    }
}
