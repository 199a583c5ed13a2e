package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.ArrayList;

/**
 * This interface describes the methods available for getting information
 * from the node table in the PPM Repository Database.
 */
public interface Node {
	
	/**
	 * @return an ArrayList (length 0 - 3) of transports supported by this SIP proxy.
	 */
	public ArrayList findTransports() throws PPMOperationFault;

	/**
	 * Return subscription timer value field from the node object.
	 * @return timer value.
	 */
	public int findSubscriptionTimerVal() throws PPMOperationFault;

}
