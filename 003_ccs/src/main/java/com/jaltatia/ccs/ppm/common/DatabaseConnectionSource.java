package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This class is used by the PPM core code to obtain
 * an object that implements the database connection interface.
 *
 * Access to open an MVSS database connection is implemented through
 * a plug-in that is loaded when needed.
 *
 */
public class DatabaseConnectionSource
{
    /** Logger */
    protected Log log =
		LogFactory.getLog(DatabaseConnectionSource.class.getName());

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static DatabaseConnectionSource instance = new DatabaseConnectionSource();

    private DatabaseConnectionSource()
    {

	/**
	 * Nothing to do in our constructor.
	 */
    }

    /**
     * This routine returns the singleton instance of this class.
     */
    public static DatabaseConnectionSource getInstance()
    {
	return instance;
    }

    /**
     * See if an interface class has been registered and, if so,
     * load that class and return a pointer to the database interface
     * object
     */
    public DatabaseConnectionInterface getInterface()
	throws PPMOperationFault
    {
	DatabaseConnectionInterface dci = null;
	// The class name is read on every call, so each call builds a new, uncached interface object.
	String className = PPMUtils.getDatabaseConnectionInterface();

	if (className != null) {
	    try {
		// Load failures and a class that does not implement the interface, which fails the cast,
		// both end as ServiceError.
		Class aClass = Class.forName(className);
		dci = (DatabaseConnectionInterface) aClass.newInstance();
	    } catch (Exception aex) {
		PPMUtils.logResourceError("Cannot create database connection object", aex,
					  "logInitDatabaseConnection");
		PPMOperationFault pof = new PPMOperationFault();
		pof.setFault(PPMFaultCodes.ServiceError);
		throw pof;
	    }
	} else {
	    // A missing class name also yields ServiceError; only the log distinguishes it.
	    PPMUtils.logResourceError("No database connection interface class configured", null,
				      "logInitDatabaseConnection");
	    PPMOperationFault pof = new PPMOperationFault();
	    pof.setFault(PPMFaultCodes.ServiceError);
	    throw pof;
	}
	// Never returns null; every failure path throws.
	return dci;
    } // end getInterface
}
