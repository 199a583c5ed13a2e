/*
 * Declares lookups of a user's survivable call processor address and of the transports enabled at
 * an address.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.HashMap;

public interface SurvivableCallProcessors {
	public String findScpByUserId(int userId) throws PPMOperationFault ;
	public HashMap findTransportsByIpaddr(String ipaddr) throws PPMOperationFault;
}
