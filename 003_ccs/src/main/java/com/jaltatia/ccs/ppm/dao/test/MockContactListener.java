package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ses.DatabaseListener;
import com.mockobjects.ExpectationCounter;
import com.mockobjects.MockObject;

import java.sql.SQLException;

/**
 * Mock implementation of the DatabaseListener interface that tracks the 
 * number of calls to the processNotify method call.
 */

public class MockContactListener extends MockObject implements DatabaseListener {

	private ExpectationCounter processNotifyCounter = new ExpectationCounter ("processNotify counter");

	/**
	 * Only counts the call; it never throws any of the declared exceptions.
	 */
	public void processNotify() throws PPMOperationFault, SQLException, ClassNotFoundException {
		processNotifyCounter.inc();
	}
	
    public void setupProcessNotifyCounter(int expectedCalls) {
    	processNotifyCounter.setExpected(expectedCalls);
    }
    
    /**
     * Resets the actual count but keeps the expected count set earlier.
     */
    public void clearProcessNotifyCounter() {
    	processNotifyCounter.clearActual();
    }
	
}
