/*
 * Exercises PPMMaintenanceData.getMaintenanceData against mock and real phone-parameter DAOs, and
 * checks the count, order, scope, name and value of the MaintenanceData entries it returns. Before
 * each test, setUp initialises PPMPolicy, configures the database connection from the first line
 * of an ini file, and raises logging for the PPM package to DEBUG. Each test then registers a
 * PhoneParametersDAO implementation with DAOFactory, so the installed mock decides what the lookup
 * sees. The fault test swaps in a mock database connection and the real DAO, and expects a
 * PPMOperationFault naming the unreachable database and the getMaintenanceData method.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.MaintenanceDataInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMMaintenanceData;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Tests for core class PPMMaintenanceData
 * 
 */

public class TestPPMMaintenanceData extends TestCase
{

    /**
     * With the mock that has no default parameters and an empty scope, the lookup is expected to
     * succeed and return zero elements.
     */
    public void testNoDefaultNoScope()
    {
        PPMMaintenanceData md = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        // The implementation registered under PhoneParametersDAO decides which DAO the lookup
        // below reads from; every test registers one itself before calling getMaintenanceData.
        DAOFactory factory = DAOFactory.newInstance();
        factory
            .setImplementation(
                "PhoneParametersDAO",
                "com.jaltatia.ccs.ppm.dao.test.MockNoDefaultPhoneParameters");

        try
        {
            mdi = md.getMaintenanceData("ggf", "");
        }
        catch (Exception e)
        {
            // fail throws, so when the lookup throws, the test stops here and mdi is never read
            // while still null.
            fail("testNoDefaultNoScope: failed to get maintenance data "
                + e.toString());
        }

        if (mdi.getNoOfElements() != 0)
        {

            fail("testNoDefaultNoScope: wrong number of elements returned");
        }

    }

    /**
     * Same empty scope, but with the mock that holds default parameters: exactly one element, the
     * default entry, is expected.
     */
    public void testDefaultNoScope()
    {
        PPMMaintenanceData md = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation(
            "PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.test.MockDefaultPhoneParameters");

        try
        {
            mdi = md.getMaintenanceData("ggf", "");
        }
        catch (Exception e)
        {
            fail("testDefaultNoScope: failed to get maintenance "
                + " default data" + e.toString());
        }

        if (mdi.getNoOfElements() != 1)
        {

            fail("testDefaultNoScope: wrong number of elements returned");
        }

    }
    /**
     * Asking for scope2 with the default mock is expected to yield only the single default entry,
     * unchanged: empty scope, name default_community_string and value snmp.mock.com. A scope with
     * no values of its own therefore falls back to the defaults.
     */
    public void testDefaultScopeNoValues()
    {
        PPMMaintenanceData pmd = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        DAOFactory factory = DAOFactory.newInstance();

        factory.setImplementation(
            "PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.test.MockDefaultPhoneParameters");

        try
        {

            mdi = pmd.getMaintenanceData("ggf", "scope2");
        }
        catch (Exception e)
        {
            fail("testDefaultScopeNoValues: failed to get maintenance "
                + "default data" + e.toString());
        }

        if (mdi.getNoOfElements() != 1)
        {

            fail("testDefaultScopeNoValues: wrong number "
                + "of elements returned");
        }
        MaintenanceData[] md = mdi.getMaintenanceDataList();

        // An empty MDScope marks this entry as the default rather than one tied to scope2.
        if (!md[0].getMDScope().equals(""))
        {

            fail("testDefaultScopeNoValues: "
                + "mdScope should be empty,, but mdScope = "
                + md[0].getMDScope());
        }

        if (!md[0].getMDName().equals("default_community_string"))
        {

            fail("testDefaultNoScopeValues: "
                + "mdName should be the same as the default value, "
                + "but mdName = " + md[0].getMDName());
        }

        if (!md[0].getMDValue().equals("snmp.mock.com"))
        {

            fail("testDefaultNoScopeValues: "
                + "mdValue should be the same as the default value, "
                + "but mdValue = " + md[0].getMDValue());
        }

    }

    /**
     * For scope3 two elements are expected, and index 1 must be the scope3 entry
     * new_default_community_string with value new.snmp.mock.com. A scoped entry whose name differs
     * from the default is added beside it rather than replacing it; index 0 is not checked here.
     */
    public void testDefaultScopeNoOverlap()
    {

        PPMMaintenanceData pmd = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation(
            "PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.test.MockDefaultPhoneParameters");

        try
        {
            mdi = pmd.getMaintenanceData("ggf", "scope3");
        }
        catch (Exception e)
        {
            fail("testDefaultScopeNoOverlap: failed to get maintenance "
                + "default data" + e.toString());
        }

        if (mdi.getNoOfElements() != 2)
        {

            fail("testDefaultScopeNoOverlap: "
                + "wrong number of elements returned");
        }
        MaintenanceData[] md = mdi.getMaintenanceDataList();

        if (!md[1].getMDScope().equals("scope3"))
        {

            fail("testDefaultScopeNoOverlap:"
                + " mdScope should be scope3,, but mdScope = "
                + md[1].getMDScope());
        }

        if (!md[1].getMDName().equals("new_default_community_string"))
        {

            fail("testDefaultScopeNoOverlap:"
                + " mdName should be new_community_string, but mdName = "
                + md[1].getMDName());
        }

        if (!md[1].getMDValue().equals("new.snmp.mock.com"))
        {

            fail("testDefaultScopeNoOverlap:"
                + " mdValue should be new.snmp.mock.com, but mdValue = "
                + md[1].getMDValue());
        }
    }

    /**
     * For scope4 exactly one element is expected. It keeps the default name
     * default_community_string but carries scope4 and value changed.snmp.mock.com, so a scoped
     * value with the same name replaces the default instead of adding a second entry.
     */
    public void testDefaultScopeOverlap()
    {

        PPMMaintenanceData pmd = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation(
            "PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.test.MockDefaultPhoneParameters");

        try
        {
            mdi = pmd.getMaintenanceData("ggf", "scope4");
        }
        catch (Exception e)
        {
            fail("testDefaultScopeOverlap: failed to get maintenance "
                + "default data" + e.toString());
        }

        if (mdi.getNoOfElements() != 1)
        {

            fail("testDefaultScopeOverlap: "
                + "wrong number of elements returned");
        }
        MaintenanceData[] md = mdi.getMaintenanceDataList();

        if (!md[0].getMDScope().equals("scope4"))
        {

            fail("testDefaultScopeOverlap:"
                + " mdScope should be scope4,, but mdScope = "
                + md[0].getMDScope());
        }

        if (!md[0].getMDName().equals("default_community_string"))
        {

            fail(
                "testDefaultScopeOverlap:"
                    + " mdName should be the same as the "
                    + "default value, but mdName = "
                    + md[0].getMDName());
        }

        if (!md[0].getMDValue().equals("changed.snmp.mock.com"))
        {

            fail(
                "testDefaultScopeOverlap:"
                    + " mdValue should be the same as the "
                    + "default value, but mdValue = "
                    + md[0].getMDValue());
        }
    }

    /**
     * scope5 mixes both cases, so three elements are expected. Index 0 is the overriding
     * default_community_string under scope5 with value changed.snmp.mock.com, followed by
     * new_default_community_string and then another_new_string. Only index 0 has its scope
     * checked; indexes 1 and 2 are checked by name and value.
     */
    public void testDefaultScopeSomeOverlap()
    {

        PPMMaintenanceData pmd = new PPMMaintenanceData();
        MaintenanceDataInfo mdi = null;

        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation(
            "PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.test.MockDefaultPhoneParameters");

        try
        {
            mdi = pmd.getMaintenanceData("ggf", "scope5");
        }
        catch (Exception e)
        {
            fail("testDefaultScopeSomeOverlap: failed to get maintenance "
                + "default data" + e.toString());
        }

        if (mdi.getNoOfElements() != 3)
        {

            fail("testDefaultScopeSomeOverlap: "
                + "wrong number of elements returned");
        }

        MaintenanceData[] md = mdi.getMaintenanceDataList();

        if (!md[0].getMDScope().equals("scope5"))
        {

            fail("testDefaultScopeSomeOverlap:"
                + " mdScope should be scope5,, but mdScope = "
                + md[0].getMDScope());
        }

        if (!md[0].getMDName().equals("default_community_string"))
        {

            fail("testDefaultScopeSomeOverlap:"
                + " mdName should be the same as the "
                + "default value, but mdName = "
                + md[0].getMDName());
        }

        if (!md[0].getMDValue().equals("changed.snmp.mock.com"))
        {

            fail("testDefaultScopeSomeOverlap:"
                + " mdValue should be the same as the "
                + "default value, but mdValue = "
                + md[0].getMDValue());
        }

        if (!md[1].getMDName().equals("new_default_community_string"))
        {

            fail(
                "testDefaultScopeSomeOverlap:"
                    + " mdName should be the same as the "
                    + "default value, but mdName = "
                    + md[1].getMDName());
        }

        if (!md[1].getMDValue().equals("new.snmp.mock.com"))
        {

            fail(
                "testDefaultScopeSomeOverlap:"
                    + " mdValue should be the same as the "
                    + "default value, but mdValue = "
                    + md[1].getMDValue());
        }
        if (!md[2].getMDName().equals("another_new_string"))
        {

            fail(
                "testDefaultScopeSomeOverlap:"
                    + " mdName should be the same as the "
                    + "default value, but mdName = "
                    + md[2].getMDName());
        }

        if (!md[2].getMDValue().equals("another.snmp.mock.com"))
        {

            fail(
                "testDefaultScopeSomeOverlap:"
                    + " mdValue should be the same as the "
                    + "default value, but mdValue = "
                    + md[2].getMDValue());
        }
    }

    /**
     * The mock database connection set here replaces whatever prepareDB chose during setUp. The
     * lookup must then throw PPMOperationFault carrying DatabaseNotAccessible and the
     * getMaintenanceData method name.
     */
    public void testGetPhoneParametersByScope_PPMOperationFault()
    {
        PPMMaintenanceData pmd = new PPMMaintenanceData();

        PPMUtils.setDatabaseConnectionInterface(
            "com.jaltatia.ccs.ppm."
                + "core.test.MockDatabaseConnection");

        DAOFactory factory = DAOFactory.newInstance();

        // Use the real PhoneParametersDAO rather than a mock one, so the
        // mock database connection produces the fault.
        factory.setImplementation("PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.PhoneParametersDAO");

        try
        {
            pmd.getMaintenanceData("", "grp1");
            // fail throws AssertionFailedError, an Error rather than an Exception, so neither
            // catch below absorbs it and the test fails when no fault is thrown.
            fail("testGetPhoneParametersByScope_PPMOperationFault:"
                + " failed to throw PPMOperationFault");
        }
        catch (PPMOperationFault pof)
        {
            if (!pof.getFault().equals(PPMFaultCodes.DatabaseNotAccessible))
            {
                fail(
                    "testGetPhoneParametersByScope_PPMOperationFault: "
                        + "Wrong Fault in PPMOperationFault, "
                        + "should be "
                        + PPMFaultCodes.DatabaseNotAccessible
                        + ", but got "
                        + pof.getFault());
            }
            if (!pof.getPPMMethod().equals(PPMMethodNames.getMaintenanceData))
            {
                fail(
                    "testGetPhoneParametersByScope_PPMOperationFault: "
                        + "Wrong Method in PPMOperationFault, "
                        + "should be "
                        + PPMMethodNames.getMaintenanceData
                        + ", but got "
                        + pof.getPPMMethod());
            }
        }
        catch (Exception e)
        {
            // Reached only for exceptions other than PPMOperationFault, because the earlier catch
            // takes that type first.
            fail(
                "testGetPhoneParametersByScope_PPMOperationFault: "
                    + "should have thrown PPMOperationFault "
                    + "but instead threw "
                    + e.toString());
        }
    }


    /**
     * load the DB (SES or LFS) connection and attributes
     */
    private void prepareDB()
    {
        // The path is relative, so it resolves against the working directory the tests are started
        // from.
        String filename = "testTools/testSupport/Junit.ini";
        File iniFile = null;
        FileReader fileReader = null;
        BufferedReader reader = null;
        String databaseConnectionInterface = null;
        try
        {
            // A missing file makes FileReader throw. The catch below absorbs this and every other
            // failure in the block, so setUp carries on with whatever connection settings were
            // already in place.
            iniFile = new File(filename);
            fileReader = new FileReader(iniFile);
            reader = new BufferedReader(fileReader);

            int index = 0;
            // Only the first line is read, and the connection interface class name must follow an
            // '=' on it.
            String line = reader.readLine();

            // Read DatabaseConnectionInterface name
            index = line.indexOf("=");
            // Everything after the first '=' is kept and trimmed, so "name =
            // com.jaltatia.ccs.ppm.ses.SESDatabaseConnection" gives the bare SES class name. With
            // no '=', indexOf returns -1 and substring(0) keeps the whole line; an empty file
            // makes line null, and the indexOf call throws into the catch.
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();

            // Only an exact, case-sensitive match on the SES class name takes the pooled data
            // source branch; any other value falls to the LSS settings.
            if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection"
                .equals(databaseConnectionInterface))
            {
                BasicDataSource ds = new BasicDataSource();
                PPMUtils
                    .setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
                ds.setDriverClassName("org.postgresql.Driver");
                ds.setUrl("jdbc:postgresql:mvss");
                ds.setUsername("username");
                ds.setPassword("password");
                // BasicDataSource allows at most 30 active connections, and a caller waiting for a
                // connection gives up after 1000 milliseconds.
                ds.setMaxActive(30);
                ds.setMaxWait((long)1000);

                // The interface class name is set on PPMUtils above, before this lookup fetches
                // the interface that is handed the pool, the mock locator and the name
                // SipDbDataSource.
                DatabaseConnectionInterface dci =
                    DatabaseConnectionSource.getInstance().getInterface();
                dci.setupDataSource(
                    ds,
                    new MockDataSourceLocator(),
                    "SipDbDataSource");
            }
            else
            {
                // Inform PPMUtils class which implementation of the
                // DatabaseConnectionInterface to use
                PPMUtils.setDatabaseConnectionInterface(
                    "com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");

                // Inform PPMUtils class which driver to load
                PPMUtils.setDriverName("org.postgresql.Driver");
                // Inform PPMUtils class which database to attach to
                PPMUtils.setSipDbUrl("/build.xml");
                PPMUtils.setLfsDbUrl("/build.xml");
            }
        }
        catch (Exception e)
        {
            // no action
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the FileReader it wraps, so the
                // FileReader is closed directly only when the BufferedReader was never built.
                if (reader != null)
                {
                    reader.close();
                }
                else if (fileReader != null)
                {
                    fileReader.close();
                }
            }
            catch (Exception e)
            {
                // no action
            }
        }
    }
    private void prepareLogging()
    {
        // Get a logger for the entire PPM package hierarchy
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");

        // Level.toLevel turns the text into DEBUG. This lets debug and all higher levels through
        // for every logger under com.jaltatia.ccs.ppm that sets no level of its own.
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);

    }
    /**
     * JUnit calls this before every test. Policy initialisation comes first, then database and
     * logging setup, so when the ini file can be read, each test starts by reapplying prepareDB's
     * connection choice even if an earlier test replaced it.
     */
    public void setUp() throws Exception
    {
        super.setUp();
        // Initialize the policy code
        PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
        // Initialize the database
        prepareDB();
        // Initialize logging
        prepareLogging();
    }

    /**
     * Constructs a TestPPMMaintenanceData object.
     */
    public TestPPMMaintenanceData()
    {
    }

    /**
     * Builds the suite by reflection from every public void method whose name starts with test.
     */
    public static Test suite()
    {
        return new TestSuite(TestPPMMaintenanceData.class);
    }

    public static void main(String args[])
    {
        TestRunner.run(suite());
    }

}
