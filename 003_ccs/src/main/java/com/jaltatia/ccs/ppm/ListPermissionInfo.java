/*
 * Carries a user's permission settings, mapped by Axis to the ListPermissionInfo type: a default
 * PermissionsType policy plus a counted array of AccessEntry items. The static block registers
 * DefaultPolicy, NoOfElements and AccessControlList in that order, and that order sets their order
 * in the serialized element.
 */
package com.jaltatia.ccs.ppm;

/**
 * A user's permission policy and access control list.
 */
public class ListPermissionInfo  implements java.io.Serializable {
    /**
     * The policy may be null, which is written as a nil element. This bean only carries the
     * policy; no access decision is made here.
     */
    private PermissionsType defaultPolicy;
    /**
     * Count of access entries, kept apart from accessControlList. The setters do not reconcile the
     * two, so three entries pair with a count of 3 only if the caller sets it.
     */
    private int noOfElements;
    private AccessEntry[] accessControlList;

    public ListPermissionInfo() {
    }

    public PermissionsType getDefaultPolicy() {
        return defaultPolicy;
    }

    public void setDefaultPolicy(PermissionsType defaultPolicy) {
        this.defaultPolicy = defaultPolicy;
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public AccessEntry[] getAccessControlList() {
        return accessControlList;
    }

    public void setAccessControlList(AccessEntry[] accessControlList) {
        // Keeps the caller's array, with its order left as given.
        this.accessControlList = accessControlList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ListPermissionInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ListPermissionInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("defaultPolicy");
        elemField.setXmlName(new javax.xml.namespace.QName("", "DefaultPolicy"));
        // PermissionsType is named from the service namespace, so this element carries the
        // service's own type rather than a plain string.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "PermissionsType"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("accessControlList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AccessControlList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
