/*
 * Declares lookups of the public_address table: a csid from a handle and domain, and every
 * identity tied to a csid.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.Collection;

public interface PublicAddress {
	public int findCsidByHandleAndDomain(String handle, String domain) throws PPMOperationFault ;
	public Collection findIdentitiesByExtension(int csid, Extension extension) throws PPMOperationFault;
}
