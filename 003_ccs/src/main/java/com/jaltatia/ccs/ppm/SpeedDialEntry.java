/*
 * Carries one speed dial entry as a short number and five strings, and supplies the Axis metadata
 * that maps each to an unqualified XML element. Number is the only property Axis always writes, as
 * xsd:short. The other five are nillable strings stored exactly as set, with no checks on their
 * format or on which of them are filled.
 */
package com.jaltatia.ccs.ppm;

/**
 * One speed dial entry.
 */
public class SpeedDialEntry  implements java.io.Serializable {
    /**
     * A Java short matches xsd:short, so values stay within -32768 to 32767; a new entry holds 0.
     */
    private short number;
    private String name;
    private String alias;
    /**
     * Kept as a string, so leading zeros or a plus sign in a dialled prefix survive unchanged.
     */
    private String prefixTelNum;
    private String handle;
    private String address;

    /**
     * No-argument constructor for Axis; leaves number at 0 and every string null.
     */
    public SpeedDialEntry() {
    }

    public short getNumber() {
        return number;
    }

    /**
     * Takes a short, so a caller holding an int must cast, and casting 40000 wraps to -25536
     * (40000 - 65536).
     */
    public void setNumber(short number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPrefixTelNum() {
        return prefixTelNum;
    }

    public void setPrefixTelNum(String prefixTelNum) {
        this.prefixTelNum = prefixTelNum;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SpeedDialEntry.class);

    static {
        // Builds the metadata once when the class loads: the type name in the service namespace,
        // then six element descriptors.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SpeedDialEntry"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("number");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Number"));
        // xsd:short and not nillable, matching the primitive field.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Name and the four string elements after it are all nillable, so a null in any of them is
        // written as nil.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("alias");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Alias"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("prefixTelNum");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PrefixTelNum"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("handle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Handle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Gives Axis the single static TypeDesc shared by all entries.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
