package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.EmailReplyResponseI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Initial Response from email creation or reply in order to obtain the Attachment upload URI
 */
public class EmailReplyResponse extends ResponseData implements EmailReplyResponseI {

    /**
     * The upload URI arrives in the response's generic "StrValue" key.
     */
    @JsonProperty("StrValue")
    String emailAttachmentUploadUri;

    /**
     * Returns the attachment upload server URI.
     * @return the attachment upload URI
     */
    @Override
    public String getEmailAttachmentUploadUri() {
        return emailAttachmentUploadUri;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Returns the URI alone, which may be null.
        return emailAttachmentUploadUri;
    }

}
