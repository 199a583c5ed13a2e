package com.jaltatia.ccs.api;

/**
 * Carries the attachment upload URI given back for an email reply.
 */
public interface EmailReplyResponseI
{
    /**
     * URI provided to the client for uploading email attachments
     *
     * @return URI for the email attachment
     */
    String getEmailAttachmentUploadUri();
}
