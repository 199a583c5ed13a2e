/*
 * Tests the PublicAddress DAO from DAOFactory against Mockrunner's mock JDBC layer. Each test
 * registers canned result sets, or a forced SQLException, on the prepared-statement handler. It
 * then calls findCsidByHandleAndDomain or findIdentitiesByExtension and checks the returned csid
 * or collection size. Finally it uses the base class's verify helpers to confirm which SQL ran and
 * that result sets, statements and the connection were closed. The fields hold the SQL text and
 * fixture values that the prepare helpers and the assertions share, so changing one side means
 * changing the other.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.Extension;
import com.jaltatia.ccs.ppm.dao.ExtensionDAO;
import com.jaltatia.ccs.ppm.dao.PublicAddress;
import com.mockrunner.jdbc.PreparedStatementResultSetHandler;
import com.mockrunner.mock.jdbc.MockConnection;
import com.mockrunner.mock.jdbc.MockResultSet;

import java.util.ArrayList;
import java.util.Collection;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestPublicAddressDAO extends PPMDatabaseTestCase
{
   /**
    * The prepare helpers register result sets under this text and the verify calls check it was
    * run. With exact matching turned off, the handler can match it within the SQL the DAO actually
    * prepares.
    */
   private String query = "SELECT csid FROM public_address where handle = ? AND sip_domain = ?";
   private String queryIdentities = "SELECT handle, sip_domain, primary_handle FROM public_address " +
                                    "WHERE csid = ?";
   private static String IS_EXTENSION_STATEMENT = "SELECT extension FROM extension WHERE extension = ?";
   private String handle = "user";
   private String domain = "sip.example";
   private String handleExtension = "1001";
   private String extension = "1001";
   
   /**
    * The csid stored in the fixture row, and so the value a successful lookup must return.
    */
   private int csid = 1;   
   
   public void setUp() throws Exception
   {
      super.setUp();
   }
   
   public void testFindCsidByHandleAndDomain()
   {
      preparePublicAddressTable();
      
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress dao = null;
      // Starts at -1, the value the DAO returns when nothing is found.
      int dbCsid = -1;
      try {
         dao = (PublicAddress) factory.create("PublicAddressDAO");
         dbCsid = dao.findCsidByHandleAndDomain(handle,domain);
      }
      catch (Exception e) {
         fail("Failed to get csid");
      }
      
      if (dbCsid != csid)
      {
         fail("Wrong Csid");
      }

      verifySQLStatementExecuted(query);
      verifyAllResultSetsClosed();
      verifyAllStatementsClosed();
      verifyConnectionClosed();
      verifyPreparedStatementClosed(query);
   }
   
   public void testFindIdentitiesByExtension()
   {
      // Both fixtures are needed because findIdentitiesByExtension is also handed an extension
      // DAO. The identity row's handle, 1001, equals the single value returned by the extension
      // query that prepareExtensions registers.
      preparePublicAddressExtensionTable();
      prepareExtensions();
      
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress publicDao = null;
      Extension extDao = null;
      Collection list = null;
      try {
         publicDao = (PublicAddress) factory.create("PublicAddressDAO");
         // Cast to the concrete ExtensionDAO but held through the Extension interface that
         // findIdentitiesByExtension takes.
         extDao = (ExtensionDAO) factory.create("ExtensionDAO");
         list = publicDao.findIdentitiesByExtension(csid, extDao);
      }
      catch (Exception e) {
         fail("Failed to find identities");
      }
      
      // One identity row was prepared, so exactly one entry is expected back.
      assertEquals(1, list.size());
      

      verifySQLStatementExecuted(queryIdentities);
      verifyAllResultSetsClosed();
      verifyAllStatementsClosed();
      verifyConnectionClosed();
      verifyPreparedStatementClosed(queryIdentities);
   }

   // What happens if the domain is not found?
   public void testIncorrectDomain()
   {
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress dao = null;
      // Starts at 123 rather than -1, so the check below passes only if the DAO really returns -1
      // and the variable is not just left unchanged.
      int dbCsid = 123;
      String badDomain = "xyz.com";
      // The fixture result set is bound to the parameters (user, sip.example). With xyz.com as the
      // domain, the bound parameters don't match, so the prepared row is not served.
      preparePublicAddressTable();

      try {
         dao = (PublicAddress) factory.create("PublicAddressDAO");
         dbCsid = dao.findCsidByHandleAndDomain(handle,badDomain);
      }
      catch (Exception e) {
         fail("Failed to get csid");
      }
      
      // -1 is the not-found result; getting 1 here would mean the parameter binding was ignored.
      if (dbCsid != -1)
      {
         fail("Wrong Csid");
      }
      
      verifySQLStatementExecuted(query);
      verifyAllResultSetsClosed();
      verifyAllStatementsClosed();
      verifyConnectionClosed();
      verifyPreparedStatementClosed(query);
   }
   
   // What happens if handle is not found?
   public void testNoHandle()
   {
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress dao = null;
      // Same idea as the bad-domain test: 123 cannot pass unless the DAO overwrites it with -1.
      int dbCsid = 123;
      String badHandle = "badHandle";
      preparePublicAddressTable();

      try {
         dao = (PublicAddress) factory.create("PublicAddressDAO");
         dbCsid = dao.findCsidByHandleAndDomain(badHandle,domain); 
      }
      catch (Exception e) {
         fail("Failed to get csid");
      }
      
      if (dbCsid != -1)
      {
         fail("Wrong Csid");
      }
      
      verifySQLStatementExecuted(query);
      verifyAllResultSetsClosed();
      verifyAllStatementsClosed();
      verifyConnectionClosed();
      verifyPreparedStatementClosed(query);
   }
      
   // Test 2: if DatabaseError is thrown, verify we catch it properly
   public void testGetPhoneParametersByScope_DatabaseError()
   {
   	
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress dao = null;
      try {
         dao = (PublicAddress) factory.create("PublicAddressDAO");
      }
      // We've previously tested that we can instantiate, so normally catching would be useless.
      // However, we need to do a try-catch here, as "create" throws an exception.
      catch (Exception e)
      {}

      // Normally we would do a try, but our emulation code only returns either 
      // 1) nothing, or 2) the set list, so we need to make a catch.
      PreparedStatementResultSetHandler pstmtHandler = null;
      pstmtHandler = getPreparedStatementResultSetHandler();
      // Any prepared statement matching SELECT now throws SQLException. The DAO must turn that
      // into a PPMOperationFault carrying DatabaseError rather than let it escape.
      pstmtHandler.prepareThrowsSQLException("SELECT");

      try
      {
         dao.findCsidByHandleAndDomain(handle, domain);
         fail("Failed to throw DatabaseError");
      }
      // We expect to throw a PPMOperationFault with type DatabaseError
      catch(PPMOperationFault pof)
      {
         if(!pof.getFault().equals(PPMFaultCodes.DatabaseError))
            fail("Wrong Fault in PPMOperationFault, should be "
                     + PPMFaultCodes.DatabaseError + ", but got "
                     + pof.getFault());
      }
      catch(Exception e)
      {
         fail("Should have thrown DatabaseError but"
            + "instead threw "
            + e.toString());
      }
   
      // The statement throws instead of completing, so Mockrunner does not record it as executed.
      // The close checks still require the DAO to release its resources on the error path.
      verifySQLStatementNotExecuted(query);
      verifyAllResultSetsClosed();
      verifyAllStatementsClosed();
      verifyConnectionClosed();
      verifyPreparedStatementClosed(query);

   }

   // Test 3: If Database is not accessible, we throw a PPMOperationFault
   public void testGetPhoneParametersByScope_PPMOperationFault()
   {
   	
      DAOFactory factory = DAOFactory.newInstance();
      PublicAddress dao = null;
      
      // We set this, so that accessing the database will fail
      PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.core.test.MockDatabaseConnection");
      
      try 
      {
         dao = (PublicAddress) factory.create("PublicAddressDAO");
      }
      // We've previously tested that we can instantiate, so normally catching would be useless.
      // However, we need to do a try-catch here, as "create" throws an exception.
      catch (Exception e)
      {}

      try
      {
         dao.findCsidByHandleAndDomain(handle, domain);
         fail("Failed to throw PPMOperationFault");
      }
      catch(PPMOperationFault pof)
      {
         if(!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible))
            fail("testGetPhoneParametersByScope_PPMOperationFault: Wrong Fault in PPMOperationFault,"
               + " should be " + PPMFaultCodes.DatabaseNotAccessible 
               + ", but got "+ pof.getFault());
      }
      catch(Exception e)
      {
            fail("Should have thrown PPMOperationFault but instead threw "
               + e.toString());
      }
      

      // Only the not-executed check is made, because no connection or statement should ever have
      // been opened.
      verifySQLStatementNotExecuted(query);


   }
   

   
   private void preparePublicAddressTable()
   {
      PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
      pstmtHandler.setExactMatch(false);
      pstmtHandler.setCaseSensitive(false);  
      
      MockResultSet result = pstmtHandler.createResultSet();
      // addColumn with an array both defines the column and fills its single row, giving one row
      // of handle, domain and csid.
      result.addColumn("handle", new String [] {handle});
      result.addColumn("sip_domain", new String [] {domain});
      result.addColumn("csid", new Integer [] {new Integer(csid)});
      
      ArrayList list = new ArrayList();
      list.add(handle);
      list.add(domain);
      // Passing the parameter list ties this result set to calls that bind exactly handle then
      // domain, in that order.
      pstmtHandler.prepareResultSet(query,result,list);
   }
   
   private void preparePublicAddressExtensionTable()
   {
      PreparedStatementResultSetHandler pstmtHandler = getPreparedStatementResultSetHandler();
      pstmtHandler.setExactMatch(false);
      pstmtHandler.setCaseSensitive(false);      
 
      MockResultSet result = pstmtHandler.createResultSet();
      result.addColumn("handle");
      result.addColumn("sip_domain");
      result.addColumn("primary_handle");
      result.addColumn("csid");
      
      ArrayList list = new ArrayList();
      list.add(handleExtension);
      list.add(domain);
      // Values are all strings, csid included as "1"; "t" is the primary_handle value.
      list.add("t");
      list.add(Integer.toString(csid));
      
      result.addRow(list);
      // Registered without a parameter list, so it is served whatever csid the DAO binds.
      pstmtHandler.prepareResultSet(queryIdentities,result);
   }
   
   public void prepareExtensions()
   {
      // Registers on the mock connection's own handler. Like the other helpers, it disables exact
      // and case-sensitive matching.
      MockConnection connection = getJDBCMockObjectFactory().getMockConnection();
      PreparedStatementResultSetHandler statementHandler = connection.getPreparedStatementResultSetHandler();
      statementHandler.setExactMatch(false);
      
      statementHandler.setCaseSensitive(false);
      MockResultSet ct = statementHandler.createResultSet();
      ct.addColumn("extension");
      
      String [] row1 = {extension};
      ct.addRow(row1);
      // No parameter list, so any extension value bound to this query gets the row containing
      // 1001.
      statementHandler.prepareResultSet(IS_EXTENSION_STATEMENT,ct);
   }
   
   public static Test suite()
   {
      // The TestSuite picks up every public test method of this class by reflection.
      return new TestSuite(TestPublicAddressDAO.class);
   }
   
   public static void main(String [] args)
   {
      TestRunner.run(suite());
   }

}
