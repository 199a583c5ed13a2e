package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.JndiDataSourceLocator;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.mockrunner.jdbc.JDBCTestCaseAdapter;
import com.mockrunner.mock.jdbc.JDBCMockObjectFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is a test utility designated to set up the JDBC
 * mock objects which make our testing easier.
 */
public class PPMDatabaseTestCase extends JDBCTestCaseAdapter {

  /**
   * Overload the super's method to set some log levels and to conifure the
   * db connection object with out mock objects.
   */
  protected void setUp() throws Exception {
    // super.setUp() must run first, because it builds the mockrunner JDBC factory that prepareDB()
    // reads through getJDBCMockObjectFactory().
    super.setUp();
    prepareAuthPolicy();
    prepareDB();
    prepareLogging();
  }

  /**
   * Install the mock objects in the connection object that we will
   * make JDBC calls with
   */
  private void prepareDB() {
    String filename = "testTools/testSupport/Junit.ini";
    File ini = null;
    FileReader fileReader = null;
    BufferedReader reader = null;
    String databaseConnectionInterface = null;
    int index = 0;
    try {
      ini = new File(filename);
      fileReader = new FileReader(ini);
      reader = new BufferedReader(fileReader);
      String line = reader.readLine();
      // Only the first line is read, and everything after the first "=" is taken as the class
      // name. "x = com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" therefore selects SES once
      // trimmed. With no "=", indexOf gives -1 and the whole line is used.
      index = line.indexOf("=");
      databaseConnectionInterface = line.substring(index + 1);
      databaseConnectionInterface = databaseConnectionInterface.trim();
      // Any other value selects the LSS interface with its driver and URLs. A missing or empty
      // file throws before either branch and leaves PPMUtils unchanged.
      if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
      } else { // default to lss
        PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
        PPMUtils.setDriverName("org.postgresql.Driver");
        PPMUtils.setSipDbUrl("/build.xml");
        PPMUtils.setLfsDbUrl("/build.xml");
      }
      JDBCMockObjectFactory factory = this.getJDBCMockObjectFactory();
      DataSource mds = factory.getMockDataSource();
      DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
      // The mockrunner data source is installed under "SipDbDataSource", so the connection
      // interface hands out mock JDBC objects.
      dci.setupDataSource(mds, new JndiDataSourceLocator(), "SipDbDataSource");
    } catch (Exception e) { // any error is ignored
    } finally {
      try {
        if (reader != null) {
          reader.close();
        } else if (fileReader != null) {
          fileReader.close();
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Initialize the PPMPolicy object for authorization decisions.
   */
  private void prepareAuthPolicy() {
    PPMPolicy policy = PPMPolicy.getInstance();
    policy.init(true);
  }

  /**
   * Set the log level to debug to see debugging statements.
   */
  private void prepareLogging() {
    // Setting the package logger also covers every logger below "com.jaltatia.ccs.ppm" that has no
    // level of its own.
    Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
    Level newLevel = Level.toLevel("DEBUG");
    logger.setLevel(newLevel);
  }

  /**
   * Keeps junit happy
   * You should probably always have at least one test
   */
  public void testNoCases() {
  }

}
