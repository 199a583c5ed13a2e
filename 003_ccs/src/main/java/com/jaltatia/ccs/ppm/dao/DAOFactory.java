/*
 * Builds DAO objects and DAO sessions by reflection from class names held in static fields. create
 * looks a key up in the name map and instantiates that class through its no-argument constructor.
 * createSession does the same with a single session class name. Any lookup or instantiation
 * failure is reported as a PPMOperationFault with ServiceError. Because the map and session name
 * are static, setImplementation and setSessionImpl change what every later caller receives.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class DAOFactory {
    protected Log log = LogFactory.getLog(DAOFactory.class.getName());

    /**
     * Class name used by createSession, changed for all callers by setSessionImpl.
     */
    private static String sessionImpl = "com.jaltatia.ccs.ppm.dao.DAOSessionImpl";
    /**
     * Maps registration keys to fully qualified class names, shared by the single instance.
     */
    private static Map impls = new HashMap();

    private static DAOFactory instance = new DAOFactory();

    // register the implementations
    static {
        impls.put("PublicAddressDAO",
        "com.jaltatia.ccs.ppm.dao.PublicAddressDAO");
        impls.put("ContactDAO",
        "com.jaltatia.ccs.ppm.dao.ContactDAO");
        impls.put("PhoneParametersDAO",
            "com.jaltatia.ccs.ppm.dao.PhoneParametersDAO");
        impls.put("SystemParametersDAO",
            "com.jaltatia.ccs.ppm.dao.SystemParametersDAO");
        impls.put("LocalParametersDAO",
            "com.jaltatia.ccs.ppm.dao.LocalParametersDAO");
        // The key is "CCSUserDAO" while the class is CcsUserDAO; create needs the key exactly, so
        // "CcsUserDAO" is not found.
        impls.put("CCSUserDAO",
            "com.jaltatia.ccs.ppm.dao.CcsUserDAO");
        impls.put("NodeDAO",
            "com.jaltatia.ccs.ppm.dao.NodeDAO");
        impls.put("SurvivableCallProcessorsDAO",
            "com.jaltatia.ccs.ppm.dao.SurvivableCallProcessorsDAO");
        impls.put("DeviceDAO",
          "com.jaltatia.ccs.ppm.dao.DeviceDAO");
        impls.put("ExtensionDAO",
            "com.jaltatia.ccs.ppm.dao.ExtensionDAO");
        impls.put("PrivateIdDAO",
            "com.jaltatia.ccs.ppm.dao.PrivateIdDAO");
    }

    /**
     * Hide the constructor
     */
    private DAOFactory() {
    }

    /**
     * To access this method call it:
     * 
     * DAOFactory factory = DAOFactory.newInstance();
     * 
     * @return DAOFactory
     */
    public static DAOFactory newInstance() {
        // Always the same instance, created when the class is initialised; the method name does
        // not mean a new object.
        return instance;
    }

    /**
     * To call this method:
     * ContactDAO cd = (ContactDAO) factory.create("ContactDAO");
     * 
     * @param type
     * @return The created Object
     * @throws PPMOperationFault
     */
    public Object create(final String type) throws PPMOperationFault {
        // Unknown keys, and keys mapped to null, both lead to the ServiceError fault below.
        final String c = (String) impls.get(type);
        if (c != null) {
            try {
                final Class obj = Class.forName(c);
                // Uses the no-argument constructor, so DAOs made here have no supplied connection
                // and open and close their own on each call.
                return obj.newInstance();
            } catch (final Exception e) {
                final PPMOperationFault pof = new PPMOperationFault();
                pof.setFault(PPMFaultCodes.ServiceError);
                throw pof;
            }
        } else {
            final PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
    }

    public DAOSession createSession() throws PPMOperationFault {
        try {
            final Class obj = Class.forName(sessionImpl);
            // A class that does not implement DAOSession fails the cast, which is also caught and
            // reported as ServiceError.
            return (DAOSession) obj.newInstance();
        } catch (final Exception e) {
            final PPMOperationFault pof = new PPMOperationFault();
            pof.setFault(PPMFaultCodes.ServiceError);
            throw pof;
        }
    }

    public void setImplementation(String type, String impl) {
        // Adds or replaces a mapping, which takes effect for every later create call because the
        // map is static.
        impls.put(type, impl);
    }

    public static void setSessionImpl(String sessionImpl) {
        DAOFactory.sessionImpl = sessionImpl;
    }
}
