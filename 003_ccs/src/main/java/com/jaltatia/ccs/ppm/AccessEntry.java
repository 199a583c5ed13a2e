/*
 * Pairs a watcher address with a PermissionAction and exposes both as bean properties. Through the
 * static descriptor, Axis maps them to the Address and Action elements of the profile-management
 * type.
 */
package com.jaltatia.ccs.ppm;

/**
 * One row of a user's access control list: the watcher's address and whether it is allowed or denied.
 */
public class AccessEntry  implements java.io.Serializable {
    private String address;
    /**
     * Typed as the PermissionAction type from the same namespace rather than as a plain string;
     * null is allowed because Action is nillable.
     */
    private PermissionAction action;

    public AccessEntry() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PermissionAction getAction() {
        return action;
    }

    public void setAction(PermissionAction action) {
        this.action = action;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AccessEntry.class);

    static {
        // Both the bean type and the Action element's type are qualified by the profile-management
        // namespace, while the element names stay unqualified.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AccessEntry"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("action");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Action"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "PermissionAction"));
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
