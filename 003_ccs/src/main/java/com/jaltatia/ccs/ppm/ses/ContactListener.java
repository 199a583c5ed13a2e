package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMDeviceMaintenanceManager;

import java.sql.SQLException;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * SES Listener for CONTACT table.
 * When this event is received, contact table needs to be cleaned.
 * 
 */
public class ContactListener implements DatabaseListener {
    private static Log log =
       LogFactory.getLog(ContactListener.class.getName());
    
    /**
     * Construct the Listener and register it for the contact table notifications.
     */
    public ContactListener() throws PPMOperationFault, SQLException, ClassNotFoundException {
        //Register this Listener for the contact notifications. 
        SESTrigger.getInstance().registerListener("contact", this);
    }
    
    /**
     * @see com.jaltatia.ccs.ppm.ses.DatabaseListener#processNotify()
     */
    public void processNotify() {
        if (log.isDebugEnabled())
        {
            log.debug("Received notification that the contact table has changed");
        }
        
        PPMDeviceMaintenanceManager manager = PPMDeviceMaintenanceManager.getInstance();
        manager.onDemandCleanup();        
    }        
}
