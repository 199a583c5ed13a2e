/*
 * Declares the NumberFormatListInfo XML type for Axis with no properties, so the bean carries no
 * fields of its own.
 */
package com.jaltatia.ccs.ppm;

/**
 * The number format rules of a user.
 */
public class NumberFormatListInfo  implements java.io.Serializable {

    public NumberFormatListInfo() {
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(NumberFormatListInfo.class);

    static {
        // The XML type name is the only metadata set.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "NumberFormatListInfo"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
