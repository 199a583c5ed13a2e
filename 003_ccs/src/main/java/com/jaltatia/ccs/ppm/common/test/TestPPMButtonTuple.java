/*
 * Constructs three PPMButtonTuple objects, reads each field back through its getters, and fails on
 * the first difference. The cases differ in which subfields are null. The first has subfield1
 * null, the second fills all three, and the third has subfields 2 and 3 null. Together they cover
 * null and non-null values in every subfield position. suite and main let JUnit 3 run the class
 * alone or inside a larger suite.
 */
package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.PPMButtonTuple;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the PPM button tuple class
 *
 */
public class TestPPMButtonTuple extends TestCase {
  private String BTN1T = "call-appr";
  private int BTN1L = 1;
  /**
   * A null subfield is expected to come back as null, so it is checked with != null rather than
   * equals.
   */
  private String BTN1S1 = null;
  private String BTN1S2 = "n";
  private String BTN1S3 = "r";

  private String BTN2T = "brdg-appr";
  private int BTN2L = 2;
  private String BTN2S1 = "34";
  private String BTN2S2 = "2005";
  private String BTN2S3 = "n";

  private String BTN3T = "autodial";
  private int BTN3L = 48;
  private String BTN3S1 = "5382899";
  private String BTN3S2 = null;
  private String BTN3S3 = null;

  /**
   * construct and test the tuple
   */
  public void testTuple() {	 
	  // The constructor takes location first, then type, then subfields 1 to 3, which is not the
	  // order the fields are declared above.
	  PPMButtonTuple t1 = new PPMButtonTuple(BTN1L, BTN1T, 
	  		                                   BTN1S1, BTN1S2, BTN1S3);
	  if (t1 == null) {
	  	fail("PPMButtonTuple t1 not constructed");
	  }


	  PPMButtonTuple t2 = new PPMButtonTuple(BTN2L, BTN2T, 
	      BTN2S1, BTN2S2, BTN2S3);
	  if (t2 == null) {
	  	fail("PPMButtonTuple t2 not constructed");
	  }

	  PPMButtonTuple t3 = new PPMButtonTuple(BTN3L, BTN3T, 
	      BTN3S1, BTN3S2, BTN3S3);
	  if (t3 == null) {
	  	fail("PPMButtonTuple t3 not constructed");
	  }

	  // Null subfields are compared by reference because calling equals on a null getter result
	  // would throw NullPointerException instead of failing with the tuple text.
	  if (t1.getButtonLocation() != BTN1L || 
	  		t1.getButtonType().equals(BTN1T) != true ||
	  		t1.getSubfield1()     != null ||
	  		t1.getSubfield2().equals(BTN1S2) != true ||
	  		t1.getSubfield3().equals(BTN1S3) != true) {
	  	fail("fault in 1st tuple: " +
	    t1.toString());
	  }
	  if (t2.getButtonLocation() != BTN2L || 
	  		t2.getButtonType().equals(BTN2T) != true ||
	  		t2.getSubfield1().equals(BTN2S1) != true ||
	  		t2.getSubfield2().equals(BTN2S2) != true ||
	  		t2.getSubfield3().equals(BTN2S3) != true) {
	  	fail("fault in 2nd tuple: " +
	    t2.toString());
	  }
	  // In the third tuple only subfield1 is set, so it is the only subfield tested with equals.
	  if (t3.getButtonLocation() != BTN3L || 
	  		t3.getButtonType().equals(BTN3T) != true ||
	  		t3.getSubfield1().equals(BTN3S1) != true ||
	  		t3.getSubfield2() != null ||
	  		t3.getSubfield3() != null) {
	  	fail("fault in 3rd tuple: " +
	    t3.toString());
	  }

	  // This check separately confirms that toString returns something, since every failure
	  // message above relies on it.
	  if (t3.toString() == null) {
	  	fail("toString returns null");
	  }

  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    // The suite picks up testTuple, the only method whose name starts with "test".
    TestSuite suite = new TestSuite(TestPPMButtonTuple.class);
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
