package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.PPMStationButtonRanges;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the Button Range class
 *
 */
public class TestPPMSBR extends TestCase {

  /**
   * testing
   */
  public void testNormal() {
    // These are two adjacent ranges: normal buttons 1-34, then soft menu keys 35-48. All four
    // bounds differ, so a getter returning the wrong bound fails.
    short NS = 1;
    short NE = 34;
    short SS = 35;
    short SE = 48;

	  // Argument order is normal start, normal end, soft start, soft end.
	  PPMStationButtonRanges sbr = new PPMStationButtonRanges(NS, NE, SS, SE);
	  
	  if (sbr == null) {
		  fail("could not construct PPMStationButtonRanges");
	  }
	  
	  if (sbr.getNormalButtonsStart() != NS ||
			  sbr.getNormalButtonsEnd()   != NE ||
			  sbr.getSoftMenuKeysStart()  != SS ||
			  sbr.getSoftMenuKeysEnd()    != SE) {
		  fail("unexpected data: " + sbr.toString());
	  }
	  
	  if (sbr.toString() == null) {
		  fail("toString returns null");
	  }

  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    TestSuite suite = new TestSuite(TestPPMSBR.class);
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
