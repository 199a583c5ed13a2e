/*
 * Pairs one contact address of a device with its ActivityState as an Apache Axis bean. The static
 * block registers two nillable elements: ContactUri as a string and ActiveState as the service's
 * ActivityState type. getTypeDesc exposes that mapping to the serializer.
 */
package com.jaltatia.ccs.ppm;

/**
 * The activity state a device reports for one of its contact addresses.
 */
public class DeviceActivity  implements java.io.Serializable {
    private String contactUri;
    /**
     * The field name activeState and the element name ActiveState both differ from the type name
     * ActivityState; the descriptor below must use the field name, not the type name.
     */
    private ActivityState activeState;

    /**
     * The empty constructor lets Axis build an instance before it calls the setters.
     */
    public DeviceActivity() {
    }

    public String getContactUri() {
        return contactUri;
    }

    public void setContactUri(String contactUri) {
        this.contactUri = contactUri;
    }

    public ActivityState getActiveState() {
        return activeState;
    }

    public void setActiveState(ActivityState activeState) {
        this.activeState = activeState;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(DeviceActivity.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "DeviceActivity"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("contactUri");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ContactUri"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("activeState");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ActiveState"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ActivityState"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
