/*
 * Checks that PPMOperationFault reports its fault code as the fault string, whether the code is
 * set through setFault or passed to the two-argument constructor. A static flag chooses which way
 * setUp builds the fault.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for PPMOperationFault
 * 
 */

public class TestPPMOperationFault extends TestCase
{
    PPMOperationFault ppmfo;

    /**
     * Static, so it survives between the test instances JUnit creates. It is false only until the
     * first tearDown, so only the first test run gets the setter-built fault.
     */
    static boolean flag = false;

    public void setUp() throws Exception
    {
        super.setUp();
        if (!flag)
        {
            ppmfo = new PPMOperationFault();
            ppmfo.setFault(PPMFaultCodes.InternalError);
        }
        else
        {
            ppmfo =
                new PPMOperationFault(
                    PPMMethodNames.addContact,
                    PPMFaultCodes.ExceededSpeedDialList);
        }
    }

    /**
     * Expects InternalError, the code setUp passes to setFault while flag is still false.
     */
    public void testFaultStringInSetterMethod()
    {
        if (!(ppmfo.getFaultString().equals("InternalError")))
        {
            fail("PPMOperationFualtString not set to faultcode");
        }

    }
    /**
     * Setting flag here sends every later setUp down the constructor path.
     */
    public void tearDown() throws Exception
    {
        ppmfo = null;
        flag = true;

    }

    /**
     * Expects ExceededSpeedDialList, the code the constructor receives once flag is true.
     */
    public void testFaultStringInConstructor()
    {
        if (!(ppmfo.getFaultString().equals("ExceededSpeedDialList")))
        {
            fail("PPMOperationFualtString not set to fault code");
        }

    }

    /**
     * Constructs a TestPPMOperationFault object.
     */
    public TestPPMOperationFault()
    {
    }

    public static Test suite()
    {
        // The tests run in the order they are declared: flag makes the first one take the
        // setter path and the second the constructor path.
        Class c = TestPPMOperationFault.class;
        TestSuite suite = new TestSuite();
        suite.addTest(TestSuite.createTest(c, "testFaultStringInSetterMethod"));
        suite.addTest(TestSuite.createTest(c, "testFaultStringInConstructor"));
        return suite;
    }

    public static void main(String args[])
    {
        TestRunner.run(suite());
    }

}
