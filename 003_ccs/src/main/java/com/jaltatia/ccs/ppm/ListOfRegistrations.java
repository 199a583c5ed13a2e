/*
 * Lists the addresses a user is registered from as a string array plus a count, which Axis
 * serializes as the ListOfRegistrations type.
 */
package com.jaltatia.ccs.ppm;

/**
 * The addresses a user is registered from.
 */
public class ListOfRegistrations  implements java.io.Serializable {
    /**
     * Count reported as NoOfElements and kept apart from registrationsList. With no registrations,
     * a caller may send 0 with either a null or an empty array.
     */
    private int noOfElements;
    private String[] registrationsList;

    public ListOfRegistrations() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public String[] getRegistrationsList() {
        return registrationsList;
    }

    public void setRegistrationsList(String[] registrationsList) {
        // Stores the reference, so later edits to the array are visible here and in what gets
        // serialized.
        this.registrationsList = registrationsList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ListOfRegistrations.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListOfRegistrations"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("registrationsList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "RegistrationsList"));
        // The array uses the SOAP encoding Array type and is nillable, so a null list is written
        // as a nil element.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
