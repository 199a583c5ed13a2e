/*
 * Holds one audit entry of an e-mail approval. Jackson fills the fields from the JSON keys named
 * in the annotations, and callers read them through ApprovalAuditInformationI. There are no
 * setters, so values change only through deserialization or code in the same package.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ApprovalAuditInformationI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Response data of requestReviewEmail: one audit entry of an approval. */
public class ApprovalAuditInformation extends ResponseData implements ApprovalAuditInformationI {
    @JsonProperty("ApprovalId") long approvalId;
    @JsonProperty("Comment") String comment;
    @JsonProperty("Status") String status;
    @JsonProperty("Level") long level;
    /**
     * Kept as the raw long the server sent; its unit is not interpreted here.
     */
    @JsonProperty("CreatedDateTime") long createdDateTime;
    @JsonProperty("Author") String author;

    @Override
    public long getApprovalId() {
        return approvalId;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public long getLevel() {
        return level;
    }

    @Override
    public long getCreatedDateTime() {
        return createdDateTime;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    /**
     * Omits the comment text; every other field is printed.
     */
    @Override
    public String toString() {
        return "ApprovalAuditInformation [approvalId=" + approvalId + ", status=" + status + ", level=" + level
                + ", createdDateTime=" + createdDateTime + ", author=" + author + "]";
    }
}
