package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.core.PPMUtils;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Unit tests for Logging features
 *
 */
public class TestLogging extends TestCase
{
   
	   /**
	    * These tests make no assertions. They pass as long as logging does not throw, whether
	    * given a null exception, a created one or a thrown one.
	    */
	   public void testLogServerError() {
		   // test with a message and no exception
		   PPMUtils.logServerError("Server Log Test", null, "logServerError");
			
		   Exception e = new Exception();
		   // This refreshes the stack trace to this point; the exception itself is never thrown.
		   e.fillInStackTrace();
		   // test with error message and exception
		   PPMUtils.logServerError("ServerLogTest", e, "logServerError");
		   
		   // s has only index 0, so s[1] throws ArrayIndexOutOfBoundsException before charAt runs.
		   // That supplies a genuinely thrown exception to log.
		   String[] s = {"0"};
		   try {
			   @SuppressWarnings("unused")
			char c = s[1].charAt(1);
		   } catch (Exception e11) {
			   PPMUtils.logServerError("Array ServerLogTest", e11, "logServerError");
		   }
	   }

	   public void testLogResourceError() {
		   // test with a message and no exception
		   PPMUtils.logResourceError("Resource Log Test", null, "logMAWSError");
			
		   Exception e = new Exception();
		   e.fillInStackTrace();
		   // test with error message and exception
		   PPMUtils.logResourceError("Resource LogTest", e, "logMAWSError");  
		   
		   PPMUtils.logResourceError("Resource log test", e, "logSMSError");
		   
		   // This uses the same out-of-bounds access as testLogServerError.
		   String[] s = {"0"};
		   try {
			@SuppressWarnings("unused")
			char c = s[1].charAt(1);
		   } catch (Exception e11) {
			   PPMUtils.logServerError("Array ResourceTest", e11, "logSMSError");
		   }
		   
	   }
	   
	   public void testLogDbError() {
		   // test with a message and no exception
		   PPMUtils.logDbError("Db Log Test", null, "logDBError");
		   
		   Exception e = new Exception();
		   e.fillInStackTrace();
		   // test with error message and exception
		   PPMUtils.logDbError("Db LogTest", e, "logDBError");
		   
		   String[] s = {"0"};
		   try {
			   @SuppressWarnings("unused")
			char c = s[1].charAt(1);
		   } catch (Exception e11) {
			   PPMUtils.logServerError("Array DbTest", e11, "logServerError");
		   }
	   }

	//  Test methods must start with the characters "test".
	//  Test methods must be public.
	//  Test methods may not have any arguments.
	//  Test methods must return void.
    static public void main(String[] args) { TestRunner.run(suite()); }
    
    static public Test suite() { return new TestSuite(TestLogging.class);}
}
