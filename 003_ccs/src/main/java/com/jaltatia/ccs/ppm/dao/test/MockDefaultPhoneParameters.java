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
public class MockDefaultPhoneParameters implements PhoneParameters{
    
	protected Log log = LogFactory.getLog( MockDefaultPhoneParameters.class.getName() );
    
	/**
	 * Gets all maintenance data in a particular scope.
	 * @param scope the scope of the maintenance data to return
     * @return list of all maintenance data in the scope
     */
	public ArrayList findByScope(String scope) throws PPMOperationFault{		
		ArrayList returnVal = new ArrayList();
		// Scope3 and scope4 give one entry each and scope5 gives three. Scope2 matches no case and
		// yields an empty list. Any other scope, null included, gets the default-scope entry.
		int c = -1;
		if ("scope2".equals(scope)) {c = 2;}
		else if ("scope3".equals(scope)) {c = 3;}
		else if ("scope4".equals(scope)) {c = 4;}
		else if ("scope5".equals(scope)) {c = 5;}
		else {c = 1;}
		switch (c) {
	    	case 1: {
	    		// return default maintenance data - default_community_string default scope
	    		// and snmp.mock.com which is the default value.
	    		MaintenanceData md1 = new MaintenanceData();
	        	// An empty scope marks this entry as belonging to the default scope.
	        	md1.setMDScope("");
	        	md1.setMDName("default_community_string");
	        	md1.setMDValue("snmp.mock.com");
	        	returnVal.add(md1);
	    		break; }
	    	case 3: {
	    		// return just one value - new_default_community_string in scope
	    		// for scope3 with a value of new.snmp.mock.com
	    		MaintenanceData md1 = new MaintenanceData();
	        	md1.setMDScope("scope3");
	        	md1.setMDName("new_default_community_string");
	        	md1.setMDValue("new.snmp.mock.com");
	        	returnVal.add(md1);
	    		break;}
	    	case 4: {
	    		// return just one value - default_community_string in scope
	    		// which has changed for scope4 to a value of changed.snmp.mock.com
	    		MaintenanceData md2 = new MaintenanceData();
	        	// Same name as the default entry with a different value, so callers can check that
	        	// a scoped value replaces the default.
	        	md2.setMDScope("scope4");
	        	md2.setMDName("default_community_string");
	        	md2.setMDValue("changed.snmp.mock.com");
	        	returnVal.add(md2);
	    		break;
	    	}
	    	case 5: {
	    		// return three values in scope5 three values show the following:
	    		// 1.  a value that has changed the default from default scope
	    		// 2.  a value that is in scope5 and not the default scope so this
	    		//     this value still needs to be included in commands updated for scope5.
	    		// 3.  another value that is not the default scope.
	    		MaintenanceData md3 = new MaintenanceData();
	    		// Entries are added in this order, and callers see them in list order.
	    		md3.setMDScope("scope5");
	    		md3.setMDName("default_community_string");
	    		md3.setMDValue("changed.snmp.mock.com");
	    		returnVal.add(md3);
	    		// 2.  value in scope5 to be included in updated IP Phone commands.
	    		MaintenanceData md4 = new MaintenanceData();
	    		md4.setMDScope("scope5");
	    		md4.setMDName("new_default_community_string");
	    		md4.setMDValue("new.snmp.mock.com");
	    		returnVal.add(md4);
	    		// 3.  another new value in scope5, not in the default scope.
	    		MaintenanceData md5 = new MaintenanceData();
	    		md5.setMDScope("scope5");
	    		md5.setMDName("another_new_string");
	    		md5.setMDValue("another.snmp.mock.com");
	    		returnVal.add(md5);
	    		break;
	    	}
	    	default: { break; }
	    } 
		
        return returnVal;
	}
	
	
}
