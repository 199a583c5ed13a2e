package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.SQLException;

/**
 * Interface for the database listeners. These are registered with the
 * SESTrigger class.
 * 
 */
public interface DatabaseListener
{
   /**
    * This method gets run at Database Notification.
    * @throws ClassNotFoundException 
    * @throws SQLException 
    * @throws PPMOperationFault 
    */
   public abstract void processNotify() throws PPMOperationFault, SQLException, ClassNotFoundException;
}
