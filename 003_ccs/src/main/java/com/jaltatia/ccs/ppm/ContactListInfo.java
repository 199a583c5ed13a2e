/*
 * Holds a user's contact list as a count plus an array of ContactData, and describes both to
 * Apache Axis so the bean can be written to and read from the ProfileManagement XML type
 * ContactListInfo. The static block runs once when the class loads and registers the field
 * descriptors, which the Axis bean serializer reads through getTypeDesc.
 */
package com.jaltatia.ccs.ppm;

/**
 * A user's contact list.
 */
public class ContactListInfo  implements java.io.Serializable {
    /**
     * Sent as its own element, separate from the array; nothing in this class compares it with
     * contactInfo.length, so a caller that sets one must also set the other.
     */
    private int noOfElements;
    private ContactData[] contactInfo;

    public ContactListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public ContactData[] getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactData[] contactInfo) {
        this.contactInfo = contactInfo;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ContactListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ContactListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("contactInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ContactInfo"));
        // Described as a SOAP-encoded array and marked nillable, so a null array is allowed on the
        // wire.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
