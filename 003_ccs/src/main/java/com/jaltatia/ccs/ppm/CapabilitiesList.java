/*
 * Holds two lists, services and feature buttons, each next to its own int count. Axis serializes
 * the four bean properties through the static descriptor, in the order count, list, count, list.
 * The counts and the arrays are set separately, and nothing in the class ties one to the other.
 */
package com.jaltatia.ccs.ppm;

/**
 * The services and feature buttons that a user's home server offers.
 */
public class CapabilitiesList  implements java.io.Serializable {
    /**
     * Count for servicesList; a non-nillable int that reads 0 when unset, whatever the array
     * holds.
     */
    private int noOfServiceElements;
    /**
     * A nillable SOAP-encoded array of ServiceData beans, held by reference and not copied.
     */
    private ServiceData[] servicesList;
    /**
     * Count for FNUList, independent of that array in the same way.
     */
    private int noOfFNUElements;
    /**
     * By JavaBeans naming, getFNUList yields the property name FNUList because its first two
     * letters are capitals, which matches the descriptor's field name.
     */
    private FNUFeature[] FNUList;

    public CapabilitiesList() {
    }

    public int getNoOfServiceElements() {
        return noOfServiceElements;
    }

    public void setNoOfServiceElements(int noOfServiceElements) {
        this.noOfServiceElements = noOfServiceElements;
    }

    public ServiceData[] getServicesList() {
        return servicesList;
    }

    public void setServicesList(ServiceData[] servicesList) {
        this.servicesList = servicesList;
    }

    public int getNoOfFNUElements() {
        return noOfFNUElements;
    }

    public void setNoOfFNUElements(int noOfFNUElements) {
        this.noOfFNUElements = noOfFNUElements;
    }

    public FNUFeature[] getFNUList() {
        return FNUList;
    }

    public void setFNUList(FNUFeature[] FNUList) {
        this.FNUList = FNUList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(CapabilitiesList.class);

    static {
        // The type is qualified by the profile-management namespace, while the element names below
        // are unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "CapabilitiesList"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfServiceElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfServiceElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("servicesList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServicesList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        // The second count is registered after servicesList, so each count directly precedes its
        // own list.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfFNUElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfFNUElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("FNUList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FNUList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the shared descriptor that Axis uses to map this bean.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
