/*
 * Exercises NatFilter address translation. The tests store an internal-to-external pair, look one
 * up with NAT mode on, pass null and an empty string through with the default mode and any text
 * with NAT mode off, and share a filter through PPMUtils. Each test makes a fresh NatFilter in the
 * field.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.core.NatFilter;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.util.Properties;

import junit.framework.TestCase;

/**
 * TestCase extension for testing the NatFilter class
 *
 */
public class TestNatFilter extends TestCase {
	private NatFilter natFilter;
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testSetAddressMatch() {
		
		String orig = "1";
		String dest = "2";
		
		natFilter = new NatFilter();
		// The pair is read back from getAddressMap with the original address as key, so key '1'
		// gives '2'.
		natFilter.setAddressMatch(orig, dest);
		
		Properties map = natFilter.getAddressMap();
		String resultDest = (String)map.get(orig);
		
		assertTrue(resultDest.equals(dest));
	}

	public void testFilterAddress() {
		String internal = "1";
		String external = "2";
		
		natFilter = new NatFilter();
		// With NAT mode on and the map {'1'='2'}, filterAddress('1') is expected to return '2'.
		natFilter.setNatMode(true);
		
		Properties map = new Properties();
		map.put(internal, external);
		
		natFilter.setAddressMap(map);
		String result = natFilter.filterAddress(internal);
		
		assertTrue(result.equals(external));
	}
	
	public void testNullHandling() {
		natFilter = new NatFilter();
		String nullString = natFilter.filterAddress(null);
		assertTrue(nullString == null);
	}
	
	public void testEmptyCharacterString() {
		natFilter = new NatFilter();
		String resultString = natFilter.filterAddress("");
		assertTrue(resultString.equals(""));
	}
	
	public void testNatModeOff() {
		natFilter = new NatFilter();
		natFilter.setNatMode(false);
		
		String testString = "test";
		String resultString = natFilter.filterAddress(testString);
		assertTrue(testString.equals(resultString));
		
	}
	
	/**
	 * Verifies that a NatFilter set via PPMUtils is 
	 * returned by PPMUtils.getNatFilter with the same address map
	 * 
	 */
	public void testPPMUtilsInteraction() {
		
		String internal = "1";
		String external = "2";
		
		natFilter = new NatFilter();
		natFilter.setNatMode(true);
		
		Properties map = new Properties();
		map.put(internal, external);
				
		natFilter.setAddressMap(map);
		
		PPMUtils.setNatFilter(natFilter);

		NatFilter filterRefTwo = PPMUtils.getNatFilter();
		// This compares address maps, not references, so it passes whenever the returned filter
		// carries an equal map.
		assertTrue(filterRefTwo.getAddressMap().equals(natFilter.getAddressMap()));
		
	}
}
