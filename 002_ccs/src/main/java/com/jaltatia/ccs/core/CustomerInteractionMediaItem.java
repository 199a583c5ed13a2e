/*
 * One past item of a customer's interaction media, mapped by Jackson from JSON. It records who
 * wrote it, in what role, when and from what source, along with its addressing, subject and body.
 * Every value stays a string, CreationTime included, and nothing here parses or validates them.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CustomerInteractionMediaItemI;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerInteractionMediaItem implements CustomerInteractionMediaItemI {
    @JsonProperty("FirstName") String firstName;
    @JsonProperty("LastName") String lastName;
    @JsonProperty("UserRole") String userRole;
    /**
     * Kept as the raw string the server sent; no date parsing happens here.
     */
    @JsonProperty("CreationTime") String creationTime;
    @JsonProperty("Source") String source;
    @JsonProperty("From") String from;
    @JsonProperty("To") String to;
    @JsonProperty("Subject") String subject;
    @JsonProperty("Body") String body;

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getUserRole() {
        return userRole;
    }

    @Override
    public String getCreationTime() {
        return creationTime;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getBody() {
        return body;
    }

    /**
     * Prints only the time, source and role, leaving out names, addresses, subject and body.
     */
    @Override
    public String toString() {
        return "CustomerInteractionMediaItem [creationTime=" + creationTime + ", source=" + source + ", userRole="
                + userRole + "]";
    }
}
