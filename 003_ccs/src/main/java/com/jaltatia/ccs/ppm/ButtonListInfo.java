/*
 * Wraps an array of ButtonData with a separate element count. Axis maps both plain bean
 * properties, through the static descriptor, to the NoOfElements and ButtonAssignment elements.
 */
package com.jaltatia.ccs.ppm;

/**
 * The button assignments, or soft menu keys, of a station.
 */
public class ButtonListInfo  implements java.io.Serializable {
    /**
     * Set independently of the array, and nothing here keeps it equal to buttonAssignment.length;
     * it reads 0 when unset.
     */
    private int noOfElements;
    /**
     * A nillable SOAP-encoded array, so null and an empty array are distinct; the accessors pass
     * the reference through without copying it.
     */
    private ButtonData[] buttonAssignment;

    public ButtonListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public ButtonData[] getButtonAssignment() {
        return buttonAssignment;
    }

    public void setButtonAssignment(ButtonData[] buttonAssignment) {
        this.buttonAssignment = buttonAssignment;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ButtonListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ButtonListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("buttonAssignment");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ButtonAssignment"));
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
