/*
 * Builds PPMESClient objects by reflection from a class name kept in a static field, so the
 * implementation can be swapped without changing callers.
 */
package com.jaltatia.ccs.ppm.ppmeventserver;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMESClientFactory {
	protected Log log = LogFactory.getLog(PPMESClientFactory.class.getName());
	/**
	 * Static, so setImplementation changes it for every caller and every later newPPMESClient
	 * call.
	 */
	protected static String implementation
		= "com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl"; //$NON-NLS-1$
	private static PPMESClientFactory instance = new PPMESClientFactory();
	
	private PPMESClientFactory() {}
	
	public static PPMESClientFactory newInstance() {
		return instance;
	}
	
	/**
	 * Each call creates a fresh client through the class's no-argument constructor; a null name,
	 * unknown class or failed cast all end as a ServiceError fault.
	 */
	public PPMESClient newPPMESClient() throws PPMOperationFault {
		if (implementation != null) {
			try {
				Class implClass = Class.forName(implementation);
				PPMESClient es = (PPMESClient) implClass.newInstance();
				return es;
			} catch (Exception e) {
				    PPMOperationFault pof = new PPMOperationFault();
				    pof.setFault(PPMFaultCodes.ServiceError);

				    throw pof;
			}
		} else {
		    PPMOperationFault pof = new PPMOperationFault();
		    pof.setFault(PPMFaultCodes.ServiceError);

		    throw pof;
			
		}
	}
	
	public static void setImplementation(String impl) {
		implementation = impl;
	}

} // end of PPMESClientFactory
