/*
 * Describes one service as a name, a URI and an int version plus two arrays, transports and
 * features, each paired with its own count field, and gives Axis the metadata to map them to XML.
 * Each count is separate from its array. The setters store values as given, and nothing keeps
 * noOfTransportElements equal to serviceTransport.length or noOfFeatureElements equal to
 * serviceFeatures.length. The three int properties are never nil and read 0 until set; the strings
 * and arrays may be nil.
 */
package com.jaltatia.ccs.ppm;

/**
 * One service of a home server, with its transports and features.
 */
public class ServiceData  implements java.io.Serializable {
    private String serviceName;
    private String serviceURI;
    /**
     * A plain int, so a version of 0 cannot be told apart from one that was never set.
     */
    private int serviceVersion;
    /**
     * Count sent next to serviceTransport. With three TransportData entries, for example, the
     * caller sets 3 here itself, since setServiceTransport does not touch this field.
     */
    private int noOfTransportElements;
    private TransportData[] serviceTransport;
    /**
     * Count for serviceFeatures, kept by hand in the same way as the transport count.
     */
    private int noOfFeatureElements;
    private FeatureData[] serviceFeatures;

    /**
     * Leaves both arrays null and all three ints at 0 until the setters run.
     */
    public ServiceData() {
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceURI() {
        return serviceURI;
    }

    public void setServiceURI(String serviceURI) {
        this.serviceURI = serviceURI;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public void setServiceVersion(int serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public int getNoOfTransportElements() {
        return noOfTransportElements;
    }

    public void setNoOfTransportElements(int noOfTransportElements) {
        this.noOfTransportElements = noOfTransportElements;
    }

    /**
     * Returns the array itself; editing its slots changes this bean.
     */
    public TransportData[] getServiceTransport() {
        return serviceTransport;
    }

    public void setServiceTransport(TransportData[] serviceTransport) {
        this.serviceTransport = serviceTransport;
    }

    public int getNoOfFeatureElements() {
        return noOfFeatureElements;
    }

    public void setNoOfFeatureElements(int noOfFeatureElements) {
        this.noOfFeatureElements = noOfFeatureElements;
    }

    public FeatureData[] getServiceFeatures() {
        return serviceFeatures;
    }

    public void setServiceFeatures(FeatureData[] serviceFeatures) {
        this.serviceFeatures = serviceFeatures;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ServiceData.class);

    static {
        // Registers seven element descriptors, one for each field. Each setFieldName string must
        // match a bean property name for Axis to find its getter and setter.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "ServiceData"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("serviceName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServiceName"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("serviceURI");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServiceURI"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("serviceVersion");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServiceVersion"));
        // ServiceVersion, like both count elements, is an xsd:int with no nillable flag.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfTransportElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfTransportElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("serviceTransport");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServiceTransport"));
        // Typed as a SOAP-encoding Array and nillable, as is ServiceFeatures below; a null array
        // goes out as nil.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfFeatureElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfFeatureElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("serviceFeatures");
        elemField.setXmlName(new javax.xml.namespace.QName("", "ServiceFeatures"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Returns the shared metadata that Axis reads for every ServiceData instance.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
