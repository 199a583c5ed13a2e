package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * This interface describes the method set available for creating
 * objects in the PPM Repository Database.
 */
public interface Extension {


	/**
	 * Determines if inbound handle is an Extension. This is a
	 * performance centric method that does not
	 * need to process a full list at every call, and returns a
	 * boolean as quickly as is possible.
	 * @param handle the dialed handle to check for extension status
	 * @return true if handle is an extension, false otherwise
	 */
	public boolean isExtension( String handle ) throws PPMOperationFault;
	
}
