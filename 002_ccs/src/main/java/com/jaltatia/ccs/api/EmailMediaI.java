package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.EmailReplyResponse;
import com.jaltatia.ccs.core.InboundAttachment;
import com.jaltatia.ccs.core.OutboundAttachment;

import java.io.File;
import java.util.List;

/**
 * This interface represents email interactions.
 */
public interface EmailMediaI extends MediaI
{
    /**
     * Gets the contact ID of the interaction.
     *
     * @return the contact ID of the interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getContactId() throws ObjectInvalidException;

    /**
     * Gets arrival time in UTC format: YYYY-MM-DD'T'HH:MM:SS.sss.
     *
     * @return the arrival time in UTC format.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getArrivalTime() throws ObjectInvalidException;

    /**
     * Gets subject on email interaction.
     *
     * @return the subject on email interaction.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getSubject() throws ObjectInvalidException;

    /**
     * Gets the from address on an email.
     *
     * @return the from address on an email.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getFrom() throws ObjectInvalidException;

    /**
     * Gets the to address on an email.
     *
     * @return the to address on an email.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getTo() throws ObjectInvalidException;

    /**
     * Gets the cc address on an email.
     *
     * @return the cc address on an email.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getCc() throws ObjectInvalidException;

    /**
     * Gets the bcc address on an email.
     *
     * @return the bcc address on an email.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getBcc() throws ObjectInvalidException;

    /**
     * Gets the mailbox address on an email.
     *
     * @return the mailbox address on an email.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getMailboxAddress() throws ObjectInvalidException;

    /**
     * Gets encoding format of email body.
     *
     * @return encoding format of email body.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getEncoding() throws ObjectInvalidException;

    /**
     * Returns email body.
     *
     * @return email body.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getBody() throws ObjectInvalidException;

    String getStatus() throws ObjectInvalidException;

    /**
     * Gets the list of inbound attachments. Perform the getData operation to download corresponding data.
     *
     * @return list of inbound attachments.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    List<InboundAttachment> getInboundAttachments() throws ObjectInvalidException;

    /**
     * Adds the new attachment.
     *
     * @param newAttachment new attachment to add.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void addNewAttachment(File newAttachment) throws ObjectInvalidException;

    /**
     * Sets the URL to upload attachment.
     *
     * @param uploadAttachmentUrl URL to upload attachment.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void setUploadAttachmentUrl(String uploadAttachmentUrl) throws ObjectInvalidException;

    /**
     * Gets the URL where the attachments will be uploaded.
     *
     * @return URL to upload attachment.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    String getUploadAttachmentUrl() throws ObjectInvalidException;

    /**
     * (Outbound) Sends the reply to the current email. Upon receiving the positive server response, the request has been
     * successfully processed.
     *
     * @param to the to address to which the email needs to be reply.
     * @param cc the cc argument.
     * @param bcc bcc value for the reply.
     * @param subject the subject of the reply.
     * @param body the initial content of the body.
     * @param note the agent's note on the reply.
     * @param hasAttachments whether attachments follow (see completeAttachmentsUpload).
     * @param isHtml whether the body is HTML.
     */
    void reply(
        String to,
        String cc,
        String bcc,
        String subject,
        String body,
        String note,
        boolean hasAttachments,
        boolean isHtml);

    /**
     * (Outbound) Creates a new email towards the specified destination. Upon receiving the positive server response, the
     * request has been successfully processed.
     *
     * @param to the destination's arguments.
     * @param cc the destination's arguments.
     * @param bcc the destination's arguments.
     * @param subject the subject of the new email.
     * @param body initial content of the body.
     * @param note the agent's note on the new email.
     * @param hasAttachments whether attachments follow (see completeAttachmentsUpload).
     * @param skillSetId skill set to which the new email needs to be sent.
     * @param isHtml whether the body is HTML.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void create(
        String to,
        String cc,
        String bcc,
        String subject,
        String body,
        String note,
        boolean hasAttachments,
        Integer skillSetId,
        boolean isHtml)
        throws ObjectInvalidException;

    /**
     * Sets the reply response.
     *
     * @param replyResponse the EmailReplyResponse to reply to.
     * @throws ObjectInvalidException when the underlying entity is invalid.
     */
    void setReplyResponse(EmailReplyResponse replyResponse) throws ObjectInvalidException;

    /**
     * Links the specified outbound attachments with this email.
     *
     * @param outboundAttachments the outbound attachments.
     *
     * @deprecated Please use {@link #completeAttachmentsUpload(OutboundAttachment[])} method instead
     */
    @Deprecated
    void linkOutboundAttachments(OutboundAttachment[] outboundAttachments) throws ObjectInvalidException;

    /**
     * Signal that all attachments have been successfully uploaded to Contact Center.
     *
     * @param outboundAttachments all uploaded outbound attachments
     *
     * @throws ObjectInvalidException when underlying entity is invalid.
     */
    void completeAttachmentsUpload(OutboundAttachment[] outboundAttachments) throws ObjectInvalidException;

    /**
     * Request suggested responses for the interaction. Upon receiving the server response, an event will be received
     * once suggested responses are ready.
     */
    void requestSuggestedResponses() throws ObjectInvalidException;

    /**
     * Date, time and zone are plain strings, and this signature fixes no format. Like reply, it
     * declares no ObjectInvalidException.
     */
    void reschedule(String dateTime, String reason, String timeZone);
}
