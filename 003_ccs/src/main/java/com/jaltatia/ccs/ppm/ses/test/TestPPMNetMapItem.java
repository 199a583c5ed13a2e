/*
 * Checks that PPMNetMapItem matches an integer range inclusively at both ends and returns its
 * region for matching values. The test probes each endpoint, one step inside and one step outside
 * the range, then reads the region back.
 */
package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.ses.PPMNetMapItem;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestPPMNetMapItem extends TestCase {

	/**
	 * Test:
	 * checkIP4Match()
	 * getRegion()
	 */
	public void testNetMap() {
		int a1 = 1000;
		int a2 = 2000;
		int myRegion = 7;
		// With bounds 1000 and 2000, both 1000 and 2000 must give region 7, while 999 and 2001
		// must give any other value.
		PPMNetMapItem nmi = new PPMNetMapItem(a1, a2, myRegion);
		if (nmi.checkIP4Match(a1+1) != myRegion)
			fail("checkIP4Match thinks " + (a1+1) + " is not in range");
		if (nmi.checkIP4Match(a1) != myRegion)
			fail("checkIP4Match thinks " + a1 + " is not in range");
		if (nmi.checkIP4Match(a2-1) != myRegion)
			fail("checkIP4Match thinks " + (a2-1) + " is not in range");
		if (nmi.checkIP4Match(a2) != myRegion)
			fail("checkIP4Match thinks " + a2 + " is not in range");
		if (nmi.checkIP4Match(a1-1) == myRegion)
			fail("checkIP4Match thinks " + (a1-1) + " is in range");
		if (nmi.checkIP4Match(a2+1) == myRegion)
			fail("checkIP4Match thinks " + (a2+1) + " is in range");
		
		int region = nmi.getRegion();
		if (region != myRegion)
			fail("getRegion returned " + region);
	}

	public static Test suite() {
		return new TestSuite(TestPPMNetMapItem.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
