/*
 * Exercises PPMStationData in two tests. testNormal fills a station through its setters and three
 * PPMButtonTuple objects, then reads everything back. testDefaults checks what a new object
 * returns before anything is set. Buttons go in through addButtonTuple and come out as a raw
 * ArrayList from getButtons. testNormal relies on that list keeping insertion order, reading
 * positions 0, 1 and 2 as t1, t2 and t3. The button values repeat those of the button tuple test,
 * so the same field checks also prove that tuples survive being stored in the station.
 */
package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.PPMButtonTuple;
import com.jaltatia.ccs.ppm.common.PPMStationData;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the PPM station data class
 *
 */
public class TestPPMStationData extends TestCase {

  private String BTN1T = "call-appr";
  private int BTN1L = 1;
  /**
   * Kept null so the later check can confirm that a null subfield comes back unchanged through the
   * station's button list.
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
   * testing
   */
  public void testNormal() {
	  PPMStationData sd1 = new PPMStationData();
	  if (sd1 == null) {
	  	fail("PPMStationData sd1 not constructed");
	  }
	  // All scalar fields are set before any check. The two appearance preferences take booleans
	  // here, and testDefaults expects both to start as false.
	  sd1.setStationType("4620");
	  sd1.setAutoAnswerType("none");
	  sd1.setIdleAppearancePreference(true);
	  sd1.setBridgedAppearancePreference(true);
	  sd1.setMessageWaitingExtension("5382899");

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
	  
	  // The order of these calls matters: the checks below take list index 0 as t1, index 1 as t2
	  // and index 2 as t3.
	  sd1.addButtonTuple(t1);
	  sd1.addButtonTuple(t2);
	  sd1.addButtonTuple(t3);

	  if (sd1.getStationType().equals("4620") != true ||
	      sd1.getAutoAnswerType().equals("none") != true ||
	      sd1.getIdleAppearancePreference() != true ||
	      sd1.getBridgedAppearancePreference() != true ||
	      sd1.getMessageWaitingExtension().equals("5382899") != true) {
	  	fail("unexpected data in sd1: " + sd1.toString());
	  }

	  // getButtons returns a raw ArrayList, so each element comes back as Object and must be cast
	  // before its getters can be called.
	  ArrayList bl = sd1.getButtons();
	  if (bl == null) {
	      fail("sd1 returns null button list");
	  }
	  // Requiring exactly 3 catches both a dropped add and an add stored twice.
	  if (bl.size() != 3) {
	  		fail("button list in sd1 unexpected size: " + bl.size());
	  }
	  PPMButtonTuple btn1 = (PPMButtonTuple) bl.get(0);
	  PPMButtonTuple btn2 = (PPMButtonTuple) bl.get(1);
	  PPMButtonTuple btn3 = (PPMButtonTuple) bl.get(2);

	  // These are the same field checks as in the button tuple test. Null subfields are again
	  // compared by reference to avoid calling equals on null.
	  if (btn1.getButtonLocation() != BTN1L || 
	  		btn1.getButtonType().equals(BTN1T) != true ||
	  		btn1.getSubfield1() != null ||
	  		btn1.getSubfield2().equals(BTN1S2) != true ||
	  		btn1.getSubfield3().equals(BTN1S3) != true) {
	  	fail("fault in 1st tuple: " +
	    btn1.toString());
	  }
	  if (btn2.getButtonLocation() != BTN2L || 
	  		btn2.getButtonType().equals(BTN2T) != true ||
	  		btn2.getSubfield1().equals(BTN2S1) != true ||
	  		btn2.getSubfield2().equals(BTN2S2) != true ||
	  		btn2.getSubfield3().equals(BTN2S3) != true) {
	  	fail("fault in 2nd tuple: " +
	    btn2.toString());
	  }
	  if (btn3.getButtonLocation() != BTN3L || 
	  		btn3.getButtonType().equals(BTN3T) != true ||
	  		btn3.getSubfield1().equals(BTN3S1) != true ||
	  		btn3.getSubfield2() != null ||
	  		btn3.getSubfield3() != null) {
	  	fail("fault in 3rd tuple: " +
	    btn3.toString());
	  }
	  
	  // This confirms that toString works on a station that holds buttons, which the earlier
	  // failure message depends on.
	  if (sd1.toString() == null) {
	    fail("toString returned null");
	  }

  }

  /**
   * Checks a freshly constructed object with no setters called. Every String field must be null,
   * both booleans false, and the button list empty.
   */
  public void testDefaults() {
	  PPMStationData sd2 = new PPMStationData();
	  if (sd2 == null) {
	  	fail("PPMStationData sd2 not constructed");
	  }
	  if (sd2.getStationType() != null ||
	      sd2.getAutoAnswerType() != null ||
	      sd2.getIdleAppearancePreference() != false ||
	      sd2.getBridgedAppearancePreference() != false ||
	      sd2.getMessageWaitingExtension() != null) {
	  	fail("unexpected data in sd2: " + sd2.toString());
	  }
	  // The list must exist even before any button is added, so callers can call size or iterate
	  // without a null check.
	  ArrayList bl = sd2.getButtons();
	  if (bl == null) {
	      fail("sd2 returns null button list");
	  }
	  if (bl.size() != 0) {
	  		fail("button list in sd2 unexpected size: " + bl.size());
	  }
  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    // The suite collects both testNormal and testDefaults.
    TestSuite suite = new TestSuite(TestPPMStationData.class);
    return suite;
  }

  /**
   * main routine for command line execution
   * @param args not used
   */
  public static void main(String[] args) {
    // Runs both tests from the command line through the JUnit text runner.
    TestRunner.run(suite());
  }

}
