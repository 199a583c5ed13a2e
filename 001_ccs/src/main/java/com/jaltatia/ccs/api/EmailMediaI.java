/*
 * Extends MediaI with the email side of an interaction: header and body getters, a list of inbound
 * attachments, steps for uploading outbound attachments, and the send operations reply, create and
 * reschedule. Most methods declare ObjectInvalidException, but reply and reschedule do not, so
 * callers of those two have no checked exception to handle.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.EmailReplyResponse;
import com.jaltatia.ccs.core.InboundAttachment;
import com.jaltatia.ccs.core.OutboundAttachment;

import java.io.File;
import java.util.List;

public interface EmailMediaI extends MediaI {

    String getContactId() throws ObjectInvalidException;

    String getArrivalTime() throws ObjectInvalidException;

    String getSubject() throws ObjectInvalidException;

    String getFrom() throws ObjectInvalidException;

    String getTo() throws ObjectInvalidException;

    String getCc() throws ObjectInvalidException;

    String getBcc() throws ObjectInvalidException;

    String getMailboxAddress() throws ObjectInvalidException;

    String getEncoding() throws ObjectInvalidException;

    String getBody() throws ObjectInvalidException;

    String getStatus() throws ObjectInvalidException;

    List<InboundAttachment> getInboundAttachments() throws ObjectInvalidException;

    /**
     * Takes a local File, while completeAttachmentsUpload works with OutboundAttachment arrays;
     * the upload URL is set and read through the setter and getter below.
     */
    void addNewAttachment(File file) throws ObjectInvalidException;

    void setUploadAttachmentUrl(String url) throws ObjectInvalidException;

    String getUploadAttachmentUrl() throws ObjectInvalidException;

    /**
     * reply and create both take long runs of adjacent String parameters in different orders:
     * create puts cc second and from third, and reply has no cc at all. The compiler cannot catch
     * swapped arguments, so match them by position.
     */
    void reply(String to, String from, String bcc, String subject, String body, String reason, boolean isDraft,
        boolean saveInSent);

    /**
     * priority is a boxed Integer, so null can be passed here, unlike the three boolean flags.
     */
    void create(String to, String cc, String from, String bcc, String subject, String body, boolean isDraft, Integer priority, boolean copyToSent)
        throws ObjectInvalidException;

    void setReplyResponse(EmailReplyResponse replyResponse) throws ObjectInvalidException;

    /**
     * @deprecated should not used, even exposed in this Interface
     */
    @Deprecated
    void linkOutboundAttachments(OutboundAttachment attachments[]) throws ObjectInvalidException;

    /**
     * Takes the same OutboundAttachment array type as the deprecated linkOutboundAttachments.
     */
    void completeAttachmentsUpload(OutboundAttachment attachments[]) throws ObjectInvalidException;

    void requestSuggestedResponses() throws ObjectInvalidException;

    /**
     * dateTime and timeZone are plain Strings; this signature does not fix their format.
     */
    void reschedule(String dateTime, String reason, String timeZone);
}
