package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a base class for an email attachment object.
 */
public class InboundAttachment {

    /**
     * Fields are named after the JSON keys. With no setters, values come only from
     * deserialization.
     */
    @JsonProperty("Address")
    private String Address;

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("MimeType")
    private String MimeType;

    @JsonProperty("Name")
    private String Name;

    /**
     * Size in bytes. It stays 0 when the key is absent.
     */
    @JsonProperty("Size")
    private long Size;

    /**
     * Returns the Address of an attachment to the media
     * @return Address the address of the attachment
     */
    public String getAddress() {
        return Address;
    }

    /**
     * Returns the Id of an attachment to the media
     * @return id of an attachment to the media
     */
    public String getID() {
        return ID;
    }

    /**
     * Returns the Mime Type of an InboundAttachment
     * @return the mimetype of an InboundAttachment
     */
    public String getMimeType() {
        return MimeType;
    }

    /**
     * Returns the file name of an InboundAttachment
     * @return the name of an InboundAttachment
     */
    public String getName() {
        return Name;
    }

    /**
     * Returns the file size in bytes of an attachment to the media
     * @return size of an attachment to the media
     */
    public long getSize(){
        return Size;
    }

    /**
     * toString a base class for an email attachment object.
     *
     * @see java.lang.Object#toString()
     * @return String debugging string
     */
    @Override
    public String toString() {
        // Prints every field, including the address.
        return "InboundAttachment [Address=" + Address + ", ID=" + ID + ", MimeType=" + MimeType + ", Name=" + Name + ", Size=" + Size
                + "]";
    }
}
