package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * This interface describes the method set available for creating
 * objects in the PPM Repository Database.
 */
public interface LocalParameters {

	/**
	 * Find a particular local parameter by application, scope and name.
	 * If results are redundant or ambiguous, the first result is sufficient. 
	 * @param application the value of the application field
	 * @param scope the value of the scope field
	 * @param name the name of the parameter
	 * @return the value of the named parameter, null if no entry is found
	 */
	public String findByApplicationAndScopeAndName(String application, String scope, String name)
		throws PPMOperationFault;

}
