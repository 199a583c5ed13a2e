/*
 * Read-only approval state. Each of the two long values has a boolean ...Specified companion that
 * is read alongside it.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.EmailApproveData;

public interface ApprovalInformationI {

    long getApprovalCheck();

    boolean getApprovalCheckSpecified();

    long getApprovalSkillsetId();

    boolean getApprovalSkillsetIdSpecified();

    EmailApproveData getEmailApproveData();

    String getCurrentStatus();

    long getApprovalId();
}
