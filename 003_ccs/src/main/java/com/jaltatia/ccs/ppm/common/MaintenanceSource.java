package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This class is used by the PPM core code to obtain
 * an object that implements the maintenance interface.
 *
 * Access to PPM maintenance is implemented through
 * a plug-in that is loaded when needed.
 *
 */
public class MaintenanceSource
{
    /** Logger */
    protected Log log =
		LogFactory.getLog(MaintenanceSource.class.getName());

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static MaintenanceSource instance = new MaintenanceSource();

    /** The maintenance object made last; PPM keeps one instance per setting of the class name. */
    private PPMMaintenance current = null;
    private int currentSetting = -1;

    private MaintenanceSource()
    {

	/**
	 * Nothing to do in our constructor.
	 */
    }

    /**
     * This routine returns the singleton instance of this class.
     */
    public static MaintenanceSource getInstance()
    {
	return instance;
    }

    /**
     * See if an interface class has been registered and, if so,
     * load that class and return a pointer to the PPM maintenance
     * object
     */
    public synchronized PPMMaintenance getInterface()
	throws PPMOperationFault
    {
	PPMMaintenance mtce = null;
	// The class name is read on every call; a new object is built only when the class name was
	// set again since the last one was made.
	int setting = PPMUtils.getPPMMaintenanceSetting();
	String className = PPMUtils.getPPMMaintenance();

	if (current != null && currentSetting == setting) {
	    return current;
	}
	if (className != null) {
	    try {
		// A class that cannot be loaded, lacks a no-argument constructor or does not implement
		// PPMMaintenance ends as ServiceError.
		Class aClass = Class.forName(className);
		mtce = (PPMMaintenance) aClass.newInstance();
		current = mtce;
		currentSetting = setting;
	    } catch (Exception aex) {
		PPMUtils.logResourceError("Cannot create maintenance object", aex,
					  "logInitMtce");
		PPMOperationFault pof = new PPMOperationFault();
		pof.setFault(PPMFaultCodes.ServiceError);
		throw pof;
	    }
	} else {
	    // A missing class name also yields ServiceError; only the log tells the cases apart.
	    PPMUtils.logResourceError("No maintenance class configured", null,
				      "logInitMtce");
	    PPMOperationFault pof = new PPMOperationFault();
	    pof.setFault(PPMFaultCodes.ServiceError);
	    throw pof;
	}
	// Never returns null; every failure path throws.
	return mtce;
    } // end getInterface
}
