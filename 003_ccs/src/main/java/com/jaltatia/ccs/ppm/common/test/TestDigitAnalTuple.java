/*
 * Builds three DigitAnalysisTuple objects from fixed field values and checks that each getter
 * returns exactly what was passed to the constructor. Any mismatch fails with the tuple's own
 * toString text. The three cases differ in their length bounds: two have equal min and max, and
 * the third has a range. suite wraps the class for JUnit 3, and main runs it through the text
 * runner.
 */
package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.DigitAnalysisTuple;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the digit analysis tuple class
 *
 */
public class TestDigitAnalTuple extends TestCase {
  /**
   * First case: min and max are both 4, so the allowed length is a single value.
   */
  private String dig1 = "2"; 
  private int min1 = 4;
  private int max1 = 4;
  private String type1 = "ext";

  private String dig2 = "303538";
  private int min2 = 10;
  private int max2 = 10;
  private String type2 = "aar";

  private String dig3 = "01141";
  private int min3 = 10;
  /**
   * Third case: this is the only tuple where min (10) is below max (18), so it is the one that
   * checks the two bounds are stored separately.
   */
  private int max3 = 18;
  private String type3 = "intl";


  /**
   * construct and test the tuple
   */
  public void testTuple() {	 
	  DigitAnalysisTuple t1 = new DigitAnalysisTuple(dig1, min1,
	                                                 max1, type1);
	  if (t1 == null) {
		  fail("DigitAnalysisTuple t1 not constructed");
	  }



	  DigitAnalysisTuple t2 = new DigitAnalysisTuple(dig2, min2,
			  max2, type2);
	  if (t2 == null) {
		  fail("DigitAnalysisTuple t2 not constructed");
	  }

	  DigitAnalysisTuple t3 = new DigitAnalysisTuple(dig3, min3,
			  max3, type3);
	  if (t3 == null) {
		  fail("DigitAnalysisTuple t3 not constructed");
	  }

	  // Strings are compared with equals and ints with !=. One mismatched field fails the test,
	  // and the message carries the whole tuple so every field can be seen at once.
	  if (t1.getDialedString().equals(dig1) != true || 
			  t1.getMin() != min1 || 
			  t1.getMax() != max1 ||
			  t1.getType().equals(type1) != true) {
		  fail("fault in 1st tuple: " +
				  t1.toString());
	  }
	  if (t2.getDialedString().equals(dig2) != true || 
			  t2.getMin() != min2 || 
			  t2.getMax() != max2 ||
			  t2.getType().equals(type2) != true) {
		  fail("fault in 2nd tuple: " +
				  t2.toString());
	  }
	  if (t3.getDialedString().equals(dig3) != true || 
			  t3.getMin() != min3 || 
			  t3.getMax() != max3 ||
			  t3.getType().equals(type3) != true) {
		  fail("fault in 3rd tuple: " +
				  t3.toString());
	  }

	  // Checks separately that toString yields a value, since the messages above depend on it.
	  if (t3.toString() == null) {
		  fail("toString returns null");
	  }

  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    // JUnit 3 collects each public void method whose name starts with "test"; here that is only
    // testTuple.
    TestSuite suite = new TestSuite(TestDigitAnalTuple.class);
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
