package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.dao.test.MockContactListener;
import com.jaltatia.ccs.ppm.ses.SESTrigger;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.mock.jdbc.MockConnection;

import java.security.GeneralSecurityException;
import java.sql.Statement;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.postgresql.PGNotification;
import org.postgresql.core.Notification;

/**
 * Unit-test the SESTrigger class.
 * 
 * A <b>MockPGConnection</b> stands in for the postgres connection and
 * returns a notification array set previously by the test method.
 */
public class TestPPMTrigger extends JDBCTestCaseAdapter {
	/**
	 * Tests:
	 * checkForNotifications()
	 * 
	 * The purpose of this test is to verify:
	 * * works for single and multiple notifications
	 * * call Mock*Listener Process*Notify(int) methods 
	 * * works when there are no notifications
	 */
	public void testCheckForNotifications() {
		// Create and prime MockPGConnection object
		MockPGConnection connection = new MockPGConnection();
		// Notification names must match the names passed to registerListener below.
		PGNotification[] notifications = new PGNotification[2];
		notifications[0] = new Notification("contact", 1);
		notifications[1] = new Notification("acp", 2);
		connection.setupNotificiatons(notifications);
		
		// Create and prime the mock listeners
		MockAcpListener mockAcpListener = new MockAcpListener();
		MockContactListener mockContactListener = new MockContactListener();
		// Each listener expects exactly one processNotify call for this batch.
		mockAcpListener.setupProcessNotifyCounter(1);
		mockContactListener.setupProcessNotifyCounter(1);
		
		// SESTrigger is a singleton, so these registrations persist for later tests in the same
		// run.
		SESTrigger trigger = SESTrigger.getInstance();
		trigger.registerListener("contact", mockContactListener);
		trigger.registerListener("acp", mockAcpListener);
		
		MockConnection db = getJDBCMockObjectFactory().getMockConnection();
		try {
			Statement sql = db.createStatement();
			trigger.checkForNotifications(connection, sql);
		} catch (Exception e) {
			fail("checkForNotifications threw a unexpected exception!");
		}
		
		mockAcpListener.verify();
		mockContactListener.verify();
		
		// Setup another test: multiple triggers
		notifications = new PGNotification[5];
		notifications[0] = new Notification("contact", 1);
		notifications[1] = new Notification("acp", 2);
		notifications[2] = new Notification("contact", 3);
		notifications[3] = new Notification("contact", 4);
		notifications[4] = new Notification("contact", 5);
		connection.setupNotificiatons(notifications);
		mockAcpListener.clearProcessNotifyCounter();
		mockContactListener.clearProcessNotifyCounter();
		// Each listener runs at most once per poll, however many of its notifications came in.
		mockAcpListener.setupProcessNotifyCounter(1);
		mockContactListener.setupProcessNotifyCounter(1);
		try {
			Statement sql = db.createStatement();
			trigger.checkForNotifications(connection, sql);
		} catch (Exception e) {
			fail("checkForNotifications threw a unexpected exception!");
		}
		
		
		mockAcpListener.verify();
		mockContactListener.verify();
		
		// Setup another test: no notifications
		connection.setupNotificiatons(null);
		mockAcpListener.clearProcessNotifyCounter();
		mockContactListener.clearProcessNotifyCounter();
		mockAcpListener.setupProcessNotifyCounter(0);
		mockContactListener.setupProcessNotifyCounter(0);
		try {
			Statement sql = db.createStatement();
			trigger.checkForNotifications(connection, sql);
		} catch (Exception e) {
			fail("checkForNotifications threw a unexpected exception!");
		}		
	}
	
	/**
	 * Tests:
	 * listenDb()
	 * 
	 * The purpose of this test is verify that the SESTrigger class
	 * calls the correct "LISTEN" SQL statement.
	 */
	public void testListenDb() {
		MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
		SESTrigger trigger = SESTrigger.getInstance();
		try {
			trigger.listenDb(connection.createStatement());
		} catch(Exception e) {
			fail("Unexpected exception in calling listenDb()");
		}
		// Both LISTEN statements must have gone through the mock connection that listenDb was
		// given.
		verifySQLStatementExecuted("LISTEN contact");
		verifySQLStatementExecuted("LISTEN acp");
	}
	
	public void setUp() throws Exception {
		super.setUp();

		// prepare a database connection pool
		BasicDataSource ds = new BasicDataSource();
		PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
		ds.setDriverClassName("org.postgresql.Driver");
		ds.setUrl("jdbc:postgresql:mvss");
		String[] credentials = new String[2];
		try {
			credentials = PPMUtils.getMvssData();
		} catch (GeneralSecurityException e) {
			// ignored; fixed credentials are set below
		}
		ds.setUsername("user");
		ds.setPassword("password");
		ds.setMaxActive(100);
		
	    DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
	    dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
				
		// Raises the com.jaltatia.ccs.ppm logger and everything under it to DEBUG for these tests.
		prepareLogging();
	}

	private void prepareLogging() {
		Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
		Level newLevel = Level.toLevel("DEBUG");
		logger.setLevel(newLevel);
	}

	public static Test suite() {
		return new TestSuite(TestPPMTrigger.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}	
}
