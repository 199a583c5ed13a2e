package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.Identity;
import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * This interface describes the method set available for creating
 * objects in the PPM Repository Database.
 */
public interface PrivateId {
    
	/**
	 * Returns the identity for the WSC_USER_ID.
	 */
	public Identity findPrivateIdByUserId(int userId) throws PPMOperationFault;
	
	/**
	 * Updates the private identity for the WSC_USER_ID.
	 * @param userId The WSC_USER_ID value to update.
	 * @param privateId The new private identity.
	 */
	public void updatePrivateId(int userId, String privateId) throws PPMOperationFault;	

}
