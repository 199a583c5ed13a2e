/*
 * Jackson fills the five e-mail parts from To, CC, BCC, Subject and Body. Each part is a single
 * raw string, so several recipients are not split apart here.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

/** The e-mail an approval is about, part of ApprovalInformation. */
public class EmailApproveData {
    @JsonProperty("To") String to;
    @JsonProperty("CC") String cc;
    @JsonProperty("BCC") String bcc;
    @JsonProperty("Subject") String subject;
    @JsonProperty("Body") String body;

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    /**
     * Omits the subject and body.
     */
    @Override
    public String toString() {
        return "EmailApproveData [to=" + to + ", cc=" + cc + ", bcc=" + bcc + "]";
    }
}
