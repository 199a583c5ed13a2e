/*
 * Holds one user found by a contact search as a plain bean, and tells Apache Axis how to turn it
 * into and out of SOAP XML. Axis reaches the data only through the get/set pairs. The static
 * TypeDesc built below maps each bean property to an unqualified XML element and gives its schema
 * type. searchIndex is the only property whose element is not nillable, so it is always written
 * and goes out as 0 if never set. Every string and the alternate address list may go out as nil
 * when null, and nothing ties one field to another.
 */
package com.jaltatia.ccs.ppm;

/**
 * One user found by a contact search.
 */
public class SearchResult  implements java.io.Serializable {
    /**
     * A primitive int, so a new instance holds 0 here and the SearchIndex element can never be
     * nil.
     */
    private int searchIndex;
    /**
     * Null here is legal and goes out as a nil PrimaryHandle element, like every other string
     * field of this class.
     */
    private String primaryHandle;
    private String firstName;
    private String lastName;
    /**
     * Address1 and Address2 are separate elements; the class neither joins them nor checks that
     * the second is empty when the first is.
     */
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String officeLocation;
    /**
     * Nested complex value sent as its own AlternateAddresses element, not flattened into this
     * one; it stays null until set.
     */
    private AlternateAddressListInfo alternateAddresses;

    /**
     * Leaves every field at its default, 0 or null. Axis needs a no-argument constructor so it can
     * create the bean before calling the setters while reading XML.
     */
    public SearchResult() {
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public AlternateAddressListInfo getAlternateAddresses() {
        return alternateAddresses;
    }

    /**
     * Keeps the reference it is given, so later changes to that object show through this bean.
     */
    public void setAlternateAddresses(AlternateAddressListInfo alternateAddresses) {
        this.alternateAddresses = alternateAddresses;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SearchResult.class);

    static {
        // Runs once at class load, after typeDesc is created, because static initializers run in
        // textual order. Sets the complex type name in the service namespace, then adds one
        // ElementDesc per property. Each field name must match a bean property exactly, each XML
        // name uses an empty namespace so elements are unqualified, and most types come from XML
        // Schema.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SearchResult"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("searchIndex");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SearchIndex"));
        // xsd:int with no setNillable call, matching a primitive that cannot hold null.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("primaryHandle");
        elemField.setXmlName(new javax.xml.namespace.QName("", "PrimaryHandle"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // setNillable(true) lets a null value be written as an element marked xsi:nil.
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
        elemField.setFieldName("state");
        elemField.setXmlName(new javax.xml.namespace.QName("", "State"));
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
        elemField.setFieldName("zip");
        elemField.setXmlName(new javax.xml.namespace.QName("", "Zip"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("officeLocation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "OfficeLocation"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("alternateAddresses");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AlternateAddresses"));
        // Points at a complex type name in the same service namespace as this class, not at an XML
        // Schema type.
        elemField.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AlternateAddressListInfo"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Static accessor that Axis looks up on the bean class to get the metadata above. It hands out
     * the one shared instance, so a change made through it affects every SearchResult.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
