package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;

import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/*
 * Mock phone parameters object for table handling of the phone_parameters table.
 * 
 */
public class MockNoDefaultPhoneParameters implements PhoneParameters{
	
	protected Log log = LogFactory.getLog( MockNoDefaultPhoneParameters.class.getName() );
    
	/**
	 * Gets all maintenance data in a particular scope.
	 * @param scope the scope of the maintenance data to return
     * @return list of all maintenance data in the scope
     */
	public ArrayList findByScope(String scope) throws PPMOperationFault{		
		// A new list is built on each call, so callers may change it without affecting later
		// calls.
		ArrayList returnVal = new ArrayList();
		int c = -1;
		log.debug("enter MockNoDefault");
		if (scope == "") {c = 1;}
		switch (c) {
	    	case 2: {
	    		returnVal = getScope2(); break;}
	    	default: { break; }
	    } 
	    log.debug("returnValSize = "+returnVal.size());
        return returnVal;
	}
	
	/**
	 * Builds one entry in the empty scope named community_string, not default_community_string as
	 * in MockDefaultPhoneParameters.
	 */
	private ArrayList getScope2() {
		ArrayList temp = new ArrayList();
		MaintenanceData md1 = new MaintenanceData();
		md1.setMDScope("");
    	md1.setMDName("community_string");
    	md1.setMDValue("snmp.mock.com");
    	temp.add(md1);
    	log.debug("returnValSize 2 = "+temp.size());
		return temp;
	}
	
	
}
