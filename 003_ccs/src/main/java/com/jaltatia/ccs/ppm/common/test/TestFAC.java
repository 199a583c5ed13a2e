package com.jaltatia.ccs.ppm.common.test;

import com.jaltatia.ccs.ppm.common.FeatureAccessCodes;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * test out the feature access codes object
 *
 */
public class TestFAC extends TestCase {
  /**
   * The four codes all differ, including the non-digit "*123", so a getter reading the wrong field
   * fails the comparison below.
   */
  private String AAR = "8";
  private String ARS1 = "9";
  private String ARS2 = "*123";
  private String ARSLOC = "987654";

  
  /**
   * construct and test the object
   */
  public void testFAC() {	 
	  FeatureAccessCodes fac = new FeatureAccessCodes();

	  if (fac == null) {
		  fail("PPMButtonTuple t1 not constructed");
	  }

	  // This must run before any setter, because it checks that a fresh object starts with all
	  // four codes null.
	  if (fac.getAarFac() != null ||
			  fac.getArs1Fac() != null ||
			  fac.getArs2Fac() != null ||
			  fac.getLocationBasedArsFac() != null) {
	  		fail("all should be null, but returned " + fac.toString());
	  }


	  fac.setAarFac(AAR);
	  fac.setArs1Fac(ARS1);
	  fac.setArs2Fac(ARS2);
	  fac.setLocationBasedArsFac(ARSLOC);

	  // equals is called on the getter results, so a null return would throw NullPointerException
	  // rather than reach fail.
	  if (fac.getAarFac().equals(AAR) != true ||
			  fac.getArs1Fac().equals(ARS1) != true ||
			  fac.getArs2Fac().equals(ARS2) != true ||
			  fac.getLocationBasedArsFac().equals(ARSLOC) != true) {
		  fail("returned unexpected data: " + fac.toString());
	  }
	  

	  if (fac.toString() == null) {
		  fail("toString returns null");
	  }

  }

  /**
   * create the unit test jUnit suite
   * @return the Test suite
   */
  public static Test suite () {
    TestSuite suite = new TestSuite(TestFAC.class);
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
