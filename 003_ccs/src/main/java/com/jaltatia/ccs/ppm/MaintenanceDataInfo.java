/*
 * Holds a count and an array of MaintenanceData entries as one serializable bean. The static
 * Apache Axis type description binds its two properties to the NoOfElements and
 * MaintenanceDataList elements of the MaintenanceDataInfo XML type, and the serializer reaches
 * that description through getTypeDesc.
 */
package com.jaltatia.ccs.ppm;

/**
 * The maintenance parameters for a phone.
 */
public class MaintenanceDataInfo  implements java.io.Serializable {
    /**
     * Kept apart from the array: nothing here keeps it equal to maintenanceDataList.length, so
     * callers set both.
     */
    private int noOfElements;
    private MaintenanceData[] maintenanceDataList;

    public MaintenanceDataInfo() {
    }

    public int getNoOfElements() {
        return noOfElements;
    }

    public void setNoOfElements(int noOfElements) {
        this.noOfElements = noOfElements;
    }

    public MaintenanceData[] getMaintenanceDataList() {
        return maintenanceDataList;
    }

    public void setMaintenanceDataList(MaintenanceData[] maintenanceDataList) {
        // Stores the caller's array itself, so later changes to its elements show in what the bean
        // holds.
        this.maintenanceDataList = maintenanceDataList;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(MaintenanceDataInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "MaintenanceDataInfo"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("noOfElements");
        elemField.setXmlName(new javax.xml.namespace.QName("", "NoOfElements"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("maintenanceDataList");
        elemField.setXmlName(new javax.xml.namespace.QName("", "MaintenanceDataList"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"));
        // Only the array may go out as nil; the int element has no nil form, and a bean never set
        // sends 0.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
