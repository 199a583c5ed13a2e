package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.core.PPMUtils;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Class <code>SwitchDataSource</code> creates the configured 
 * SwitchDataInterface implementation.
 */
public class SwitchDataSource {
	
	/**
	 * Optional override. When it is null, setDBInterface is never called on newly created
	 * interfaces.
	 */
	private DBInterface dbInterface = null;
	/** 
	 * A reference to the static singleton instance of the SwitchDataSource
	 */
	private static SwitchDataSource instance = new SwitchDataSource();
	
	protected Log log = LogFactory.getLog(
			SwitchDataSource.class.getName());

	/**
	 * Private, so use getInstance. The singleton is built eagerly when the class loads.
	 */
	private SwitchDataSource() {
	}

	public static SwitchDataSource getInstance() {
		return instance;
	}


	/**
	 * Instantiates the SwitchDataInterface class named in the configuration.
	 *
	 * @return the new interface, or null if none is configured or it cannot be created
	 */
	public SwitchDataInterface getInterface() {

		// The class name is read on every call and a fresh instance is built each time, so nothing
		// is cached.
		String className = PPMUtils.getSwitchDataInterface();
		if (className != null) {
			try {
				// The class needs a public no-argument constructor and must implement
				// SwitchDataInterface. Otherwise the exception is logged and null is returned.
				Class classInstance = Class.forName(className);
				SwitchDataInterface instance = (SwitchDataInterface)(classInstance.newInstance());
				if (dbInterface != null) {
					//user has specified an explicit one
					instance.setDBInterface(dbInterface);
				}
				return instance;
			}catch (Exception e) {
				// fall through so we return null
				log.warn("getInterface: "+e);
			}
		} else {
			log.warn("getInterface: No SwitchDataInterface was specified. Check web.xml parameter.");
		}
		return null;
	}	
	
	/**
	 * This affects only interfaces created after the call, not ones already handed out.
	 */
	public void setDBInterface(DBInterface db) {
		this.dbInterface = db;
	}

} // end of SwitchDataSource object
