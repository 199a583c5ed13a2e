/*
 * Wraps a GenericObjectPool of SMS clients and delegates borrowing, returning, counts, limits and
 * closing to it, while also tracking each client borrowed through borrowPPMSMSClient in a
 * synchronized set. The manager uses contains() on that set to find which pool, including one
 * renamed for deletion, a returning client belongs to. Borrow failures become PPMOperationFault
 * codes: an exhausted or timed-out borrow gives DataNotAvailable, and anything else gives
 * InternalError. close() drains the pool, sends release to clients that hold a session, returns
 * the tracked clients and then closes the wrapped pool.
 */
package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public class PPMSMSObjectPool implements ObjectPool {
    private static Log log =
        LogFactory.getLog(PPMSMSObjectPool.class.getName());
    

    /**
     * The wrapped pool creates, holds and limits the client objects; every count, setting and
     * close call here is passed to it.
     */
    private final GenericObjectPool p; // Actual SMS object pool 
    /**
     * Holds clients borrowed via borrowPPMSMSClient that have not come back through
     * returnPPMSMSClient; contains() answers from this set alone.
     */
    private Set clients = Collections.synchronizedSet(new HashSet()); // In order to provide a graceful shutdown, we track all clients
    
    public PPMSMSObjectPool( GenericObjectPool pool ) {
        this.p = pool;
    }
    
    /**
     * Returns the wrapped pool's object without adding it to the tracked set, so contains() does
     * not see clients borrowed this way.
     */
    public Object borrowObject() throws Exception {
        return p.borrowObject();
    }
    
    public PPMSMSClient borrowPPMSMSClient() throws PPMOperationFault {
        PPMSMSClient c = null;
        try {
            if (log.isDebugEnabled()) {
               log.debug("borrowPPMSMSClient entry: num active= " + p.getNumActive() + " num idle = " + p.getNumIdle());
               log.debug("borrowPPMSMSClient entry:  max active = " + p.getMaxActive() + " max idle = " + p.getMaxIdle() + " max wait = " + p.getMaxWait());
            }
            c = (PPMSMSClient)borrowObject();
            
        }
        catch(NoSuchElementException ne) {
        // The SMS Object pool has a configurable timeout, after which a borrow will fail. 
               log.warn("borrowPPMSMSClient: Exception in borrow object", ne);
               // NoSuchElementException is what the wrapped pool throws when a blocking borrow
               // waits past max wait, so it maps to DataNotAvailable rather than InternalError.
               PPMOperationFault of = new PPMOperationFault();
               of.setFault(PPMFaultCodes.DataNotAvailable);
               of.addFaultDetailString("borrowPPMSMSClient: could not borrow client, probable timeout");
               throw of;
        }
        catch(Exception e) {
                   log.warn("borrowPPMSMSClient: Exception in borrow object", e);
                   PPMOperationFault of = new PPMOperationFault();
                   of.setFault(PPMFaultCodes.InternalError);
                   of.addFaultDetailString("Could not get a PPMSMSClient object from the pool");
                   throw of;
        }
        // A null from the pool is rejected before tracking, so the set never holds null.
        if(c == null) {
               log.warn("borrowPPMSMSClient: Null SMS client found in pool");
               
               PPMOperationFault of = new PPMOperationFault();
               of.setFault(PPMFaultCodes.InternalError);
               of.addFaultDetailString("null PPMSMSClient object found in the pool");
               
               throw of;
        }
    // Only return 'viable' objects
        clients.add(c);
        log.debug("borrowPPMSMSClient: PPMSMSPool got client " + c);
        
        if (log.isDebugEnabled()) {
            log.debug("borrowPPMSMSClient exit: num active= " + p.getNumActive() + " num idle = " + p.getNumIdle());
            log.debug("borrowPPMSMSClient exit:  max active = " + p.getMaxActive() + " max idle = " + p.getMaxIdle() + " max wait = " + p.getMaxWait());
        }
        
        return c;
    }
    
    public void returnObject(Object obj) throws Exception {
        if( obj != null )
            p.returnObject(obj);
    }
    
    public void returnPPMSMSClient(PPMSMSClient c) throws Exception {
        if (c != null) {
            // Removal from the tracked set comes before the return, so contains() stops reporting
            // the client even if the wrapped pool's return throws; a null client is ignored.
            clients.remove(c);
            returnObject(c);
        }
    }
    
    public boolean contains(PPMSMSClient c) {
        return clients.contains(c);
    }
    
    public void invalidateObject(Object obj) throws Exception {	
    // Our PPMSMSObjectPool class does not support invalidating connections.
    }
    
    public void addObject() throws Exception {
    // Our PPMSMSObjectPool class does not support adding a client by an explicit call to the pool.    	
    }
    
    public int getNumIdle() throws UnsupportedOperationException {
        return p.getNumIdle();
    }
    
    public int getNumActive() throws UnsupportedOperationException {
        return p.getNumActive();
    }
    
    public void clear() throws Exception, UnsupportedOperationException {
        p.clear();
    }
    
    /**
     * Borrows as many clients as the pool holds and releases each one that holds a
     * session. It then returns all tracked clients and closes the wrapped pool. The manager calls
     * this only when getNumActive() is zero.
     */
    public void close() throws Exception {
        if (log.isDebugEnabled())
            log.debug("close: PPMSMSObjectPool close method entry");
    
        try {
        // Borrows up to getMaxActive() clients, for example five when maxActive is 5; each one
        // enters the tracked set through borrowPPMSMSClient, which is how the finally block gets
        // them back. A failed borrow throws out of the loop, but the finally still runs.
        for (int i = 0; i < p.getMaxActive(); i++) {
            
            PPMSMSClient c = borrowPPMSMSClient();
            
            // Only clients with a session id get a release call; the others are just returned
            // below.
            if( c.getSms().getSessionId() != null ) {
                if (log.isDebugEnabled())
                    log.debug("close: Calling sms release on " + c);
                    
                c.release();
            }
            else {
                if (log.isDebugEnabled())
                    log.debug("close: SessionId null, skipping release request for " + c);
            }
        }
        } finally {

        // This finally closes the wrapped pool even when returning a client throws.
        try {
        // Iterating a synchronized set requires holding its lock explicitly, or a concurrent
        // borrow or return could change it mid-iteration.
        synchronized (clients) {
        Iterator i = clients.iterator();
        while(i.hasNext()) {
            PPMSMSClient c = (PPMSMSClient)i.next();
            // returnObject is used instead of returnPPMSMSClient because removing from the set
            // while iterating it would break the iterator; the entries stay in the set.
            returnObject(c);
       }
        }
        } finally {
       
    // Now we can close the underlying pool. 
            p.close();
        }
        }
            
     if(log.isDebugEnabled())
        log.debug("close: PPMSMSObjectPool close method exit");
    }
    
    public void setFactory(PoolableObjectFactory factory) throws IllegalStateException, UnsupportedOperationException {
        p.setFactory(factory);
    }
    
    public void setMaxActive(int i) {
        p.setMaxActive(i);
    }
    
    public void setWhenExhaustedAction(byte exaustedFlag) {
        p.setWhenExhaustedAction(exaustedFlag);
    }
    
    public void setMaxWait(long waitTime) {
        p.setMaxWait(waitTime);
    }
    
    public String toString() {
        return(this.p.toString());
    }
    
}
