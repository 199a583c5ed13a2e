/*
 * Drives AcpListener.processNotify against a Mockrunner JDBC connection primed with canned rows,
 * with the SMS clients given a mock adapter. setUp registers a commons-dbcp data source through
 * DatabaseConnectionSource. Each prepare method fetches the factory's mock connection and its
 * statement handler, then attaches a result set to an SQL fragment. The test prepares the system
 * parameter, public address, contact set, acp and extension sets, fills the SMS pools, initialises
 * the net info, dialplan, alias and capability singletons, and only then calls processNotify. The
 * prepareNo* methods attach empty sets under the same fragments.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.core.test.MockDataSourceLocator;
import com.jaltatia.ccs.ppm.ses.AcpListener;
import com.jaltatia.ccs.ppm.ses.PPMCMNetInfo;
import com.jaltatia.ccs.ppm.ses.PPMDialplan;
import com.jaltatia.ccs.ppm.ses.PPMHomeCapabilities;
import com.jaltatia.ccs.ppm.ses.PPMStationAlias;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.ppm.ses.ppmsms.SMSAdapter;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.jdbc.StatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Unit-tests the AcpListener class.
 */
public class TestAcpListener extends JDBCTestCaseAdapter {

	/**
	 * Per-row SMS service URLs for the acp result set: sms1 fills row 1's sms_address_1 and sms2
	 * fills row 2's, one https and one http.
	 */
	private String sms1 =
		"https://sms-host1.example/saw/SystemManagementService.php";
	private String sms2 =
		"http://sms-host2.example/saw/SystemManagementService.php";
	/**
	 * addr1 and addr2 fill sip_trunk_address for acp rows 1 and 2.
	 */
	private String addr1 = "203.0.113.10";
	private String addr2 = "203.0.113.11";
	/**
	 * addr3 and addr4 fill server_ipaddress for acp rows 1 and 2.
	 */
	private String addr3 = "server1.example";
	private String addr4 = "server2.example";

	/**
	 * Tests:
	 * processNotify()
	 */
	public void testProcessNotify()
		throws PPMOperationFault, SQLException, ClassNotFoundException {
		// The canned result sets go in first, so any query that setupPool or the init calls below
		// issue on the mock connection finds rows waiting.
		prepareSysParam();
		preparePublicAddress();
		prepareContactSet();
		prepareAcp();
		prepareExtension();

		// setup the sms pool, but with mocked sms interface
		MockSMSAdapter sms = new MockSMSAdapter();
		PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
		// Every pooled client gets this one mock adapter, so SMS calls made through the pooled
		// clients reach it rather than a real service.
		setupPool(ppmMgr, sms);
		PPMCMNetInfo.getInstance().init(); // initialize net info
		PPMDialplan.getInstance().init(300, "horizontal"); // initialize dialplan
		PPMStationAlias.getInstance().init(); // initialize station alias
		PPMHomeCapabilities.getInstance().init(); // initialize home capabilities

		// No assertions follow, so the test passes unless the setup or this call throws.
		AcpListener listener = new AcpListener();
		listener.processNotify();
	}

	/**
	 * create a result-set for the public address queries
	 */
	public void preparePublicAddress() {

		// first create a new mock-connection
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		// next a mock result-set-handler
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		// With exact match off, a fragment such as "select csid" also matches longer statements
		// that begin with it. With case sensitivity off, "SELECT CSID" matches too.
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// now the result-set
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle");
		pubAddr.addColumn("sip_domain");
		pubAddr.addColumn("csid");
		pubAddr.addColumn("scope");
		pubAddr.addColumn("id");
		// now some rows
		String[] row1 = { "ggf", "domain.example", "1", "*" };
		pubAddr.addRow(row1);

		// One result set answers both the csid and the sip_domain lookups, so either query sees
		// the single row with csid 1.
		statementHandler.prepareResultSet("select csid", pubAddr);
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
	}

	/**
	 * create an empty result-set for the public address queries
	 */
	public void prepareNoPublicAddress() {

		// first create a new mock-connection
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		// next a mock result-set-handler
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		// now the result-set
		MockResultSet pubAddr = statementHandler.createResultSet();
		pubAddr.addColumn("handle");
		pubAddr.addColumn("sip_domain");
		pubAddr.addColumn("csid");
		pubAddr.addColumn("scope");
		pubAddr.addColumn("id");

		// The columns are the same as in preparePublicAddress but no rows are added, so both
		// lookups return an empty result.
		statementHandler.prepareResultSet("select csid", pubAddr);
		statementHandler.prepareResultSet("select sip_domain", pubAddr);
	}

	/**
	 * create a result-set for the contact set query
	 */
	public void prepareContactSet() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");

		// This row uses the same csid value 1 as the public address row and the same sid as acp
		// row 1.
		String[] row1 = { "1", "1", "sequential", "t" };
		cs.addRow(row1);

		statementHandler.prepareResultSet("select sid", cs);
	}

	/**
	 * create an empty result-set for the contact set query
	 */
	public void prepareNoContactSet() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
			StatementResultSetHandler  statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet cs = statementHandler.createResultSet();
		cs.addColumn("csid");
		cs.addColumn("sid");
		cs.addColumn("ordering");
		cs.addColumn("replace_uri");
		// The columns are the same as in prepareContactSet with no rows, so "select sid" queries
		// get an empty result.
		statementHandler.prepareResultSet("select sid", cs);
	}

	/**
	 * create a result-set for select value from system_parameters
	 */
	public void prepareSysParam() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet sysParam = statementHandler.createResultSet();
		sysParam.addColumn("application");
		sysParam.addColumn("scope");
		sysParam.addColumn("name");
		sysParam.addColumn("value");

		// The single row is returned for any statement starting with the fragment below, whatever
		// its WHERE clause asks for.
		String[] row1 = { "ppm", "master_admin", "username", "admin" };
		sysParam.addRow(row1);

		statementHandler.prepareResultSet(
			"select value from system_parameters",
			sysParam);
	}

	/**
	 * create a result-set for select * from acp
	 */
	public void prepareAcp() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet acp = statementHandler.createResultSet();
		// These are boxed values for the integer columns acp_id, ossi_port and ossi_timeout. Each
		// column array holds one entry per row, which gives two acp rows.
		Integer one = new Integer(1);
		Integer two = new Integer(2);

		acp.addColumn("acp_id", new Integer[] { one, two });
		acp.addColumn("sid", new String[] { "1", "2" });
		acp.addColumn("node_id", new String[] { "1", "1" });
		acp.addColumn("handle", new String[] { "handle1", "handle2" });
		acp.addColumn("login", new String[] { "init", "inads" });
		// Stored password values, one per row; they are never read in this class.
		acp.addColumn(
			"a_password",
			new String[] {
				"2eff9b5dede2ed49b4c96cfd3210fa27fe4ff11afc43a0d31166f6351d6de0fb11a81f610772e1c095",
				"e7e40773e9d03ed24649c36d3beedab610730500ee5ea5665a242d8770c2f167b27aaf7ab05e0c5de344" });
		acp.addColumn(
			"sip_trunk_address",
			new String[] { addr1, addr2 });
		acp.addColumn("link_type", new String[] { "tcp", "tcp" });
		acp.addColumn("sms_address_1", new String[] { sms1, sms2 });
		acp.addColumn("server_ipaddress", new String[] { addr3, addr4 });
		acp.addColumn("sms_address_2", new String[] { "1", "2" });
		acp.addColumn("ossi_protocol", new String[] { "ssh", "telnet" });
		acp.addColumn("ossi_port", new Integer[] { one, two });
		acp.addColumn("ossi_timeout", new Integer[] { one, two });

		// Both rows carry node_id 1 and link_type tcp. They differ in OSSI settings: row 1 uses
		// ssh with port and timeout 1, and row 2 uses telnet with 2.
		statementHandler.prepareResultSet("select * from acp", acp);

	}

	/**
	 * create an empty result-set for select * from acp
	 */
	public void prepareNoAcp() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet acp = statementHandler.createResultSet();
		acp.addColumn("acp_id");
		acp.addColumn("sid");
		acp.addColumn("node_id");
		acp.addColumn("handle");
		acp.addColumn("login");
		acp.addColumn("a_password");
		acp.addColumn("sip_trunk_address");
		acp.addColumn("link_type");
		acp.addColumn("sms_address_1");
		acp.addColumn("server_ipaddress");
		acp.addColumn("sms_address_2");
		// It declares the acp columns up to sms_address_2 but adds no rows, so "select * from acp"
		// yields an empty result.
		statementHandler.prepareResultSet("select * from acp", acp);
	}

	/**
	 * create a result-set for select * from extension
	 */
	public void prepareExtension() {
		MockConnection connection =
			getJDBCMockObjectFactory().getMockConnection();
		StatementResultSetHandler statementHandler =
			connection.getStatementResultSetHandler();
		statementHandler.setExactMatch(false);
		statementHandler.setCaseSensitive(false);

		MockResultSet ext = statementHandler.createResultSet();
		Integer one = new Integer(1);
		Integer two = new Integer(2);

		// A single extension row, 82899 for uid 1, whose acp_id 1 is the same value as the first
		// acp row's acp_id.
		ext.addColumn("extension", new String[] { "82899" });
		ext.addColumn("uid", new String[] { "1" });
		ext.addColumn("paid", new Integer[] { one });
		ext.addColumn("cid", new Integer[] { one });
		ext.addColumn("acp_id", new Integer[] { one });

		statementHandler.prepareResultSet("select * from extension", ext);
	}

	/**
	 * For each CM descriptor from getCMInfo, it creates an SMS pool looked up by the descriptor's
	 * server address, borrows three clients, installs the given adapter on each and returns them.
	 * A ClassNotFoundException, SQLException or PPMOperationFault fails the test with a message
	 * naming the stage.
	 */
	public void setupPool(PPMSMSManager ppmMgr, SMSAdapter sms) {
		PPMGeneral db = new PPMGeneral();
		try {
			// If getCMInfo yields no descriptors, no pool is built and the loop body never runs.
			ArrayList cmlist = db.getCMInfo();
			for (int i = 0; i < cmlist.size(); i++) {
				PPMCMDescriptor cm = (PPMCMDescriptor) cmlist.get(i);
				ppmMgr.createSMSPool(cm, 3, 3000);
				ppmMgr.getSMSPool(cm.getServerAddress());
				// for loop 3 times,
				// get some clients, set the sms to Mocks
				// and return the client
				ArrayList clients = new ArrayList();
				PPMSMSClient pc;
				// All three clients stay borrowed until this loop ends. The next loop returns each
				// one under the server address it was borrowed from.
				for (int j = 0; j < 3; j++) {
					pc = ppmMgr.borrowPPMSMSClient(cm.getServerAddress());
					pc.setSms(sms);
					clients.add(pc);
					// Prints each client to standard output as a trace of the pool setup.
					System.out.println(pc);
				}
				for (int jj = 0; jj < 3; jj++) {
					PPMSMSClient zzz = (PPMSMSClient) clients.get(jj);
					ppmMgr.returnPPMSMSClient(zzz, cm.getServerAddress());
				}
			}
		} catch (ClassNotFoundException e) {
			fail("cannot get CM info");
		} catch (SQLException e) {
			fail("cannot get CM info: SQLException");
		} catch (PPMOperationFault e) {
			fail("got PPMOperationFault setting up SMS client pool");
		}
	}

	/**
	 * Runs before each test. Mockrunner's setUp runs first, then a commons-dbcp data source for
	 * the postgres driver and jdbc:postgresql:mvss is handed to the connection interface with a
	 * MockDataSourceLocator under the name SipDbDataSource.
	 */
	public void setUp() throws Exception {
		super.setUp();

		// prepare a database connection pool
		BasicDataSource ds = new BasicDataSource();
		// Names the connection interface class as a string before DatabaseConnectionSource is
		// asked for its interface below.
		PPMUtils.setDatabaseConnectionInterface(
			"com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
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
		// commons-dbcp allows at most 100 active connections from this pool at once.
		ds.setMaxActive(100);

		DatabaseConnectionInterface dci =
			DatabaseConnectionSource.getInstance().getInterface();
		dci.setupDataSource(
			ds,
			new MockDataSourceLocator(),
			"SipDbDataSource");
	}
}
