package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.LFSStation;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the LFS station class
 *
 */
public class TestLFSStn extends TestCase {
  private int SID = 37;
  private String EXT = "5382899";
  private String TYPE = "4602+";
  
  /**
   * construct and test the station
   */
  public void testStation() {	 
	  // Idle and bridged preferences get different values, "n" and "y", so swapped getters are
	  // caught.
	  LFSStation stn = new LFSStation(SID, EXT, TYPE, "n", "y");
	  if (stn == null) {
		  fail("could not create LFSStation object");
	  }
	  // The preferences are stored and compared as strings here, unlike the booleans in
	  // PPMStationData.
	  if (stn.getStationId() != SID || 
			  stn.getExtension().equals(EXT) != true ||
			  stn.getStationType().equals(TYPE) != true ||
			  stn.getIdleAppearancePreference().equals("n") != true ||
			  stn.getBridgedAppearancePreference().equals("y") != true) {
		  fail("unexpected data: " + stn.toString());
	  }
	  if (stn.toString() == null) {
		  fail("toString returns null");
	  }
  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    TestSuite suite = new TestSuite(TestLFSStn.class);
    return suite;
  }

  /**
   * main routine for command line execution
   * @param args not used
   */
  public static void main(String[] args) {
    TestRunner.run(suite());
  }
}
