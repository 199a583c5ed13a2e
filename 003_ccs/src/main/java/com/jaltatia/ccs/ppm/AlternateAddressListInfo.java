/*
 * Carries an element count and a string array of addresses as two independent bean properties that
 * Axis maps through the static descriptor. Neither setter adjusts the other property, so the count
 * holds whatever the sender supplied.
 */
package com.jaltatia.ccs.ppm;

/**
 * The other addresses of a search result.
 */
public class AlternateAddressListInfo  implements java.io.Serializable {
    /**
     * Non-nillable int, so it reads 0 when unset, even if the array has entries.
     */
    private int noOfElements;
    /**
     * Sent as a nillable SOAP-encoded Array, so null, meaning no list, stays distinct from an
     * empty array.
     */
    private String[] alternateAddressList;

    public AlternateAddressListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public String[] getAlternateAddressList() {
        return alternateAddressList;
    }

    public void setAlternateAddressList(String[] alternateAddressList) {
        this.alternateAddressList = alternateAddressList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(AlternateAddressListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "AlternateAddressListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // No setNillable call, since an int cannot be null; only the array element below is marked
        // nillable.
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("alternateAddressList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "AlternateAddressList"));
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
