/*
 * Holds ten optional string filters for a contact search. The static type descriptor maps each
 * field to an element with the same name, capitalized, typed xs:string and nillable. The master
 * admin stub takes this bean as the filter argument of both searchContactCount and searchContact,
 * so one instance can drive both the count and the paged fetch.
 */
package com.jaltatia.ccs.maws;

/**
 * What a contact search asks the master admin service for; unset fields match anything.
 */
public class SearchCriteria  implements java.io.Serializable {
    /**
     * Sent as PrimaryHandle. Like every field here it is nillable, so null is a valid value on the
     * wire.
     */
    private String primaryHandle;
    private String firstName;
    private String lastName;
    /**
     * The two address lines are kept as separate elements, Address1 and Address2, rather than
     * joined into one string.
     */
    private String address1;
    private String address2;
    private String city;
    /**
     * country and state are independent strings; nothing here checks that one fits the other.
     */
    private String country;
    private String state;
    private String zip;
    private String officeLocation;

    /**
     * The no-argument constructor leaves all ten fields null, and Axis needs it to build the bean
     * when deserializing.
     */
    public SearchCriteria() {
    }

    public String getPrimaryHandle() {
        return primaryHandle;
    }

    public void setPrimaryHandle(String primaryHandle) {
        this.primaryHandle = primaryHandle;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SearchCriteria.class);

    static {
        // The type is qualified by the master admin namespace, while every element name below uses
        // the empty namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/sip/MasterAdminService/092004", "SearchCriteria"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        // Each block of five calls repeats one pattern: the Java field name, the capitalized
        // element name, the xs:string type, the nillable flag, then registration. A new field
        // follows the same pattern.
        elemField.setFieldName("primaryHandle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PrimaryHandle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("firstName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "FirstName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("lastName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "LastName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address1"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        // The address2 block reuses the elemField variable; each block assigns a fresh ElementDesc
        // before setting fields, so earlier registrations are not changed.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("address2");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Address2"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("city");
        elemField.setXmlName(new javax.xml.namespace.QName("", "City"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("country");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Country"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("state");
        elemField.setXmlName(new javax.xml.namespace.QName("", "State"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("zip");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Zip"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        // Last descriptor; the addFieldDesc calls register the fields in the same order as the
        // declarations above.
        elemField.setFieldName("officeLocation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "OfficeLocation"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the single shared static descriptor that Axis consults for this bean's XML names and
     * types.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
