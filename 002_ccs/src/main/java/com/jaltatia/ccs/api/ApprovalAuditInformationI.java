/*
 * Read-only record of one approval audit entry; every member is a getter.
 */
package com.jaltatia.ccs.api;

public interface ApprovalAuditInformationI {

    long getApprovalId();

    String getComment();

    String getStatus();

    long getLevel();

    long getCreatedDateTime();

    String getAuthor();
}
