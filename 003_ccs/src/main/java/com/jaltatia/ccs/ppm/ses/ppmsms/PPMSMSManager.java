package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Process-wide registry of SMS client pools, one per CM and keyed by server address. A pool
 * removed while clients are still out stays in the map under "deleted-" plus the address (the
 * prefix repeated while that key is taken) until its last client comes back.
 */
public class PPMSMSManager {
    private static Log log =
        LogFactory.getLog(PPMSMSManager.class.getName());

    private static PPMSMSManager instance = new PPMSMSManager();
    
    private Map ppmsmsPools = new HashMap();      // Hash map containing the pools of SMS client objects
                                                  // associated with the registered CM's.  The map is keyed 
                                                  // by the CM's server address.
    private Map smsConnectionStatus = Collections.synchronizedMap(new HashMap());  // The map is keyed by the CM's server address.
    
    /**
     * Returns null when no status was ever added for the address, or when it has since been
     * removed.
     */
    public SMSCMConnectionWaitStatus getSMSConnectionWaitStatus(String serverAddress) {
    
        if (log.isDebugEnabled())
           log.debug("getSMSConnectionWaitStatus: enter");
           
        SMSCMConnectionWaitStatus waitStatus = (SMSCMConnectionWaitStatus)smsConnectionStatus.get(serverAddress);
        
        if (waitStatus != null)
             return waitStatus;
          
        if (log.isDebugEnabled())
		  log.debug("SMSCMConnectionWaitStatus: done");
		   
		return null;
    
    }
    
    public void addSMSConnectionWaitStatus(String serverAddress, SMSCMConnectionWaitStatus waitStatus) { 
        smsConnectionStatus.put(serverAddress, waitStatus);
    }
    
    public void removeSMSConnectionWaitStatus(String serverAddress) { 
        smsConnectionStatus.remove(serverAddress);
    }
    
    public void clearSMSConnectionWaitStatusMap() {
    
        smsConnectionStatus.clear(); 
        
        if(smsConnectionStatus.isEmpty()){
        	log.debug("clearSMSConnectionWaitStatusMap: clear worked, map is empty");
        }else{
        	log.debug("clearSMSConnectionWaitStatusMap: clear failed, map is NOT empty");
        }
        
    }
    
    public static PPMSMSManager getInstance() {
        return instance;
    }
    
    public void runSMSPoolMaintenance() {
    // No pool maintenance is performed.
    }
    
    /**
     * Rejects a null descriptor or address with a fault. A pool already stored under the same
     * address is replaced in the map.
     */
    public synchronized void createSMSPool(PPMCMDescriptor cmDesc, int maxActive, int maxWait) throws PPMOperationFault {
    
        if ((cmDesc == null) || (cmDesc.getServerAddress() == null)) {
            PPMOperationFault f = new PPMOperationFault();
            f.addFaultDetailString("CM descriptor or server address was null");
            throw f;
        }
    
        PoolableObjectFactory ppmsmsClientFactory = new PPMSMSClientFactory(null);    	
        ((PPMSMSClientFactory)ppmsmsClientFactory).setCmDescriptor(cmDesc);
    	PPMSMSObjectPool SMSPool = new PPMSMSObjectPool(new GenericObjectPool(ppmsmsClientFactory));
    	SMSPool.setMaxActive(maxActive);
    	SMSPool.setMaxWait(maxWait);
    	// Once maxActive clients are out, borrowers wait up to maxWait. Then GenericObjectPool
    	// throws NoSuchElementException, which PPMSMSObjectPool turns into a DataNotAvailable
    	// fault.
    	SMSPool.setWhenExhaustedAction(GenericObjectPool.WHEN_EXHAUSTED_BLOCK);
    	ppmsmsPools.put(cmDesc.getServerAddress(), SMSPool);
    	log.warn("createSMSPool: Created SMS Pool for " + cmDesc.getServerAddress());
    	return;
    
    }
    
    /**
     * A pool with no clients out is closed and dropped. A pool with clients out is moved to the
     * "deleted-" key, so the plain address is free for a new pool. returnPPMSMSClient then closes
     * the moved pool once its last client is returned.
     */
    public synchronized void removeSMSPool(String serverAddress) throws PPMOperationFault {
        
        if (serverAddress == null) {
            PPMOperationFault f = new PPMOperationFault();
            f.addFaultDetailString("Server address was null");
            throw f;
        }
    
        PPMSMSObjectPool p = getSMSPool(serverAddress);
    
        // The key may still be mapped to null, so the entry is removed anyway.
        if (p == null) {
    	   log.warn("removeSMSPool: Could not find an SMS pool for " + serverAddress);
    	   ppmsmsPools.remove(serverAddress);
    	   log.warn("removeSMSPool: Removed the SMS pool hash map for " + serverAddress);
    	   return;
    	}
    
        synchronized (p) {
    	   if (p.getNumActive() > 0) {
    		  
    		  // The key already carries the prefix, so this is the marked pool. Marking it again
    		  // would produce "deleted-deleted-" plus the address.
    		  if (serverAddress.startsWith("deleted-")) {
    			 // We have already done this exercise 	
    			 log.warn("removeSMSPool: Pool is already marked for deletion for " + serverAddress + " numActive = " + p.getNumActive()); 
    		     return;
            }
    		  
    		  String poolId = "deleted-" + serverAddress;
    		  while (ppmsmsPools.containsKey(poolId))
    		     poolId = "deleted-" + poolId;
    	      ppmsmsPools.put(poolId, p);
    	      ppmsmsPools.remove(serverAddress);
    		  log.warn("removeSMSPool: Marked SMS Pool for " + serverAddress + " for deletion");
    	   } 
    	   else {
    	      try {
    			 log.warn("removeSMSPool: Calling close method for " + p);
    		     p.close(); 
    		  } 
    		  catch(Exception e) {
    			  // The PPMSMSObjectPool close() method can throw Exception 
    		  PPMOperationFault f = new PPMOperationFault();
    		  f.addFaultDetailString("Exception on closing pool for " + serverAddress + " ," + e);
    		  throw f;
            }
    		  finally {
                // Runs even when close throws, so a pool that failed to close is never handed out
                // again.
                ppmsmsPools.remove(serverAddress);
    	        log.warn("removeSMSPool: Removed SMS Pool for " + serverAddress);
    	      }
    	   }
    	   return;
    	}
    }
    
    public synchronized void removeAllPools() {
    
        // The keys are copied because removeSMSPool changes the map. Iterating keySet directly
        // would throw ConcurrentModificationException.
        HashSet hs = new HashSet(ppmsmsPools.keySet());
        Iterator it = hs.iterator();
        
        while (it.hasNext()) {
        
           String server = (String)it.next();
           
           try {
           
               // For a marked key whose pool still has active clients, this returns without
               // removing anything.
               removeSMSPool(server);
               
           } catch (PPMOperationFault e) {
               log.warn("removeAllPools: Caught exception in removeAllPools", e);
               
               // if for some reason you could not remove the Pool,do not block, 
               // allow the others to be removed 
             }
        }
    
    }
    
    public synchronized PPMSMSObjectPool getSMSPool(String switchAddress) {
        return (PPMSMSObjectPool)ppmsmsPools.get(switchAddress);
    }
    
    public synchronized void setSMSPool(String switchAddress, PPMSMSObjectPool pool) {
        ppmsmsPools.put(switchAddress, pool);
    }
    
    /**
     * Fast path: borrow from the existing pool. Faults from that borrow, such as a
     * DataNotAvailable timeout, reach the caller unchanged. Without a pool, the CM is looked up in
     * the database and the pool is rebuilt with the PPMUtils limits.
     */
    public PPMSMSClient borrowPPMSMSClient(String switchAddress) throws PPMOperationFault {
    
        PPMSMSClient ppmsms = null;
        PPMSMSObjectPool SMSPool = null;
        
        PPMGeneral db = new PPMGeneral();
        
        if (log.isDebugEnabled())
           log.debug("borrowPPMSMSClient: Entered for " + switchAddress);
    
        if( switchAddress == null ) {
            log.warn("borrowPPMSMSClient: switchAddress was null");
    	    PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.InternalError);
            throw pof;
        }
    
        // get the SMS object pool for the specified translation
        // switch
        SMSPool = getSMSPool(switchAddress);
    
        if( SMSPool != null ) {
        // borrow the sms client object from the pool
            ppmsms = SMSPool.borrowPPMSMSClient();
    	   
            if (log.isDebugEnabled())
            	log.debug("borrowPPMSMSClient: Borrowed client for " + switchAddress);
    	} 
       else {
    	// Something has gone wrong, we do not have a pool
    	try {
    	
            PPMCMDescriptor actualCMDesc = null;
            PPMCMDescriptor cmDesc = null;
            
            // check if the CM is around in the hash map
            synchronized (this) {
            if (ppmsmsPools.containsKey(switchAddress) && ppmsmsPools.get(switchAddress) == null) {
               // Reached only when the address is mapped to null.
               log.warn("borrowPPMSMSClient: An SMS pool key exists for " + switchAddress);
               // remove it, as we will rebuild it
               try {
                   removeSMSPool(switchAddress);
                   // now create a new one below
               } 
               catch(Exception e) {
                  log.warn("borrowPPMSMSClient: Failed to remove the pool for " + switchAddress, e);
               }
           }
           else {
               log.warn("borrowPPMSMSClient: No SMS pool key exists for " + switchAddress);
           }
            }
    
           ArrayList cmlist = db.getCMInfo();
           log.warn("borrowPPMSMSClient: getCMInfo returns " + cmlist.size() + " CMs");
    
           // If several rows share the address, the last one wins.
           for(int i=0;i<cmlist.size();i++){
               cmDesc = (PPMCMDescriptor)cmlist.get(i);
               if(switchAddress.equals(cmDesc.getServerAddress())) {
                  actualCMDesc = cmDesc;
                  log.warn("borrowPPMSMSClient: found the switch address in the DB");
                  // actual switch is in the Database
               }
           }
            
    	    if(actualCMDesc == null){
    	        log.warn("borrowPPMSMSClient: couldn't find " + switchAddress + " in the DB");
    	        PPMOperationFault pof = new PPMOperationFault();
                pof.setFault(PPMFaultCodes.InternalError);
                throw pof;
    	    } 
    	    else {
    		// this is a valid known switch, so try to run with that
    		// rebuild the pool
    		    synchronized (this) {
    		        SMSPool = (PPMSMSObjectPool) ppmsmsPools.get(switchAddress);
    		        if (SMSPool == null) {
    		            createSMSPool(actualCMDesc, PPMUtils.getSmsPoolMaxActive(), PPMUtils.getSmsPoolMaxWait());
    		
    		            // createSMSPool keys the pool by getServerAddress(), which equals switchAddress
    		            // here, so this lookup finds the new pool.
    		            SMSPool = (PPMSMSObjectPool) ppmsmsPools.get(switchAddress);
    		        }
    		    }
                // use it
                ppmsms = SMSPool.borrowPPMSMSClient();
                log.warn("borrowPPMSMSClient: borrowed client after rebuilding the SMS pool for " + switchAddress);
           }
        } 
       
        catch( PPMOperationFault e ) {
    	   // Any fault on the rebuild path, including a borrow timeout, reaches the caller as
    	   // InternalError.
    	   PPMOperationFault pof = new PPMOperationFault();
    	   pof.setFault(PPMFaultCodes.InternalError);
    	   throw pof;
        } 
        catch( java.lang.ClassNotFoundException p ) {
    	   // A missing database driver class is reported as DatabaseNotAccessible rather than
    	   // InternalError.
    	   PPMUtils.logDbError("Database is not accessible (PPMSMSManager:borrowPPMSMSClient). ", p, "logDBError");
    	   PPMOperationFault pof = new PPMOperationFault();
    	   pof.setFault(PPMFaultCodes.DatabaseNotAccessible);
    	   throw pof;
        } 
        catch(SQLException s ) {
    	   log.warn("borrowPPMSMSClient: exception = " + s);
    	   PPMOperationFault pof = new PPMOperationFault();
    	   pof.setFault(PPMFaultCodes.InternalError);
    	   throw pof;
         }
         catch(NullPointerException nil) {
    	   log.warn("borrowPPMSMSClient: exception = " + nil);
    	   PPMOperationFault pof = new PPMOperationFault();
    	   pof.setFault(PPMFaultCodes.InternalError);
    	   throw pof;
         }
        }
        return ppmsms;
    }
    
    /**
     * Null arguments are logged and the call is ignored. A client taken from a pool marked for
     * deletion must go back to that pool, so that pool is checked first.
     */
    public synchronized void returnPPMSMSClient(PPMSMSClient ppm, String switchAddress) {
    
        // check inputs, if we didn't get PPMSMSClient, then we can't return it
        // the user may have annoyed us by passing us a null string, but we can
        // forgive them, we can at least log some information
    	if ((ppm == null ) || (switchAddress == null )) {
    	   if( ppm == null )
    	      log.warn("returnPPMSMSClient: client was null");
    	   
    	   if( switchAddress == null ) 
    	      log.warn("returnPPMSMSClient: switchAddress was null");
    	   return;
        }
    
    	// work out marked for deletion pool -
    	// if that exists, don't use the normal one any more
    	String deletedPoolId = findMarkedPoolId(ppm, switchAddress);
    	
    	if (ppmsmsPools.containsKey(deletedPoolId)) {
    	   log.warn("returnPPMSMSClient: Checking deleted pools");
    	   // OK, now get the pool
    	   PPMSMSObjectPool p = (PPMSMSObjectPool)ppmsmsPools.get(deletedPoolId);
    	   // Only clients borrowed from the marked pool are in its tracking set. Any other client
    	   // falls through to the pool under the plain address.
    	   if (p.contains(ppm)) {
    	// OK, we need to return to the pool marked for deletion
    		  if (p != null) {
    		     try {
    		        p.returnPPMSMSClient(ppm);
    			     // now remove the pool if the connections have all gone
    			 if (p.getNumActive() == 0) {
    				// With no active clients, removeSMSPool takes its close branch for the marked
    				// key and removes that entry.
    				removeSMSPool(deletedPoolId);
    		     }
    	      } 
    		  catch (Exception e) {
    			  log.warn("returnPPMSMSClient: Failed to return client to pool for " + deletedPoolId, e);
    	      }
    		  if (log.isDebugEnabled()){
    			 String numActive = null;

    			 // if for some reason the pool has just been closed, don't kill because of a log
    			 try {
    			     // The pool may have been closed by the return above.
    			     numActive = Integer.toString(p.getNumActive());
    			 }
                 catch (Exception e) {
                     numActive = "Pool closed";
                 }
    			 log.debug("returnPPMSMSClient: PPMSMSClient returned for CM " + switchAddress + " (pool marked for deletion) Active = " + numActive );
    		  }
    	   } 
    	  else {
    		      log.warn("returnPPMSMSClient: failed to return client to pool, as we could not get a pool for this switch sojust remove the pool anyway for: " + deletedPoolId + toString());
    		      try {
                      removeSMSPool(deletedPoolId);
    			  } 
    			  catch(Exception e) {
    			      log.warn("returnPPMSMSClient: Failed to remove the pool for " + deletedPoolId, e);
                }
    	  }
    	   return;
    	}
       }
    
    	// proceed as normal
    	PPMSMSObjectPool SMSPool = (PPMSMSObjectPool) ppmsmsPools.get(switchAddress);
    
    	if ( SMSPool != null ) {
    	   if (log.isDebugEnabled())
    	      log.debug("returnPPMSMSClient: Client connections on entry: num active = " + SMSPool.getNumActive() + " num idle = " + SMSPool.getNumIdle());
    	
    	   // SMS pool found, go ahead and return the client to it the catch block just
    	   // logs the return of the object to the pool
    	   try {
    		   SMSPool.returnPPMSMSClient(ppm);
    	   } 
    	   catch (Exception e) {
    	       log.warn("returnPPMSMSClient: Failed to return client to pool for " + switchAddress, e);
    	   }
    
    	   if (log.isDebugEnabled())
    	      log.debug("returnPPMSMSClient: Client connections after return: num active = " + SMSPool.getNumActive() + " num idle = " + SMSPool.getNumIdle());
    	}
    	else {
    	   // no Pool found for the connection returning, makes no sense to log the return
    	   log.warn("returnPPMSMSClient: Couldn't find a pool for " + switchAddress);
    	   // lets remove it just in case it is still hanging around
    	   if (ppmsmsPools.containsKey(switchAddress)) {
               try { 
            	   removeSMSPool(switchAddress);
               } 
               catch (Exception e) {
               	log.warn("returnPPMSMSCLient: Failed to remove the pool for " + switchAddress, e);
               }
    	   }
    	}
    	return;
    }
    
    /**
     * Zero means no port is added to local SMS URLs. setLocalPort ignores values of zero or less,
     * so once the port is set it cannot be reset to zero.
     */
    private int localPort=0; // Local port that SMS is attached to, default zero = use default
    
    
    public void setLocalPort(int port) {
    
        if(port>0){
    		localPort=port;
    		if(log.isInfoEnabled())
    		   log.info("setLocalPort: local SMS port set to " + localPort);
    	}    
    }
    
    public int getLocalPort() {
        return localPort;
    }
    
    private String findMarkedPoolId(PPMSMSClient ppm, String switchAddress) {
        Iterator it = ppmsmsPools.keySet().iterator();
        while (it.hasNext()) {
            String key = (String)it.next();
            PPMSMSObjectPool p = (PPMSMSObjectPool)ppmsmsPools.get(key);
            if (key.startsWith("deleted-") && (p != null) && p.contains(ppm))
                return key;
        }
        return "deleted-" + switchAddress;
    }
    
    /**
     * Lists every key, including those marked "deleted-".
     */
    public synchronized String toString()
    {
        Iterator it;
        StringBuffer buf = new StringBuffer();
        it = this.ppmsmsPools.keySet().iterator();
    
        while(it.hasNext())
        {
            String key = (String)it.next();
            buf.append("\nppmsmsPools contents: CM=" + key);
        }
    
        return buf.toString();
    }
    
    // The default constructor is made private, as this is a strict 
    // SINGLETON class.
    private PPMSMSManager() {
    }
}
