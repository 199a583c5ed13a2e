/*
 * Declares contact lookups: addresses for a csid and permanent flag, and whether a contact value
 * exists.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

public interface Contact {
  public String[] findAddressesByCsidAndPermanent (int csid, char permanent)
  throws PPMOperationFault;
  
  public boolean contactExists(String dataValue)
    throws PPMOperationFault;
}
