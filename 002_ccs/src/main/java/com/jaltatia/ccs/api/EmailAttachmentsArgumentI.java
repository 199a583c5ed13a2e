package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.OutboundAttachment;

/**
 * EmailAttachmentsArgument class.
 *
 */
public interface EmailAttachmentsArgumentI
{
    /**
     * List of email attachment properties
     *
     * @return list of email attachments
     */
    OutboundAttachment[] getEmailOutboundAttachments();
}
