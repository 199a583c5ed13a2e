package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.LocalParameters;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/*
 * Mock LocalParameters object for table handling of the local_parameters table.
 * 
 */
public class MockLocalParameters implements LocalParameters{
    
	protected Log log = LogFactory.getLog( MockLocalParameters.class.getName() );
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
		// Every argument is ignored, null included; each call returns the same fixed string
		// whatever the application, scope or name.
		return value1;
	}
}
