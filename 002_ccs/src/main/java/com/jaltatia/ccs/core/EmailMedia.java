/*
 * Models an email media item whose fields Jackson fills from JSON keys, and sends email commands
 * for it. create and reply assemble a JSON body by hand and post it under this media's id, while
 * reschedule and requestSuggestedResponses wrap their calls in execute. The attachment upload URI
 * is shared state: both setUploadAttachmentUrl and setReplyResponse write it, the last write wins,
 * and callers read it back through getUploadAttachmentUrl. Outgoing files gather in
 * newAttachments. completeAttachmentsUpload and linkOutboundAttachments each post an
 * AddAttachments command that carries the attachment array the caller passes in.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.EmailMediaI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for email object
 */
public class EmailMedia extends Media implements EmailMediaI{

    /**
     * One logger is shared by every EmailMedia, and each message it writes starts with the method
     * name followed by "() ".
     */
    private static Logger log = Logger.getLogger(EmailMedia.class);

    /**
     * Each field is filled from the JSON key named in its annotation; a key that is absent leaves
     * the field null, or the default value for a primitive.
     */
    @JsonProperty("ID") private  String id;
    @JsonProperty("ContactID") private  String contactId;
    @JsonProperty("ContactType") private  ContactType contactType;
    @JsonProperty("Status") private String status;
    @JsonProperty("ArrivalTime") private  String arrivalTime;
    @JsonProperty("Subject") private  String subject;
    @JsonProperty("From") private  String from;
    @JsonProperty("To") private  String to;
    @JsonProperty("CC") private  String cc;
    @JsonProperty("BCC") private  String bcc;
    @JsonProperty("MailboxAddress") private  String mailboxAddress;
    @JsonProperty("Encoding") private  String encoding;
    /**
     * This stays null when the payload has no Attachments key, and printAttachments relies on that
     * case.
     */
    @JsonProperty("Attachments")private List<InboundAttachment> inboundAttachments;
    @JsonProperty("Body") private  String body;
    @JsonProperty("Functions") private  String[] functions;

    // list of new attachments for outgoing email message
    List<File> newAttachments = new ArrayList<File>();

    // attachment upload server URI, set directly or from the reply response.
    // The user can call getUploadAttachmentUrl() to obtain it
    String uploadAttachmentUrl;

    /**
     * Holds the whole response passed to setReplyResponse; the upload URI is copied out of it at
     * that time.
     */
    private EmailReplyResponse emailReplyResponse;

    /**
     * @param to the to to set
     */
    public void setTo(String to) {
        // This overwrites the deserialized To value, so toString and the masked string both show
        // the new address afterwards.
        this.to = to;
    }

        /**
     * @return the attachmentUrl
     */
    @Override
    public String getUploadAttachmentUrl() {
        return uploadAttachmentUrl;
    }

    /**
     * @param attachmentUrl the attachmentUrl to set
     */
    @Override
    public void setUploadAttachmentUrl(String attachmentUrl) {
        // setReplyResponse writes the same field, so whichever of the two runs later decides the
        // value.
        this.uploadAttachmentUrl = attachmentUrl;
    }


    /**
     * returns a list of new attachments for outgoing email message
     */
    public List<File> getNewAttachments() {
        // The list itself is returned, not a copy, so a caller's changes alter what this media
        // holds.
        return newAttachments;
    }


    /**
     * getObjectType
     *
     * @return NotificationDescription.ObjectType the object type
     */
    @Override
    public NotificationDescription.ObjectType getObjectType() {
        return NotificationDescription.ObjectType.Media;
    }

    // Email media keeps no cached data to clear
    @Override
    void clearOldCachedDataBeforeUpdate() {
    }

    // Email media is not marked for deletion
    @Override
    void markForDeletion() {
    }

    /**
     * @return the id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * @return the contactId
     */
    @Override
    public String getContactId() {
        return contactId;
    }

    /**
     * @return the contactType
     */
    @Override
    public ContactType getContactType() {
        return contactType;
    }




    /**
     * @return the arrivalTime
     */
    @Override
    public String getArrivalTime() {
        return arrivalTime;
    }

    /**
     * @return the subject
     */
    @Override
    public String getSubject() {
        return subject;
    }

    /**
     * @return the from
     */
    @Override
    public String getFrom() {
        return from;
    }

    /**
     * @return the to
     */
    @Override
    public String getTo() {
        return to;
    }

    /**
     * @return the cc
     */
    @Override
    public String getCc() {
        return cc;
    }

    /**
     * @return the bcc
     */
    @Override
    public String getBcc() {
        return bcc;
    }

    /**
     * @return String the email address to which the email media was sent
     */
    @Override
    public String getMailboxAddress() {
        return mailboxAddress;
    }

    /**
     * @return String the email encoding
     */
    @Override
    public String getEncoding() {
        return encoding;
    }

    /**
     * @return String the email body
     */
    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * @return the attachments
     */
    @Override
    public List<InboundAttachment> getInboundAttachments() {
        return inboundAttachments;
    }

    @Override
    public void addNewAttachment(File file){
        // Files are appended without any check, so a null or repeated file is stored as given.
        this.newAttachments.add(file);
    }

    /**
     * toString
     *
     * @see java.lang.Object#toString()
     * @return String debugging string
     */
    @Override
    public String toString() {
        // Subject, sender and body appear in full here, unlike in toJsonStringMaskSensitive.
        return "EmailMedia [id=" + id + ", contactId=" + contactId + ", contactType=" + contactType + ", status="
                + status + ", arrivalTime=" + arrivalTime + ", subject=" + subject + ", from=" + from + ", to=" + to
                + ", cc=" + cc + ", bcc=" + bcc + ", mailboxAddress=" + mailboxAddress + ", encoding=" + encoding + ", body="
                + body + ", attachments: " + printAttachments() + ", functionsStr=" + Arrays.toString(functions) + "]";
    }

    @Override
    public String toJsonStringMaskSensitive() {
        // subject, sender and body are always masked
        String subjectMaskSensitive = "...";

        // Only subject, from and body are replaced; to, cc and bcc are printed as they are.
        String fromMaskSensitive = "...";

        String bodyMaskSensitive = "...";

        return "EmailMedia [id=" + id + ", contactId=" + contactId + ", contactType=" + contactType + ", status="
                + status + ", arrivalTime=" + arrivalTime + ", subject=" + subjectMaskSensitive + ", from=" + fromMaskSensitive
                + ", to=" + to + ", cc=" + cc + ", bcc=" + bcc + ", mailboxAddress=" + mailboxAddress + ", encoding=" + encoding + ", body="
                + bodyMaskSensitive + ", attachments: " + printAttachments() + ", functionsStr=" + functions + "]";
    }

    private String printAttachments() {
        // Returning an empty string lets both string builders run when no attachments were
        // deserialized.
        if (inboundAttachments == null) {
            return "";
        }
        StringBuilder atts = new StringBuilder();
        // Entries are joined with no separator, so two attachments give "InboundAttachment
        // [...]InboundAttachment [...]".
        for (InboundAttachment attachment: inboundAttachments) {
            atts.append(attachment);
        }
        return atts.toString();
    }


    @Override
    public void create(String to, String cc, String bcc, String subject, String body, String note,
            boolean hasAttachments, Integer skillsetId, boolean isHtml) {

        // String values go through escapeForJson and then inQuotes. Attachments is sent as the
        // quoted text "true" or "false", while Skillset and IsHtml are left unquoted. A null
        // skillsetId is concatenated as the bare token null, for example "Skillset": null.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"To\":" + inQuotes(escapeForJson(to)));
        sb.append(", \"CC\": " + inQuotes(escapeForJson(cc)));
        sb.append(", \"Subject\": " + inQuotes(escapeForJson(subject)));
        sb.append(", \"Body\": " + inQuotes(escapeForJson(body)));
        sb.append(", \"Note\": " + inQuotes(escapeForJson(note)));
        sb.append(", \"Attachments\": " + inQuotes(String.valueOf(hasAttachments)));
        sb.append(", \"BCC\": " + inQuotes(escapeForJson(bcc)));
        sb.append(", \"Skillset\": " + skillsetId);
        sb.append(", \"IsHtml\": " + isHtml);
        sb.append("}");

        // The create payload is posted under this media's own id.
        this.postEmailCreate(new CommandArgs(Command.Create), sb.toString(), this.id);
    }


    @Override
    public void reply(String to, String cc, String bcc, String subject, String body, String note,
            boolean hasAttachments, boolean isHtml) {

        // This builds the same body as create except that it has no Skillset key.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"To\":" + inQuotes(escapeForJson(to)));
        sb.append(", \"CC\": " + inQuotes(escapeForJson(cc)));
        sb.append(", \"Subject\": " + inQuotes(escapeForJson(subject)));
        sb.append(", \"Body\": " + inQuotes(escapeForJson(body)));
        sb.append(", \"Note\": " + inQuotes(escapeForJson(note)));
        sb.append(", \"Attachments\": " + inQuotes(String.valueOf(hasAttachments)));
        sb.append(", \"BCC\": " + inQuotes(escapeForJson(bcc)));
        sb.append(", \"IsHtml\": " + isHtml);
        sb.append("}");

        this.postEmailReply(new CommandArgs(Command.Reply), sb.toString(), this.id);
    }


    @Override
    public synchronized void requestSuggestedResponses() {
        execute(()->{
            log.info("requestSuggestedResponses", this);
            this.getSuggestedResponses(new CommandArgs(Command.GetSuggestedResponses), this.id);
        }, "EmailMedia.requestSuggestedResponses");
    }

    /**
     * Posts {"DateTime":..,"Reason":..,"TimeZone":..} with the Reschedule command for this media's id.
     */
    @Override
    public synchronized void reschedule(String dateTime, String reason, String timeZone) {
        // The payload is built on the caller's thread while the monitor is held, and the lambda
        // captures the finished string.
        String data = "{\"DateTime\": " + inQuotes(escapeForJson(dateTime)) + ", \"Reason\": " + inQuotes(escapeForJson(reason))
                + ", \"TimeZone\": " + inQuotes(escapeForJson(timeZone)) + "}";
        execute(()->{
            log.info("reschedule", this);
            this.rescheduleEmail(this.id, new CommandArgs(Command.Reschedule), data);
        }, "EmailMedia.reschedule");
    }

    /**
     * Stores the reply response and takes the attachment upload URI from it
     * @param emailReplyResponse response holding the attachment upload URI
     */
    @Override
    public void setReplyResponse(EmailReplyResponse emailReplyResponse) {
        // The argument is dereferenced before any field is assigned, so a null response throws at
        // this point and leaves both fields unchanged.
        log.info("setReplyResponse. setting uploadURI: " + emailReplyResponse.getEmailAttachmentUploadUri());
        this.emailReplyResponse = emailReplyResponse;
        // This replaces any URL that was set earlier through setUploadAttachmentUrl.
        this.uploadAttachmentUrl = emailReplyResponse.getEmailAttachmentUploadUri();
    }

    private String inQuotes(String content) {
        // No escaping is done here, so every caller escapes the content first.
        return "\"" + content + "\"";
    }

    @Override
    @Deprecated
    public void linkOutboundAttachments(OutboundAttachment[] attachments) {
        // The attachment array is wrapped so that toJson can serialize it; toJson is called once
        // for the log line and once for the post.
        EmailAttachmentsArgument emarg = new EmailAttachmentsArgument();
        emarg.emailOutboundAttachments = attachments;
        log.info("linkOutboundAttachments() " + emarg.toJson());
        postEmailAddAttachments(new CommandArgs(Command.AddAttachments), emarg.toJson(), id);

    }


    @Override
    public void completeAttachmentsUpload(OutboundAttachment[] attachments) throws ObjectInvalidException {

        // This posts the same AddAttachments payload as linkOutboundAttachments; newAttachments is
        // not read here.
        EmailAttachmentsArgument emarg = new EmailAttachmentsArgument();
        emarg.emailOutboundAttachments = attachments;
        log.info("completeAttachmentsUpload() " + emarg.toJson());
        postEmailAddAttachments(new CommandArgs(Command.AddAttachments), emarg.toJson(), id);
    }
}
