/*
 * Declares lookups mapping a handle or a sid to a node id or user id, failing with
 * PPMOperationFault.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

public interface CcsUser {
  
  public int findNodeIdByHandle(String handle)
    throws PPMOperationFault;

  public int findNodeIdBySid(int sid)
    throws PPMOperationFault;

  public int findUserIdBySid(int sid) throws PPMOperationFault;

  public int findUserIdByHandle(String handle)
  throws PPMOperationFault;
}
