/*
 * Two JUnit tests of the PPM servlet's configuration, run through the mockrunner adapter. The
 * first parses the deployed sesweb.xml with a validating Digester into an InitParametersHolder and
 * checks each init-param value as a string. The second builds a mock servlet config, creates
 * PPMServlet with it, and then checks the sequence of retry intervals handed out by the
 * PPMRetryTimer singleton. setUp raises the ppm logger to DEBUG before each test.
 */
package com.jaltatia.ccs.ppm.test;

import com.jaltatia.ccs.ppm.core.PPMRetryTimer;
import com.mockrunner.mock.web.MockServletConfig;
import com.mockrunner.mock.web.WebMockObjectFactory;
import com.mockrunner.servlet.ServletTestCaseAdapter;
import com.mockrunner.servlet.ServletTestModule;

import java.io.File;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Tests of the PPMServlet initialization parameters, using the mockrunner
 * class ServletTestCaseAdapter.
 */

public class TestPPMServlet extends ServletTestCaseAdapter

{
	 /**
	  * Test that the sesweb.xml initialization parameters have the
	  * expected values.
	  */

	 public void testSESWebXmlInitParameters() throws Exception
	 {
	     // Each public ID is the DOCTYPE identifier a web.xml may declare; registering it with a
	     // local DTD lets the validating parser check the file without fetching the DTD over the
	     // network.
	     String WebDtdPublicId_22 = "-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN";
	     String WebDtdResourcePath_22 = "/javax/servlet/resources/web-app_2_2.dtd";
	     String WebDtdPublicId_23 = "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN";
	     String WebDtdResourcePath_23 = "/javax/servlet/resources/web-app_2_3.dtd";
	     URL url = null;
	     Digester webDigester = new Digester();
	     webDigester.setValidating(true);
	     // The DTDs are loaded as resources from the classpath (through a class of the class path:
	     // since Java 9 a JDK class such as URL finds only its own module's resources)
	     url = TestPPMServlet.class.getResource(WebDtdResourcePath_22);
	     // getResource returns null when the DTD is not on the classpath, and url.toString then
	     // throws, failing the test before parsing starts.
	     webDigester.register(WebDtdPublicId_22, url.toString());
	     url=TestPPMServlet.class.getResource(WebDtdResourcePath_23);
	     webDigester.register(WebDtdPublicId_23, url.toString());
	     // The holder created at the root element becomes the object that parse returns.
	     webDigester.addObjectCreate("web-app",
	             InitParametersHolder.class);
	     // Each init-param calls addParameter with the param-name text as argument 0 and the
	     // param-value text as argument 1. The params of every servlet element land in the same
	     // holder, so a name repeated across servlets makes addParameter throw and the parse fail.
	     webDigester.addCallMethod("web-app/servlet/init-param", "addParameter", 2);
	     webDigester.addCallParam("web-app/servlet/init-param/param-name", 0);
	     webDigester.addCallParam("web-app/servlet/init-param/param-value", 1);
	     // The relative path resolves against the working directory, so the test has to run from
	     // the directory that holds testTools.
	     File input = new File("./testTools/testSupport/servlet/sesweb.xml");
	     InitParametersHolder params
	     	= (InitParametersHolder)webDigester.parse(input);
	    // Each value is compared as the exact string read from the XML; numbers are not parsed
	    // here.
	    assertEquals("/usr/share/jakarta-tomcat-4.1.27/webapps/axis/WEB-INF/classes/log4j.properties",
	    			 params.getParameter("log4j-file"));
	    assertEquals("15",params.getParameter("ppmLogWaitTimer"));
	    assertEquals("com.jaltatia.ccs.ppm.ses.SESMaintenance",
	    			 params.getParameter("MaintenanceInterface"));
	    assertEquals("90",params.getParameter("dataCleanUpInterval"));
	    assertEquals("3",params.getParameter("log4j-watch-timer"));
	    assertEquals("false",params.getParameter("natMode"));
	    assertEquals("4086",params.getParameter("localMawsPort"));
	    assertEquals("60",params.getParameter("nonceAge"));
	    assertEquals("3",params.getParameter("cacheReloadWaitTime"));
	    assertEquals("/usr/impress/sip-server/etc/ButtonRanges",
	    			 params.getParameter("buttonFile"));
	    assertEquals("300",params.getParameter("maxDigitTerms"));
	    assertEquals("10",params.getParameter("mawsWaitTime"));
	    assertEquals("4085",params.getParameter("localSmsPort"));
	    assertEquals("/usr/impress/sip-server/etc/LabelData",
	    			 params.getParameter("labelFile"));
	    assertEquals("8000",params.getParameter("deviceDataSizeLimit"));
	    assertEquals("/usr/impress/sip-server/bin/res-status",
	    			 params.getParameter("statusCommand"));
	    assertEquals("/usr/impress/sip-server/etc/Devicecap",
	    			 params.getParameter("devicecapFile"));
	    assertEquals("8",params.getParameter("retryInterval"));
	    assertEquals("SES",params.getParameter("PlatformTarget"));
	    assertEquals("4",params.getParameter("esWaitTime"));
	    assertEquals("10",params.getParameter("userDeviceLimit"));
	    assertEquals("1000",params.getParameter("MaxWait"));
	    assertEquals("10",params.getParameter("userDataLimit"));
	    assertEquals("60",params.getParameter("retryStart"));
	    assertEquals("on",params.getParameter("ringerDefault"));
	    assertEquals("15",params.getParameter("requestThreshold"));
	    assertEquals("/usr/impress/sip-server/etc/ccs.conf",
	    			 params.getParameter("ccsConf"));
	    assertEquals("org.postgresql.Driver",
	    			 params.getParameter("DbDriverName"));
	    assertEquals("vertical",params.getParameter("dialplanTruncation"));
	    assertEquals("2",params.getParameter("cacheFaultWaitTime"));
	    assertEquals("20",params.getParameter("smsWaitTime"));
	    // Here null is the literal four-letter text in the file, not a missing entry.
	    assertEquals("null",params.getParameter("SwitchDataInterface"));
	    assertEquals("/usr/impress/sip-server/etc/Fnudata",
	    			 params.getParameter("fnuFile"));
	    assertEquals("30",params.getParameter("MaxActive"));
	    assertEquals("03:27",params.getParameter("cacheRefreshTime"));
	    assertEquals("5",params.getParameter("retryIncrement"));
	    assertEquals("18",params.getParameter("smsPoolMaxWait"));
	    assertEquals("jdbc:postgresql:mvss",
	    			 params.getParameter("DbURL"));
	    // A real null, because userThreshold is absent from the file and the holder never stores
	    // null values.
	    assertEquals(null,params.getParameter("userThreshold"));
	 }

	/**
	 * Test that the PPMRetryTimer configured by PPMServlet returns
	 * the expected sequence of retry intervals.
	 */
	
	public void testPPMRetryTimerParameters()
	{
	    // Mock up a servlet configuration and have an instance of
        // PPMServlet configured according to it.
        
	    WebMockObjectFactory mockFactory = new WebMockObjectFactory();
	    // The config comes from the same factory the test module is built from below, so these
	    // init parameters must be set before createServlet runs.
	    MockServletConfig config = mockFactory.getMockServletConfig();
	    // PPM retry timer parameters; the resulting intervals are checked below.
	    int retryStart    = 10;
	    int retryIncrement= 5;
	    int retryInterval = 10;
	    // The three retry values are passed as strings that repeat the locals above. The expected
	    // sequence at the end was written for 10, 5 and 10, so changing any of them means changing
	    // those assertions.
	    config.setInitParameter("retryStart", "10");
	    config.setInitParameter("retryIncrement", "5");
	    config.setInitParameter("retryInterval", "10");
	    config.setInitParameter("requestThreshold", "15");
	    config.setInitParameter("ringerDefault", "on");
	    config.setInitParameter("nonceAge", "60");
	    config.setInitParameter("log4j-file", "./testTools/testSupport/servlet/log4j.properties");
	    config.setInitParameter("log4j-watch-timer", "3");
	    config.setInitParameter("fnuFile", "./testTools/testSupport/servlet/Fnudata");
	    config.setInitParameter("labelFile", "./testTools/testSupport/servlet/LabelData");
	    config.setInitParameter("devicecapFile", "./testTools/testSupport/servlet/Devicecap");
	    config.setInitParameter("ccsConf",  "./testTools/testSupport/servlet/ccs.conf");
	    config.setInitParameter("statusCommand",  "/usr/impress/sip-server/bin/res-status");
	    config.setInitParameter("cacheRefreshTime",  "03:27");
	    config.setInitParameter("mawsWaitTime", "10");
	    config.setInitParameter("localMawsPort", "4086");
	    config.setInitParameter("smsWaitTime", "20");
	    config.setInitParameter("smsPoolMaxWait", "18");
	    config.setInitParameter("localSmsPort", "4085");
	    config.setInitParameter("esWaitTime", "4");
	    config.setInitParameter("cacheFaultWaitTime", "2");
	    config.setInitParameter("cacheReloadWaitTime", "3");
	    config.setInitParameter("DbDriverName", "org.postgresql.Driver");
	    config.setInitParameter("DbURL", "jdbc:postgresql:mvss");
	    config.setInitParameter("MaxActive", "30");
	    config.setInitParameter("MaxWait", "1000");
	    config.setInitParameter("ppmLogWaitTimer", "15");
	    config.setInitParameter("maxDigitTerms", "300");
	    config.setInitParameter("dialplanTruncation", "vertical");
	    config.setInitParameter("PlatformTarget", "SES");
	    config.setInitParameter("SwitchDataInterface", "null");
	    // Points the servlet at the stub maintenance class in this package instead of the SES
	    // maintenance class that sesweb.xml names.
	    config.setInitParameter("MaintenanceInterface", 
	            "com.jaltatia.ccs.ppm.test.DummyPPMMaintenance");
	    config.setInitParameter("buttonFile", "./testTools/testSupport/servlet/ButtonRanges");
	    config.setInitParameter("userDeviceLimit", "10");
	    config.setInitParameter("userDataLimit", "10");
	    config.setInitParameter("dataCleanUpInterval", "90");
	    config.setInitParameter("deviceDataSizeLimit", "8000");
	    config.setInitParameter("natMode", "false");
	    config.setServletName("PPMServlet");
	    ServletTestModule servletModule = new ServletTestModule(mockFactory);
	    setServletTestModule(servletModule);
	    // createServlet instantiates PPMServlet and runs its init with the mock config; the
	    // assertions below rely on that init having configured the retry timer.
	    createServlet(com.jaltatia.ccs.ppm.PPMServlet.class);
	    // The interval grows from 10 by 5 up to 60, then starts again at 10
	    assertEquals(10, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(15, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(20, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(25, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(30, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(35, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(40, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(45, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(50, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(55, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(60, PPMRetryTimer.getInstance().getTimerValue());
	    // Eleven values from 10 to 60 make one cycle; the next five calls check that the second
	    // cycle repeats the first.
	    assertEquals(10, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(15, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(20, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(25, PPMRetryTimer.getInstance().getTimerValue());
	    assertEquals(30, PPMRetryTimer.getInstance().getTimerValue());
	}

	/**
	 * Sets the ppm package logger to DEBUG so that debug-level messages from that package are not
	 * filtered by logger level.
	 */
	private void prepareLogging()
	{
		Logger l = Logger.getLogger("com.jaltatia.ccs" + ".ppm");
		Level tLevel = Level.toLevel("DEBUG");
		l.setLevel(tLevel);
	}

	/**
	 * JUnit calls setUp before each test; the adapter's own setUp runs first, then logging is
	 * raised.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		prepareLogging();
	}

	/**
	 * Builds a suite from each public void method of this class whose name starts with test.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite(TestPPMServlet.class);
		return suite;
	}
	
	/**
	 * Runs the suite with the JUnit text runner, printing results to standard output.
	 */
	public static void main( String[] args )
	{
		TestRunner.run( suite() );
	}
}
