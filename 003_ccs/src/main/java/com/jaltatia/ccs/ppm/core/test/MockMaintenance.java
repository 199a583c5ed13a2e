/*
 * Records in two static flags, shared by all instances, whether button assignments or a cache
 * build were requested, and accepts every other maintenance call without effect. reset clears both
 * flags and the getters report them; a flag once set stays true across instances until reset.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.common.PPMMaintenance;
import com.jaltatia.ccs.ppm.common.PPMTrigger;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.apache.log4j.Level;

public class MockMaintenance implements PPMMaintenance {

    /**
     * Logger with class name.
     */
    protected Log log = LogFactory.getLog(MockMaintenance.class.getName());

	private static boolean reloadButtons = false;
	private static boolean reloadCache = false;	

	/**
	 * Sets the flag and returns null instead of a button list.
	 */
	public ButtonListInfo buttonAssignments(String userId) {
		reloadButtons = true;
		return null;
	}
	
	public boolean initialize(String[] configs, int[] counts) {
		return true;
	}
		
	public void buildCache(boolean wait) {
		// Delegates with clearSMSOnWait false, so either overload sets reloadCache.
		buildCache(wait, false);
	}

	public void buildCache(boolean wait, boolean clearSMSOnWait) {
		reloadCache = true;
	}
	
	public void setCacheReloadWaitTime(int minutes) {
	}

	public void removeElementFromCache() {
	}
	
	public void shutdown(DataSource ds, PPMTrigger currentTrigger) {
	}

	public void logging(HttpServletRequest request, Level level) {
	}
			
	public static void reset() {
		reloadButtons = false;
		reloadCache = false;
	}
	
	public static boolean getReloadButtons() {
		return reloadButtons ;
	}
	
	public static boolean getReloadCache() {
		return reloadCache ;
	}
}
