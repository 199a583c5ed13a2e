package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.SystemParameters;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/*
 * Mock SystemParameters object for table handling of the system_parameters table.
 * 
 */
public class MockSystemParameters implements SystemParameters{
    
	protected Log log = LogFactory.getLog( MockSystemParameters.class.getName() );
	private String value1 = "company.example";
    
	/**
	 * Gets the value for the given application, scope and name.
	 * 
     * @param application the application value to match.
     * @param scope the scope value to match.
     * @param mdname the name value to match.
     * @return the fixed mock value.
     */
	public String findByApplicationAndScopeAndName(String application, String scope, String mdname) throws PPMOperationFault {		
		// All arguments are ignored; every call returns the same fixed string.
		return value1;
	}
	
	/**
	 * Gets the value for the given application and name.
	 * 
     * @param application the application value to match.
     * @param mdname the name value to match.
     * @return the fixed mock value.
     */
	public String findByApplicationAndName(String application, String mdname) throws PPMOperationFault {		
		// Returns the same string as the three-argument lookup, so tests cannot tell the two
		// lookups apart by result.
		return value1;
	}
}
