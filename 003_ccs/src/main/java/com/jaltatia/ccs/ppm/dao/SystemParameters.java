/*
 * Declares lookups of a system parameter's value by application and name, with or without a scope.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

public interface SystemParameters {
	public String findByApplicationAndScopeAndName(String application, String scope, String name) throws PPMOperationFault;
	public String findByApplicationAndName(String application, String name) throws PPMOperationFault;
}
