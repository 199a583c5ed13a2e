/*
 * Holds four strings that a phone reports about itself, along with the Axis metadata that maps
 * each to a nillable, unqualified XML string element. No field is checked or parsed: the values
 * pass through exactly as set, and any of them may be null.
 */
package com.jaltatia.ccs.ppm;

/**
 * What a phone reports about itself.
 */
public class TerminalInfo  implements java.io.Serializable {
    private String vendor;
    private String phoneType;
    /**
     * Kept as text, so nothing here compares or orders versions.
     */
    private String programVersion;
    /**
     * Stored as the raw string, with no format check or case change.
     */
    private String macAddress;

    /**
     * Axis creates the bean with this constructor and then fills it through the setters; until
     * then all four fields are null.
     */
    public TerminalInfo() {
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getProgramVersion() {
        return programVersion;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TerminalInfo.class);

    static {
        // Runs once at class load. Names the complex type in the service namespace and adds four
        // string descriptors, all nillable and in an empty element namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "TerminalInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("vendor");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Vendor"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("phoneType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PhoneType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("programVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ProgramVersion"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("macAddress");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MacAddress"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Static hook Axis calls to read this class's XML mapping; the one instance is shared by every
     * TerminalInfo.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
