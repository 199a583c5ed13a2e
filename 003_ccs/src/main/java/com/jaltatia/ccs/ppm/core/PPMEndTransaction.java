package com.jaltatia.ccs.ppm.core;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.handlers.BasicHandler;
import org.apache.commons.logging.Log;

/** 
* PPMEndTransaction
* Axis handler at the end of a PPM transaction; currently does nothing.
* 
*/
public class PPMEndTransaction extends BasicHandler {
    /**
     * Shared by all handler instances.
     */
    protected static Log log = 
        LogFactory.getLog(PPMEndTransaction.class.getName());

    /**
     * Constructor
     */
    public PPMEndTransaction() {
        // No state is kept, and invoke leaves the message context unchanged, so the handler can be
        // placed in any chain.
        super();
    }

    /** {@inheritDoc} */ 
    public void invoke(MessageContext msgContext) throws AxisFault {
        // Nothing to end here
    }
}
