/*
 * Rebuilds the SMS connection pools, then refreshes caches, each time an acp table change is
 * reported. Building a listener registers it with the SESTrigger singleton under "acp".
 * processNotify removes all pools, reads the CM list and creates one pool for each distinct server
 * address, using the configured max-active and max-wait values. It then asks the maintenance
 * interface, if there is one, to rebuild its cache, and clears elements from several singleton
 * caches. Errors in that cache step are logged, while errors before it reach the caller.
 */
package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.MaintenanceSource;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * SES Listener for the acp table.
 * When this event is received, SMS connections needs to be updated.
 * 
 */
public class AcpListener implements DatabaseListener {
	private static Log log =
       LogFactory.getLog(AcpListener.class.getName());
	
    /**
     * Construct the Listener and register it for the acp table notifications.
     */
    public AcpListener() {
        //Register this Listener for the acp notifications. 
        SESTrigger.getInstance().registerListener("acp", this);
    }
    
    /**
     * @see com.jaltatia.ccs.ppm.ses.DatabaseListener#processNotify()
     */
    public void processNotify() throws PPMOperationFault, SQLException, ClassNotFoundException {
        doSmsUpdate();
    }

    private void doSmsUpdate() throws PPMOperationFault, SQLException, ClassNotFoundException {
    	// A singleton, so the pool changes below are seen by every user of the manager.
    	PPMSMSManager ppmMgr  = PPMSMSManager.getInstance();
      	
    	if (log.isDebugEnabled())
        {
            log.debug("Before update: " +ppmMgr);
           
        } 	
    	
    	PPMGeneral ppmGen; 
    	ppmGen = new PPMGeneral();
    	// The CM list is read before the pools are removed, so if this call throws, the old pools
    	// stay in place.
    	ArrayList cmlist = ppmGen.getCMInfo();
    	log.warn("doSmsUpdate: getCMInfo returns " + cmlist.size() + " CMs");

    	// Between this call and the end of the loop, no pool exists for any CM.
    	ppmMgr.removeAllPools();
    	
    	// only one sms pool is created per IP Address
        String cmIpAddr = "";
    	// Tracks addresses that already have a pool. For example, CMs with addresses A, B and A
    	// give two pools, and the first CM with A supplies that pool.
    	ArrayList cmIpAddressList = new ArrayList(0);
    	for(int i=0; i < cmlist.size(); i++){
    		PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);
    		cmIpAddr = cm.getServerAddress();
    		log.warn("doSmsUpdate: Found CM Ip Address " + cmIpAddr);
            if(!cmIpAddressList.contains(cmIpAddr)) {
                // If this throws, later CMs get no pool and the cache refresh below is skipped.
                ppmMgr.createSMSPool(cm, PPMUtils.getSmsPoolMaxActive(), PPMUtils.getSmsPoolMaxWait());
                cmIpAddressList.add(cmIpAddr);
                log.warn("doSmsUpdate: Added CM Ip Address to list");
            }
    	}
    	
    	if (log.isDebugEnabled())
        {
            log.debug("After update: " +ppmMgr);
        }
    	
    	// update the cache
    	try {
    	    PPMMaintenance mtce = null;
    	    mtce =  MaintenanceSource.getInstance().getInterface();
        	// When there is no maintenance interface, only its two calls are skipped, and the
        	// other caches are still cleared.
        	if (mtce != null)
        	{  
        	    mtce.buildCache(false,true);
        	}
    	    
            PPMCMNetInfo.getInstance().removeElementFromCache();
            PPMDialplan.getInstance().removeElementFromCache();

            PPMStationAlias.getInstance().removeElementFromCache();
            PPMHomeCapabilities.getInstance().removeElementFromCache();
            

            PPMCMTimer.getInstance().removeElementFromCache();
            if (mtce != null)
            {
                mtce.removeElementFromCache();
            }
    	    	    
    	}catch(Exception e){	
    		// One catch covers the whole block, so the first failure stops the cache removals that
    		// follow it.
    		log.warn("doSmsUpdate: error in building cache",e);
    	}
    }
        
}
