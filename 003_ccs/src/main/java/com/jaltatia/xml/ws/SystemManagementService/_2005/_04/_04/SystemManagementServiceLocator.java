package com.jaltatia.xml.ws.SystemManagementService._2005._04._04;

/**
 * Locator of the System Management Service. PPM takes only the path of the default address and
 * puts it behind the switch's own SMS host (ppmsms.PPMSMSUtils.formSMSUrl).
 */
public class SystemManagementServiceLocator extends org.apache.axis.client.Service {

    private final java.lang.String SystemManagementPort_address = "http://localhost/saw/SystemManagementService.php";

    public java.lang.String getSystemManagementPortAddress() {
        return SystemManagementPort_address;
    }
}
