/*
 * Declares no properties and registers only its XML type name, with no field descriptors, so Axis
 * has no child elements to map for it.
 */
package com.jaltatia.ccs.ppm;

/**
 * The identities of a user.
 */
public class IdentityListInfo  implements java.io.Serializable {

    public IdentityListInfo() {
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(IdentityListInfo.class);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://xml.jaltatia.com/service/ProfileManagement/112004", "IdentityListInfo"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
