/*
 * Wraps the users found by a contact search as a count plus an array of SearchResult, with Axis
 * metadata mapping both to XML. The count and the array are set separately, and nothing here keeps
 * them equal, so a caller that changes one must also set the other.
 */
package com.jaltatia.ccs.ppm;

/**
 * The users found by a contact search.
 */
public class SearchResultListInfo  implements java.io.Serializable {
    /**
     * Sent as xsd:int and never nil; a new instance reports 0 until set, whatever the array holds.
     */
    private int noOfElements;
    private SearchResult[] searchResultsInfo;

    public SearchResultListInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into its slots changes this bean.
     */
    public SearchResult[] getSearchResultsInfo() {
        return searchResultsInfo;
    }

    public void setSearchResultsInfo(SearchResult[] searchResultsInfo) {
        this.searchResultsInfo = searchResultsInfo;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SearchResultListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "SearchResultListInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("searchResultsInfo");
        elemField.setXmlName(new javax.xml.namespace.QName("", "SearchResultsInfo"));
        // Typed as a SOAP-encoding Array, so the results go out in SOAP encoded array form; a null
        // array goes out as nil.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
