package com.jaltatia.ccs.ppm.ses.ppmsms;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.pool.PoolableObjectFactory;

/**
 * creates PPMSMSClient objects for an object pool
 */
public class PPMSMSClientFactory implements PoolableObjectFactory
{
    private static Log log = LogFactory.getLog(com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClientFactory.class.getName());
    private PPMCMDescriptor cmDesc;
 
    /**
     * Constructor
     */
    public PPMSMSClientFactory(PPMCMDescriptor cmDesc)
    {
    	this.cmDesc = cmDesc;
    }//Constructor

    /** 
     * create the object 
     */
    public Object makeObject() throws Exception
    {
    	PPMSMSClientImpl client = null;
    	
    	// A null descriptor is replaced by a default one and kept, so every later client and
    	// getCmDescriptor use that same default.
    	if (cmDesc == null) cmDesc = new PPMCMDescriptor();
    	
    	// Each pooled client builds its own SMS session adapter. Destroying a client releases
    	// its adapter's session.
    	client = new PPMSMSClientImpl(cmDesc);
    	
    	if (client == null) 
    	{
    		log.warn("PPMSMSClientFactory: created null PPMSMSClient, server address = " + cmDesc.getServerAddress());
    		PPMOperationFault fault = new PPMOperationFault();
    		fault.setFault(PPMFaultCodes.InternalError);
    		fault.addFaultDetailString( "Could not create a PPMSMSClient" );
    		throw fault;
        }//if 
    	return client;
    }//makeObject

    /** 
     * release the client's SMS session, if it holds one, when the pool destroys an object
     */
    public void destroyObject(Object object) throws Exception
    {
    	PPMSMSClient client = (PPMSMSClient) object;
    	// Only a client that holds an SMS session has one to release.
    	if (client.getSms().getSessionId() != null)
    		client.release();
    }//destroyObject

    /**
     * every object is treated as valid
     */
    public boolean validateObject(Object object)
    {
    	// Validation always passes, so a client whose session has failed is still handed out, and
    	// callers see the failure as a fault from the request.
    	return true;
    }//validateObject

    /**
     * called by the pool before the object is handed out
     */
    public void activateObject(Object object) throws Exception
    {
    }//activateObject

    /**
     * called by pool class before returning to deactivate object 
     */
    public void passivateObject(Object object) throws Exception
    {
    }//passiveObject

	/**
	 * This only affects clients made after the call. Pooled clients keep adapters built from the
	 * earlier descriptor.
	 */
	public void setCmDescriptor(PPMCMDescriptor cmDesc) {
		this.cmDesc = cmDesc;
	}//setCmDescriptor

	public PPMCMDescriptor getCmDescriptor() {
		return cmDesc;
	}
}//class PPMSMSClientFactory
