/*
 * Checks that PPMButtonModule.processButtonLocation shifts button locations as expected for
 * several station set types. Each public test pairs the locations before the shift with the
 * expected locations after it and passes both to a shared helper. The helper gets the set type's
 * ranges from PPMButtonRanges.getInstance(), takes their adjustment list and compares each shifted
 * location with the expected one by index. setUp loads conf/ButtonRanges and turns on DEBUG
 * logging before every test, so the results depend on that file's contents.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.common.PPMStationButtonRanges;
import com.jaltatia.ccs.ppm.core.PPMButtonModule;

import java.util.ArrayList;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestPPMButtonModule extends TestCase {
    public void testProcessButtonLocation4620()
    {
        // For 4620 every location is expected to come back unchanged.
        int[] buttonLocationBeforeShift = new int[] {1, 24, 35, 58, 59};
        int[] buttonLocationAfterShift = new int[] {1, 24, 35, 58, 59};
        
        testProcessButtonLocation("4620", buttonLocationBeforeShift, buttonLocationAfterShift);
    }
    
    public void testProcessButtonLocation4620SIP()
    {
        int[] buttonLocationBeforeShift = new int[] {1, 24, 35, 58, 59};
        // For 4620SIP, 35 and 58 are expected to drop by ten to 25 and 48, while 1, 24 and 59 stay
        // the same.
        int[] buttonLocationAfterShift = new int[] {1, 24, 25, 48, 59};
        
        testProcessButtonLocation("4620SIP", buttonLocationBeforeShift, buttonLocationAfterShift);
    }

    public void testProcessButtonLocation9600SIP()
    {
        int[] buttonLocationBeforeShift = new int[] {1, 24, 35, 58, 59};
        int[] buttonLocationAfterShift = new int[] {1, 24, 25, 48, 59};
        
        testProcessButtonLocation("9600SIP", buttonLocationBeforeShift, buttonLocationAfterShift);
    }
    
    public void testProcessButtonLocation96X0SIP()
    {
        int[] buttonLocationBeforeShift = new int[] {1, 24, 35, 58, 59, 74, 78, 79, 86, 87, 129, 130};
        // Along with the 4620SIP shifts, 74, 78 and 87 are expected to become 49, 53 and 54, 129
        // to become 96, and 79, 86 and 130 to stay unchanged.
        int[] buttonLocationAfterShift = new int[] {1, 24, 25, 48, 59, 49, 53, 79, 86, 54, 96, 130};
        
        for (int i = 1; i <= 5; i++) { // test including 9610, 9620, 9630, 9640, 9650
            // With i equal to 3, this builds "9630SIP".
            String setType = "96" + Integer.toString(i) + "0SIP";
            testProcessButtonLocation(setType, buttonLocationBeforeShift, buttonLocationAfterShift);
        }
    }

    public void testProcessButtonLocation16CCSIP()
    {
        int[] buttonLocationBeforeShift = new int[] {1, 16};
        int[] buttonLocationAfterShift = new int[] {1, 16};
        
        testProcessButtonLocation("16CCSIP", buttonLocationBeforeShift, buttonLocationAfterShift);
    }

    public void testProcessButtonLocationUnknown()
    {
        int[] buttonLocationBeforeShift = new int[] {1, 24, 35, 58, 59, 74, 78, 79, 86, 87, 129, 130};
        // An unrecognised set type is expected to shift exactly as the 96X0SIP types do, so the
        // ranges returned for it must carry those same adjustments.
        int[] buttonLocationAfterShift = new int[] {1, 24, 25, 48, 59, 49, 53, 79, 86, 54, 96, 130};
        
        testProcessButtonLocation("Unknown", buttonLocationBeforeShift, buttonLocationAfterShift);
    }
    
    private void testProcessButtonLocation(String setType, int[] buttonLocationBeforeShift, int[] buttonLocationAfterShift)
    {
        // The two arrays are read pairwise by index, so different lengths would misalign the
        // expectations or run past the end of one array.
        assertEquals("Non equal array sizes of before and after button location arrays",
                buttonLocationBeforeShift.length,
                buttonLocationAfterShift.length
                );
        
        // Get the button range information for the specified set type
        PPMStationButtonRanges buttonRanges
            = PPMButtonRanges.getInstance().getButtonRanges(setType, null);
        assertNotNull("No PPMStationButtonRanges for " + setType, buttonRanges);
        
        // Get the button adjustment information
        ArrayList adjustments = buttonRanges.getButtonAdjustment();
        
        // Check adjustments for specified set type.
        int buttonLoc = 0;
        for (int i = 0; i < buttonLocationBeforeShift.length; i++) {
            // Each location is shifted separately against the same adjustment list, and the result
            // at index i must equal the expected value at index i.
            buttonLoc = PPMButtonModule.processButtonLocation(
                    adjustments, buttonLocationBeforeShift[i]);
            assertEquals(buttonLocationAfterShift[i], buttonLoc);
        }
    }
    
    /**
     * JUnit runs this before each test method, so each test starts with freshly loaded ranges and
     * DEBUG logging.
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        
        prepareLogging();
        prepareButtonRanges();
    }
    
    private void prepareLogging()
    {
        // Setting the level on the package logger lets descendant loggers that have no level of
        // their own emit debug messages.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    private void prepareButtonRanges()
    {
        PPMButtonRanges.getInstance().init("conf/ButtonRanges");
    }

    public static Test suite() {
        TestSuite __suite = new TestSuite(TestPPMButtonModule.class);
        return __suite;
    }
    public static void main (String[] args) {
        junit.textui.TestRunner.run (suite ());
    }
}
