/*
 * Holds four properties set through plain accessors, mapped by the static Axis type description
 * onto the ButtonLocation, Address, Label and ReadOnly elements of the OneTouchButton type;
 * OneTouchDialListInfo sends these in an array.
 */
package com.jaltatia.ccs.ppm;

/**
 * One one-touch dial button.
 */
public class OneTouchButton  implements java.io.Serializable {
    /**
     * Sent as xsd:short; a bean where it is never set sends 0, just as readOnly sends false.
     */
    private short buttonLocation;
    private String address;
    private String label;
    private boolean readOnly;

    public OneTouchButton() {
    }

    public short getButtonLocation() {
        return buttonLocation;
    }

    public void setButtonLocation(short buttonLocation) {
        this.buttonLocation = buttonLocation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(OneTouchButton.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OneTouchButton"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // Each fieldName must match a bean property name here (buttonLocation for
        // get/setButtonLocation), so renaming an accessor pair means renaming the fieldName with
        // it; xmlName is the element written on the wire.
        elemField.setFieldName("buttonLocation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ButtonLocation"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "short"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // The two strings are marked nillable, so a null address or label can be sent as nil; the
        // short and boolean elements are not, having no null value.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("label");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Label"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("readOnly");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ReadOnly"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis looks up this static method by name to learn the mapping built above.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
