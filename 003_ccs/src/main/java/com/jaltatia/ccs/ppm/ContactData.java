/*
 * Represents one contact as nine bean properties that the static descriptor maps one to one onto
 * capitalized, unqualified elements. Seven are strings, one is an OptionalBoolean buddy flag, and
 * one is a nested array of ContactPhoneData. Every field has an object type, so each may be null,
 * and each descriptor is marked nillable.
 */
package com.jaltatia.ccs.ppm;

/**
 * One entry of a user's contact list.
 */
public class ContactData  implements java.io.Serializable {
    private String address;
    /**
     * group and parentGroup are plain strings, so a contact names its parent group by a string
     * value, not by a reference to another object.
     */
    private String group;
    private String parentGroup;
    private String name;
    private String alias;
    private String email;
    private String notes;
    /**
     * An OptionalBoolean from the profile-management namespace rather than a primitive boolean, so
     * unlike ButtonData's flags it can be null.
     */
    private OptionalBoolean isBuddy;
    /**
     * Nested ContactPhoneData beans, sent as a SOAP-encoded array and held by reference.
     */
    private ContactPhoneData[] contactPhones;

    public ContactData() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getParentGroup() {
        return parentGroup;
    }

    public void setParentGroup(String parentGroup) {
        this.parentGroup = parentGroup;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Because the type is an object and not a primitive boolean, the getter is getIsBuddy rather
     * than isIsBuddy, and JavaBeans introspection gives the property name isBuddy, matching the
     * descriptor field.
     */
    public OptionalBoolean getIsBuddy() {
        return isBuddy;
    }

    public void setIsBuddy(OptionalBoolean isBuddy) {
        this.isBuddy = isBuddy;
    }

    public ContactPhoneData[] getContactPhones() {
        return contactPhones;
    }

    public void setContactPhones(ContactPhoneData[] contactPhones) {
        this.contactPhones = contactPhones;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ContactData.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ContactData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("group");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Group"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parentGroup");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ParentGroup"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("alias");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Alias"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("email");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Email"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("notes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Notes"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The element type is the OptionalBoolean type from this bean's own namespace, not
        // xs:boolean.
        elemField.setFieldName("isBuddy");
        elemField.setXmlName(new javax.xml.namespace.QName("", "IsBuddy"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "OptionalBoolean"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // The phone array is registered last, after all the scalar fields.
        elemField.setFieldName("contactPhones");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ContactPhones"));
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
