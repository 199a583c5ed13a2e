/*
 * Holds the dial plan terms of a switch as a domain plus an array of strings, with a separate
 * count, which Axis reads and writes as the DialPlanListInfo type. The order of fields in the
 * static block sets the element order: NoOfElements, DialPlanDomain, DialPlan.
 */
package com.jaltatia.ccs.ppm;

/**
 * The dial plan terms of a user's switch.
 */
public class DialPlanListInfo  implements java.io.Serializable {
    /**
     * Count of dial plan entries. Nothing here derives it from dialPlan, so a null or empty array
     * with a nonzero count passes through unchanged.
     */
    private int noOfElements;
    private String dialPlanDomain;
    private String[] dialPlan;

    public DialPlanListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public String getDialPlanDomain() {
        return dialPlanDomain;
    }

    public void setDialPlanDomain(String dialPlanDomain) {
        this.dialPlanDomain = dialPlanDomain;
    }

    public String[] getDialPlan() {
        return dialPlan;
    }

    public void setDialPlan(String[] dialPlan) {
        // Stores the reference as given. A null array is allowed and maps to a nil DialPlan
        // element.
        this.dialPlan = dialPlan;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DialPlanListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DialPlanListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dialPlanDomain");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DialPlanDomain"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // setNillable(true) lets a null domain be written as a nil element; the int count gets no
        // such flag.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dialPlan");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DialPlan"));
        // The array is typed with the SOAP encoding Array type rather than a schema type, and it
        // is nillable like the domain.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
