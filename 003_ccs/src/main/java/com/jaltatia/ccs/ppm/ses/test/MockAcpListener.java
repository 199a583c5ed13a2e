/*
 * Records how many times processNotify is called, so a test can set an expected count, run the
 * code under test, then check the count through the mock's verify.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ses.DatabaseListener;
import com.mockobjects.ExpectationCounter;
import com.mockobjects.MockObject;

import java.sql.SQLException;

public class MockAcpListener extends MockObject implements DatabaseListener {

	private ExpectationCounter processNotifyCounter = new ExpectationCounter("processNotify counter");

	public void processNotify() throws PPMOperationFault, SQLException, ClassNotFoundException {
		processNotifyCounter.inc();
	}

	public void setupProcessNotifyCounter(int expectedCalls) {
		processNotifyCounter.setExpected(expectedCalls);
	}

	/**
	 * Resets only the recorded calls and keeps the expected count, so the same mock can be reused
	 * for a later test step.
	 */
	public void clearProcessNotifyCounter() {
		processNotifyCounter.clearActual();
	}
}
