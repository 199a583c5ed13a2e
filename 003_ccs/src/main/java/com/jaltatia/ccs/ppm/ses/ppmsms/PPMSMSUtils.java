/*
 * Builds the URL used to reach the SMS service on a CM by putting a scheme in front of the
 * endpoint host and adding the path of the locator's port address. A null locator gives
 * DataNotAvailable, and a malformed address gives InternalError.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMSMSUtils {
    
   private static Log log =
       LogFactory.getLog(PPMSMSUtils.class.getName());
   

   public static URL formSMSUrl(String endpoint,SystemManagementServiceLocator smsService)
		throws PPMOperationFault
    {
	URL wsdlUrl = null;
	try {
		if(smsService==null) {
			PPMOperationFault f = new PPMOperationFault();
			f.setFault(PPMFaultCodes.DataNotAvailable);
	   		throw f;
     		}
		wsdlUrl = new URL(smsService.getSystemManagementPortAddress());
		
      	// A null endpoint is treated as the local host.
      	if (endpoint == null)
    		endpoint = "localhost";
 
    			// An endpoint that already starts with "http" is used as given, with no path
    			// appended.
    			if (!endpoint.startsWith("http")) {
					if ("localhost".equals(endpoint)
						|| "127.0.0.1".equals(endpoint)) {
					    endpoint = "http://" + endpoint;
					    
					    PPMSMSManager smsMgr =  PPMSMSManager.getInstance();
					    int localPort = smsMgr.getLocalPort();
					    
					    if(localPort!=0){
					    	endpoint = endpoint + ":"+localPort;
					    }				
						}
					else
						endpoint = "https://" + endpoint;
					
			endpoint = endpoint + wsdlUrl.getFile();
			}
			URL url = new URL(endpoint);
			if (log.isDebugEnabled())
			log.debug("URL="+url);
        return url;
		} catch (MalformedURLException e) {
			PPMOperationFault f = new PPMOperationFault();
			f.setFault(PPMFaultCodes.InternalError);
    		throw f;
		}
    }
    
    
       
}
