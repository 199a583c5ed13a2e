package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.Extension;
import com.jaltatia.ccs.ppm.dao.PublicAddress;

import java.util.Collection;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Mock PublicAddress implementation that maps two fixed handles
 * to csid values.
 */
public class MockPublicAddress implements PublicAddress {
	
	protected Log log = LogFactory.getLog( MockPublicAddress.class.getName() );
	
	private String handle1 = "handle1";
	private String handle2 = "handle2";
	
 /**
  * Public method to receive the csid given an handle/domain pair. 
  *
  * @param handle the handle to look up.
  * @param domain the domain of the handle.
  * @return int corresponding csid value for the given
  *         public address (handle and domain) or -1 for failure to find.
  */

 public int findCsidByHandleAndDomain(String handle, String domain) throws PPMOperationFault {
	 
	log.debug("findCsidByHandleAndDomain: enter for " + 
	            " handle = " + handle + ", " +
			    " domain = " + domain);
	
	// The domain plays no part. Handle1 gives csid 1 and handle2 gives csid 2. Any other handle,
	// null included, leaves -1.
	int csid = -1;
	
    int c = -1;
    if ( handle1.equals(handle) ) {c = 1;}
    if ( handle2.equals(handle) ) {c = 2;}
    
    switch (c) {
    	case 1: {csid = 1; break; }
    	// Csid 2 is the only csid for which MockContact returns an address, so handle2 leads to a
    	// non-empty address lookup.
    	case 2: {csid = 2; break; }
    	default: { break; }
    }
    
	
	  log.debug("findCsidByHandleAndDomain: exit for csid = " + csid);
	  return csid;
 }
 
 public Collection findIdentitiesByExtension(int csid, Extension extension)
          throws PPMOperationFault
 {
	 return null;
 }
	
 
}
