/*
 * Approval status of an e-mail, mapped by Jackson from JSON and read through ApprovalInformationI;
 * the e-mail under review is nested as EmailApproveData.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ApprovalInformationI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Response data of requestApprovalStatus. */
public class ApprovalInformation extends ResponseData implements ApprovalInformationI {
    @JsonProperty("ApprovalCheck") long approvalCheck;
    /**
     * When a key is missing from the JSON, Jackson leaves the field at its default, so
     * approvalCheck reads 0 and this flag reads false.
     */
    @JsonProperty("ApprovalCheckSpecified") boolean approvalCheckSpecified;
    @JsonProperty("ApprovalSkillsetId") long approvalSkillsetId;
    @JsonProperty("ApprovalSkillsetIdSpecified") boolean approvalSkillsetIdSpecified;
    @JsonProperty("EmailApproveData") EmailApproveData emailApproveData;
    @JsonProperty("CurrentStatus") String currentStatus;
    @JsonProperty("ApprovalId") long approvalId;

    @Override
    public long getApprovalCheck() {
        return approvalCheck;
    }

    @Override
    public boolean getApprovalCheckSpecified() {
        return approvalCheckSpecified;
    }

    @Override
    public long getApprovalSkillsetId() {
        return approvalSkillsetId;
    }

    @Override
    public boolean getApprovalSkillsetIdSpecified() {
        return approvalSkillsetIdSpecified;
    }

    @Override
    public EmailApproveData getEmailApproveData() {
        return emailApproveData;
    }

    @Override
    public String getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public long getApprovalId() {
        return approvalId;
    }

    /**
     * Omits the two Specified flags; emailApproveData prints through its own toString, which
     * leaves out the subject and body.
     */
    @Override
    public String toString() {
        return "ApprovalInformation [approvalId=" + approvalId + ", currentStatus=" + currentStatus + ", approvalCheck="
                + approvalCheck + ", approvalSkillsetId=" + approvalSkillsetId + ", emailApproveData=" + emailApproveData + "]";
    }
}
