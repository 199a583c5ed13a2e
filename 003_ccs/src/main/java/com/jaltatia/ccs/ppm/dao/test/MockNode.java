package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.Node;

import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This class implements a mock Node object and sets common default values for
 * the different test cases.
 */
public class MockNode implements Node {
	
	protected Log log = LogFactory.getLog( MockNode.class.getName() );
	
	private int timer_value1 = 86400;
	
	ArrayList resp1 = new ArrayList(0);
    		
	public int findSubscriptionTimerVal() throws PPMOperationFault {
 	  log.info("MockNode: findSubscriptionTimerVal");
	  return timer_value1;
 }
	 
	 public ArrayList findTransports() throws PPMOperationFault {
			// Returns the same empty list instance on every call, so anything a caller adds shows
			// up in later results.
			return resp1;
	 } 
	 
	}
