/*
 * Exercises the DAO session lifecycle through the database test support inherited from
 * PPMDatabaseTestCase. Each test opens a session from the factory, begins a transaction, ends it
 * by commit or rollback, and closes the session. Only then does it call the base class checks on
 * what reached the connection. Those checks come after close, so they see the state left by the
 * whole begin, end and close sequence. A PPMOperationFault from any session call becomes a test
 * failure with a fixed message, not a test error.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.CcsUser;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.DAOSession;
import com.jaltatia.ccs.ppm.dao.Device;
import com.jaltatia.ccs.ppm.dao.LocalParameters;
import com.jaltatia.ccs.ppm.dao.Node;
import com.jaltatia.ccs.ppm.dao.PhoneParameters;
import com.jaltatia.ccs.ppm.dao.PublicAddress;
import com.jaltatia.ccs.ppm.dao.SurvivableCallProcessors;
import com.jaltatia.ccs.ppm.dao.SystemParameters;

public class TestDAOSession extends PPMDatabaseTestCase {

	/**
	 * JUnit 3 builds a new test instance for each test method, so each test gets its own factory
	 * from newInstance.
	 */
	private DAOFactory factory = DAOFactory.newInstance();

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testCreate() {
		try {
			DAOSession session = factory.createSession();
			session.beginTransaction();
			// Each create call looks up a DAO by its string name, and the cast checks that the
			// name gives the expected interface. A wrong type raises ClassCastException, which is
			// not caught, so JUnit reports it as an error rather than a failure.
			CcsUser user = (CcsUser) session.create("CCSUserDAO");
			com.jaltatia.ccs.ppm.dao.Contact contact = (Contact) session.create("ContactDAO");
			com.jaltatia.ccs.ppm.dao.Device device = (Device) session.create("DeviceDAO");
			com.jaltatia.ccs.ppm.dao.LocalParameters local = (LocalParameters) session.create("LocalParametersDAO");
			com.jaltatia.ccs.ppm.dao.Node node = (Node) session.create("NodeDAO");
			com.jaltatia.ccs.ppm.dao.PhoneParameters phone = (PhoneParameters) session.create("PhoneParametersDAO");
			com.jaltatia.ccs.ppm.dao.PublicAddress publicAddress = (PublicAddress) session.create("PublicAddressDAO");
			com.jaltatia.ccs.ppm.dao.SurvivableCallProcessors scp = (SurvivableCallProcessors) session.create("SurvivableCallProcessorsDAO");
			com.jaltatia.ccs.ppm.dao.SystemParameters parameters = (SystemParameters) session.create("SystemParametersDAO");
			session.commit();
			session.close();
		} catch (PPMOperationFault e) {
			fail("Failed to create DAO objects");
		}
	}
	
	public void testCommit() {
		try {
			DAOSession session = factory.createSession();
			session.beginTransaction();
			session.commit();
			session.close();
			// Commit and connection release are both checked, and only after close has run.
			verifyCommitted();
			verifyConnectionClosed();
		} catch (PPMOperationFault e) {
			fail("Failed to create a session");
		}
	}
	
	public void testRollback() {
		try {
			DAOSession session = factory.createSession();
			session.beginTransaction();
			session.rollback();
			session.close();
			// Mirrors testCommit, except the transaction must be reported as rolled back instead
			// of committed.
			verifyRolledBack();
			verifyConnectionClosed();
		} catch (PPMOperationFault e) {
			fail("Failed to create a session");
		}
	}
	
	public void testClose() {
		try {
			DAOSession session = factory.createSession();

			session.beginTransaction();
			session.commit();
			// Same sequence as testCommit, but this test checks only that close released the
			// connection.
			session.close();
			verifyConnectionClosed();
		} catch (PPMOperationFault e) {
			fail("Failed to create a session");
		}
	}
}
