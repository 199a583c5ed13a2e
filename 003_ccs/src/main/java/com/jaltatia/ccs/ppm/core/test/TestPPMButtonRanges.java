/*
 * Checks that PPMButtonRanges parses a button range file and returns ranges for each set type. One
 * test loads conf/ButtonRanges and checks two known types plus an unknown type that gets default
 * ranges. The other test loads a second file and expects zeroed ranges for each type it looks up.
 * Both tests call init themselves on the instance from getInstance rather than doing it in setUp.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.common.PPMButtonRanges;
import com.jaltatia.ccs.ppm.common.PPMStationButtonRanges;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestPPMButtonRanges extends TestCase {

    public void testGoodRanges() {
        PPMButtonRanges br = PPMButtonRanges.getInstance();
        br.init("conf/ButtonRanges");
        PPMStationButtonRanges r1 = br.getButtonRanges("4620", null);
        if (r1 == null)
            fail("did not find ranges for set type 4620");
        // 4620 expects normal buttons 1 to 59 and zero for both soft menu key bounds.
        if (r1.getNormalButtonsStart() != 1 ||
                r1.getNormalButtonsEnd() != 59 ||
                r1.getSoftMenuKeysStart() != 0 ||
                r1.getSoftMenuKeysEnd() != 0)
            fail("4620 ranges: " + r1.toString());
        if (r1.toString() == null)
            fail("toString for 4620 returns null");
        PPMStationButtonRanges r2 = br.getButtonRanges("4624", null);
        if (r2 == null)
            fail("did not find ranges for set type 4624");
        // 4624 has fewer normal buttons, 1 to 24, and a soft menu key range of 60 to 71.
        if (r2.getNormalButtonsStart() != 1 ||
                r2.getNormalButtonsEnd() != 24 ||
                r2.getSoftMenuKeysStart() != 60 ||
                r2.getSoftMenuKeysEnd() != 71)
            fail("4624 ranges: " + r2.toString());
        // An unlisted set type must still yield a non-null result, here normal buttons 1 to 129
        // with both soft key bounds at zero.
        PPMStationButtonRanges r3 = br.getButtonRanges("junker", null);
        if (r3 == null)
            fail("did not find default ranges for set type junker");
        if (r3.getNormalButtonsStart() != 1 ||
                r3.getNormalButtonsEnd() != 129 ||
                r3.getSoftMenuKeysStart() != 0 ||
                r3.getSoftMenuKeysEnd() != 0)
            fail("default ranges: " + r3.toString());
    }

    public void testBadFile() {
        PPMButtonRanges br = PPMButtonRanges.getInstance();
        // This file is expected to give non-null ranges with all four bounds at zero for 4612,
        // 4620 and 4621.
        br.init("testTools/testSupport/ButtonRanges2");
        PPMStationButtonRanges r1 = br.getButtonRanges("4612", null);
        if (r1 == null)
            fail("did not find ranges for set type 4612");
        if (r1.getNormalButtonsStart() != 0 ||
                r1.getNormalButtonsEnd() != 0 ||
                r1.getSoftMenuKeysStart() != 0 ||
                r1.getSoftMenuKeysEnd() != 0)
            fail("4612 ranges: " + r1.toString());
        r1 = br.getButtonRanges("4620", null);
        if (r1 == null)
            fail("did not find ranges for set type 4620");
        if (r1.getNormalButtonsStart() != 0 ||
                r1.getNormalButtonsEnd() != 0 ||
                r1.getSoftMenuKeysStart() != 0 ||
                r1.getSoftMenuKeysEnd() != 0)
            fail("4620 ranges: " + r1.toString());
        r1 = br.getButtonRanges("4621", null);
        if (r1 == null)
            fail("did not find ranges for set type 4621");
        if (r1.getNormalButtonsStart() != 0 ||
                r1.getNormalButtonsEnd() != 0 ||
                r1.getSoftMenuKeysStart() != 0 ||
                r1.getSoftMenuKeysEnd() != 0)
            fail("4621 ranges: " + r1.toString());
    }

    public static Test suite() {
        TestSuite __suite = new TestSuite(TestPPMButtonRanges.class);
        return __suite;
    }
    public static void main (String[] args) {
        junit.textui.TestRunner.run (suite ());
    }
}
