package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.ArrayList;

/**
 * This interface describes the method set available for creating
 * objects in the PPM Repository Database.
 */
public interface PhoneParameters {	
	
	/**
	 * @param scope the value of the param_scope field
	 * @return an ArrayList of MaintenanceData that contains all phone parameters for the scope
	 */
	public ArrayList findByScope(String scope) throws PPMOperationFault;
}
