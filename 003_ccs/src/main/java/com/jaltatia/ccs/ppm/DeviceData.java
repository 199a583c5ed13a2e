/*
 * Holds one named value stored for a device as three strings (category, name and value) and
 * describes them to Apache Axis under the ProfileManagement type DeviceData. The static block, run
 * when the class loads, builds one nillable string element per field, and the Axis serializer
 * reads these through getTypeDesc.
 */
package com.jaltatia.ccs.ppm;

/**
 * One named value stored for a device.
 */
public class DeviceData  implements java.io.Serializable {
    private String dataCategory;
    private String dataName;
    /**
     * The value is kept as text whatever it represents; turning it into a number or a flag is left
     * to the code that reads it.
     */
    private String dataValue;

    public DeviceData() {
    }

    public String getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(String dataCategory) {
        this.dataCategory = dataCategory;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceData"));
        // Each of the three descriptors uses a new ElementDesc, so the one already passed to
        // addFieldDesc is not altered by the next field's settings.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dataCategory");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DataCategory"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dataName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DataName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("dataValue");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DataValue"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the one static descriptor itself rather than a copy.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
