package com.jaltatia.ccs.ppm.ses.test;

import com.jaltatia.ccs.ppm.ses.PPMRefresh;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * PPMRefresh is a singleton, so every test here works on the same instance. init returns the time
 * of the next scheduled refresh.
 */
public class TestPPMRefresh extends TestCase {
	/**
	 * Test:
	 * init() - time parsing on "garbage" input
	 * 
	 * This test verifies that:
	 * - we properly schedule the next update for tomorrow at midnight when
	 *   the refresh_time data is corrupt
	 */
	public void testJunk() {
		PPMRefresh reefer = PPMRefresh.getInstance();
		String timeOfNextUpdate = "junk";
		GregorianCalendar ref = new GregorianCalendar();
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		// Invalid input must fall back to 00:00 on the next day. For example, a run at 14:30 on
		// the 5th expects 00:00 on the 6th.
		ref.add(Calendar.DATE, 1);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != 0) ||
			(cal.get(Calendar.MINUTE) != 0) )
			/** incorrect time conversion **/
			fail("junk time string not converted properly");
	}

	/**
	 * Test:
	 * init() - time parsing on "out-of-bounds" low-end input
	 * 
	 * This test verifies that:
	 * - we properly schedule the next update for tomorrow at midnight when
	 *   the refresh_time data is corrupt
	 */
	public void testBoundsLow() {
		PPMRefresh reefer = PPMRefresh.getInstance();
		// Each field is one below its lowest valid value, 0.
		String timeOfNextUpdate = "-1:-1";
		GregorianCalendar ref = new GregorianCalendar();
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		ref.add(Calendar.DATE, 1);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != 0) ||
			(cal.get(Calendar.MINUTE) != 0) )
			/** incorrect time conversion **/
			fail("low-end out-of-bounds not converted properly");
	}

	/**
	 * Test:
	 * init() - time parsing on "out-of-bounds" high-end input
	 * 
	 * This test verifies that:
	 * - we properly schedule the next update for tomorrow at midnight when
	 *   the refresh_time data is corrupt
	 */
	public void testBoundsHigh() {
		PPMRefresh reefer = PPMRefresh.getInstance();
		// Each field is one above its highest valid value, so 23:59 is the largest accepted time.
		String timeOfNextUpdate = "24:60";
		GregorianCalendar ref = new GregorianCalendar();
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		ref.add(Calendar.DATE, 1);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != 0) ||
			(cal.get(Calendar.MINUTE) != 0) )
			/** incorrect time conversion **/
			fail("hi-end out-of-bounds not converted properly");
	}
	
	
	/**
	 * Test:
	 * init() - time parsing on good input
	 * 
	 * This test verifies that:
	 * - we schedule the next update for tomorrow when the refresh_time data
	 *   is not in the future
	 */
	public void testPastTime() {
		PPMRefresh reefer = PPMRefresh.getInstance();
		GregorianCalendar ref = new GregorianCalendar();
		int hour = ref.get(Calendar.HOUR_OF_DAY);
		int minute = ref.get(Calendar.MINUTE);
		// The time is built without zero padding; 9:05 becomes "9:5", so init must accept
		// single-digit fields.
		String timeOfNextUpdate = hour + ":" + minute;
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		// A time equal to now counts as past and moves to the same time tomorrow.
		ref.add(Calendar.DATE, 1);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != hour) ||
			(cal.get(Calendar.MINUTE) != minute) )
			/** incorrect time conversion **/
			fail("past time not converted properly");
	}

	/**
	 * Test:
	 * init() - time parsing on good but "too-close" input
	 * 
	 * This test verifies that:
	 * - we schedule the next update for tomorrow when the refresh_time data
	 *   is 59 minutes from now
	 * 
	 * Not run by JUnit, since the name does not start with "test".
	 */
	public void xxxxTooClose() {
		// A time 59 minutes ahead is still expected on the next day. A gap of one hour and one
		// minute (testOK) stays on the same day.
		PPMRefresh reefer = PPMRefresh.getInstance();
		GregorianCalendar ref = new GregorianCalendar();
		ref.setLenient(true);
		ref.add(Calendar.MINUTE, 59);
		int hour = ref.get(Calendar.HOUR_OF_DAY);
		int minute = ref.get(Calendar.MINUTE);
		String timeOfNextUpdate = hour + ":" + minute;
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		ref.add(Calendar.DATE, 1);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != hour) ||
			(cal.get(Calendar.MINUTE) != minute) )
			/** incorrect time conversion **/
			fail("too-close time not converted properly");
	}
		
	/**
	 * Test:
	 * init() - time parsing on good but "on-time" input
	 * 
	 * This test verifies that:
	 * - we schedule the next update for today when the refresh_time data
	 *   is one hour and one minute from now
	 */
	public void testOK() {
		PPMRefresh reefer = PPMRefresh.getInstance();
		GregorianCalendar ref = new GregorianCalendar();
		ref.setLenient(true);
		// At 10:30 this gives "11:31", expected today. Near midnight ref itself rolls to the next
		// day, and the expected date follows it.
		ref.add(Calendar.HOUR_OF_DAY, 1);
		ref.add(Calendar.MINUTE, 1);
		int hour = ref.get(Calendar.HOUR_OF_DAY);
		int minute = ref.get(Calendar.MINUTE);
		String timeOfNextUpdate = hour + ":" + minute;
		GregorianCalendar cal = reefer.init(timeOfNextUpdate);
		if ((cal.get(Calendar.YEAR) != ref.get(Calendar.YEAR))	||
			(cal.get(Calendar.MONTH) != ref.get(Calendar.MONTH)) ||
			(cal.get(Calendar.DATE) != ref.get(Calendar.DATE)) ||
			(cal.get(Calendar.HOUR_OF_DAY) != hour) ||
			(cal.get(Calendar.MINUTE) != minute) )
			/** incorrect time conversion **/
			fail("time not converted properly for +1-hour");
	}
	
	
	
	/**
	 * Test:
	 * cancelRefresh()
	 * 
	 * The purpose of this test is to verify that cancelRefresh()
	 * handles a null Timer object properly.
	 */
	public void testCancelRefresh() {
		PPMRefresh refresh = PPMRefresh.getInstance();
		try {
			// "reset" the "timer" object to null
			Field[] flds = refresh.getClass().getDeclaredFields();
			for(int i=0; i<flds.length; i++) {
				if (flds[i].getName().equals("timer")) {
					Field timerField = flds[i];
					timerField.setAccessible(true);
					timerField.set(refresh, null);
					break;
				}
			}
		} catch (Exception e) {
			fail("Unable to clear timer field");
		}
		try {
			refresh.cancelRefresh();
		} catch (RuntimeException e) {
			/** cancelRefresh() must not fail on a null timer **/
			fail("cancelRefresh threw an exception!");
		}
	}
	
	public static Test suite() {
		return new TestSuite(TestPPMRefresh.class);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}	
}
