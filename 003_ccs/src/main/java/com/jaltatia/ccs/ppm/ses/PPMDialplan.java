package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.DialPlanListInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;
import java.util.zip.DataFormatException;

import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * PPMDialplan class.
 * <p>
 * PPMDialplan is used by PPM to build the dial plan information returned by the
 * getDialPlan method. The dial plan information is retrieved from the
 * Communication Manager (CM) servers using OSSI queries and returned to the
 * caller.
 * Once the information is retrieved from CM, it is saved in an internal cache
 * so that subsequent requests are serviced quickly. When a CM connection
 * fault is encountered while building the cache, the fault time is recorded.
 * Another attempt to rebuild the cache data will not be made until an
 * interval, given by PPMUtils.getCacheFaultDelay(), has expired.
 * If there is no cached data, a DataNotAvailable error is returned.
 */

public class PPMDialplan {

    protected Log       log = LogFactory.getLog(PPMDialplan.class.getName());

    /**
     * HashMap objects used to save information collected from servers.
     * These are stored as synchronized maps.
     *
     * The dialplanMapCache stores all the system-wide DPA elements, ordered
     * by CM name.
     *
     * The globalAARMapCache stores the system-wide AAR elements, ordered by CM
     * name.
     *
     * The globalARSMapCache stores the ARS elements that are not associated
     * with any specific location.  These are ordered by CM name.
     *
     * The localARSMapCache stores the location-specific ARS elements, ordered
     * first by CM name, then by location number (using a HashMap).
     *
     * The facCache stores the DPA, AAR and ARS FAC code data, ordered by CM name.
     *
     * The locationFACCache stores the location-specific prefix data, ordered
     * first by CM name, then by location number (using a HashMap).
     */

    private Map                 globalDialplanMapCache;
    private Map                 globalAARMapCache;
    private Map                 globalARSMapCache;
    private Map                 localARSMapCache;
    private Map                 facCache;
    private Map                 locationFACCache;

    /**
     *  Map showing time of last cache fault per CM
     */

    private Map                 cacheBuildFault;
    /**
     * This default is replaced by PPMUtils.getCacheFaultDelay() in init.
     */
    private int                 cacheFaultWaitTime     = PPMConstants.DEFAULT_CACHE_DELAY_TIME;

    /**
     * max number of digit terms allowed in dialplan data returned by PPM
     */

    private int                 maxDigitTerms = 300;

    /**
     * truncateType controls whether truncation is done horizontally (0) or
     * vertically (1)
     */

    private int                 truncateType = 0;

    private String              defaultAddress = "0.0.0.0";

    /**
     * This is the only instance. The caches stay null until init runs, so init must be called
     * before any other method.
     */
    private static PPMDialplan instance = new PPMDialplan();

    /**
     * Returns an instance of PPMDialplan.
     * @return An instance of PPMDialplan.
     */

    public static PPMDialplan getInstance() {
        return instance;
    }

    private PPMDialplan() {
    }

    /**
     * Creates empty HashMap objects and stores them in class variables.
     * Sets maximum limit on digit terms to be returned by PPM.
     * Stores truncation type specified in PPM properties.
     * @param   maxTerms is the maximum number of digit terms that will be
     * returned in a dialplan.  If the maximum value given is zero or
     * negative, a default value of 300 will be used.
     * @param   truncation is the truncation type specified in PPM properties.
     */

    public void init(int maxTerms, String truncation) {
        log.info("init: enter");

        cacheFaultWaitTime = PPMUtils.getCacheFaultDelay();

        globalDialplanMapCache = Collections.synchronizedMap(new HashMap());
        globalAARMapCache = Collections.synchronizedMap(new HashMap());
        globalARSMapCache = Collections.synchronizedMap(new HashMap());
        localARSMapCache = Collections.synchronizedMap(new HashMap());
        facCache = Collections.synchronizedMap(new HashMap());
        locationFACCache = Collections.synchronizedMap(new HashMap());

        cacheBuildFault = Collections.synchronizedMap(new HashMap());

        // Zero or negative values keep the current limit, which starts at 300.
        if (maxTerms > 0) {
            maxDigitTerms = maxTerms;
            log.warn("max number of digit terms in the dialplan will be "
                + maxDigitTerms);
        }

        // Unrecognized or null values keep the current truncation type, which starts as horizontal
        // (0).
        if (truncation != null) {
            if (truncation.equalsIgnoreCase("horizontal")) {
                truncateType = 0;
                log.warn ("horizontal truncation will be used on the dialplan");
            } else if (truncation.equalsIgnoreCase("vertical")) {
                truncateType = 1;
                log.warn ("vertical truncation will be used on the dialplan");
            }
        }
        log.info("init: done with dialplan information");
    }

    /**
     * Create a list of DPAs for the specified user. Needs to query Jaltatia System
     * Management Service (SMS) for information about DPA owned by the CM for the
     * specified user.
     * @param userHandle is the user name.
     * @param sms is the SMS client used by PPM to perform SMS update and query
     * operations.
     * @return    the dial plan data.
     * @throws  PPMOperationFault
     *    DatabaseError if database access problem occurred
     */

    public DialPlanListInfo getDialplan(String userHandle, PPMSMSClient sms)
        throws PPMOperationFault {

        PPMCMUser cmUser;
        PPMGeneral db = new PPMGeneral();

        try {
            String handle = PPMUtils.cleanHandle(userHandle);
            cmUser = db.handleToExtension(handle);
        } catch (PPMOperationFault pof) {
            log.debug("getDialplan: could not convert handle to extension");
            pof.setPPMMethod(PPMMethodNames.getDialPlan);
            throw pof;
        } catch (ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMDialplan:init). ",e,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getDialPlan, PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) {
            log.warn("getDialplan: exception converting handle to extension: "+e);
            throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                PPMFaultCodes.DatabaseError);
        }

        // A handle that resolves to no user data is reported as InternalError, not
        // DataNotAvailable.
        if (cmUser == null) {
            log.warn("getDialplan: null extension data for handle "+userHandle);
            throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                PPMFaultCodes.InternalError);
        } else
            return getDialplan(userHandle, sms, cmUser);
    }


    /**
     * Create a list of DPAs for the specified user. Needs to query Jaltatia System
     * Management Service (SMS) for information about DPA owned by the CM for the
     * specified user.
     * @param userHandle is the user name.
     * @param sms is the SMS client used by PPM to perform SMS update and query
     * operations.
     * @param cmUser is the data associated with this user extension.
     * @return    the dial plan data.
     * @throws  PPMOperationFault
     *    DataNotAvailable - No CM servers are configured, cache is not available.
     */

    public DialPlanListInfo getDialplan(String userHandle, PPMSMSClient sms, PPMCMUser cmUser)
        throws PPMOperationFault {

        if (log.isDebugEnabled()) {
            log.debug("getDialplan: enter for handle "+userHandle);
        }

        boolean smsClientPassedIn = true;
        PPMGeneral db = new PPMGeneral();
        String domain = null;

        try {
            domain = db.getSystemParameter("mvssproxy", "AuthenticationComponent",
                "Domain");
        } catch (ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMDialplan:getDialplan). ",e,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) {
            log.warn("getDialplan: exception getting domain: "+e);
            throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                PPMFaultCodes.DatabaseError);
        } catch (PPMOperationFault pof) {
            PPMUtils.logDbError("Database is not accessible (PPMDialplan:getDialplan). ", pof,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getDialPlan, PPMFaultCodes.DatabaseNotAccessible);
        }

        // cmUser must carry a CM descriptor. A null address fails before the try block, so cm is
        // always set when the fault handler below runs.
        String cm = cmUser.getCM().getServerAddress();

        if (cm == null) {
            log.warn("getDialplan: null CM for user "+userHandle);
            throw new PPMOperationFault (PPMMethodNames.getDialPlan,
                PPMFaultCodes.DataNotAvailable);
        }

        // A CM marked "notavail" for OSSI fails before any client is borrowed.
        if (cmUser.getCM().getOSSIProtocol().equalsIgnoreCase("notavail")) {
            log.warn("PPMDialplan: "+cm+" SMS connection is not available");
            throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                PPMFaultCodes.SMSConnectionFailed);
        }

        PPMSMSManager     ppmMgr = PPMSMSManager.getInstance();
        DialPlanListInfo  dpList = new DialPlanListInfo();

        try {
            // A client is borrowed only when the caller passed none. The finally block returns
            // only borrowed clients, so a client passed in by the caller stays with the caller.
            if (sms == null) {
                log.debug("getDialplan: No SMS client provided to this method so "
                    + "must get one.");
                smsClientPassedIn = false;
                sms = ppmMgr.borrowPPMSMSClient(cm);
                sms.testSMSConnection(false);
            }

            try {
                Long faultTime = null;
                faultTime = (Long)cacheBuildFault.get(cm);

                // A rebuild happens only when a fault time is recorded and the wait has expired.
                // With no recorded fault the existing cache is served as it is. For example, a
                // fault at 1,000,000 ms with a 300000 ms wait allows a rebuild only after
                // 1,300,000 ms. Exceptions here are only logged, so the old cache data is still
                // used.
                if (faultTime != null) {
                    log.debug("getDialplan: cache build fault time is set ");
                    long curTime = System.currentTimeMillis();

                    if (curTime > (faultTime.longValue() +
                        cacheFaultWaitTime)) {
                        log.debug("getDialplan: rebuild dialplan caches");
                        addDpInfo(cmUser.getCM(), sms);
                    }
                }
            } catch (Exception e) {
                log.warn("getDialplan: checking cache build fault time, caught "+e);
            }

            // read the CM's cache data

            ArrayList dpa = null;
            ArrayList aar = null;
            ArrayList ars = null;
            ArrayList digitMap = new ArrayList();

            try {
                // The fault thrown for an empty cache is caught by the handler just below and only
                // logged. dpa then stays null, and the DPA check further down raises
                // DataNotAvailable.
                if (globalDialplanMapCache.isEmpty()) {
                    log.debug("getDialplan: DPA cache is empty!");
                    throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                        PPMFaultCodes.DataNotAvailable);
                }
                dpa = (ArrayList)globalDialplanMapCache.get(cm);
            } catch (Exception e) {
                log.warn("getDialplan: exception reading globalDialplanMapCache "+e);
            }

            try {
                if (!globalAARMapCache.isEmpty())
                    aar = (ArrayList)globalAARMapCache.get(cm);
            } catch (Exception e) {
                log.warn("getDialplan: exception getting AAR "+e);
            }

            try {
                if (!globalARSMapCache.isEmpty())
                    ars = (ArrayList)globalARSMapCache.get(cm);
            } catch (Exception e) {
                log.warn("getDialplan: exception getting ARS "+e);
            }

            // build the digit map from which the DP data will be used to
            // build the dialplan list
            if (dpa != null) {
                // DPA data is required and an empty or missing DPA list fails the request, while
                // AAR and ARS data are optional.
                if (dpa.size() > 0) {

                    try {
                        digitMap.addAll(dpa);
                    } catch (Exception e) {
                        log.warn("getDialplan: exception for DPA "+e);
                        throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                            PPMFaultCodes.InternalError);
                    }
                } else {
                    log.warn("getDialplan: zero-length DPA");
                    throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                        PPMFaultCodes.DataNotAvailable);
                }
            } else {
                log.warn("getDialplan: no DPA table");
                throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                    PPMFaultCodes.DataNotAvailable);
            }

            if (aar != null) {
                if (aar.size() > 0) {
                    try {
                        digitMap.addAll(aar);
                    } catch (Exception e) {
                        log.debug("getDialplan: exception for AAR "+e);
                    }
                }
            }

            // get local, network region-specific ARS data
            ArrayList arsMap = new ArrayList(0);

            // The caller's address comes from the Axis request context and selects the location.
            // When it is missing, defaultAddress is used.
            MessageContext mc = MessageContext.getCurrentContext();
            String remoteAddr = null;

            if (mc != null) {
                remoteAddr = mc.getStrProp("remoteaddr");
            }

            if (remoteAddr == null) {
                log.warn("getDialplan: no IP address from MessageContext");
                remoteAddr = defaultAddress;
            }

            PPMCMNetInfo ppmnet = PPMCMNetInfo.getInstance();
            short location = ppmnet.getLocation(remoteAddr, cmUser);
            String prefix1 = null;

            if (location > 0) {

                if (log.isDebugEnabled()) {
                    log.debug("getDialplan: checking ARS data for location "
                        + location);
                }

                ArrayList localArs = null;
                HashMap cmloc = null;

                try {
                    cmloc = (HashMap)localARSMapCache.get(cm);
                }
                catch (Exception e) {
                    log.warn("getDialplan: exception reading localARSMapCache "+e);
                }

                if (cmloc != null) {
                    // Location keys in localARSMapCache are Short, because makeLocalARSMap stores
                    // them as Short. A Short never equals an Integer holding the same number, so
                    // the key type here must match the type used when storing.
                    Short shortLoc = new Short(location);
                    synchronized (cmloc) {
                        localArs = (ArrayList)cmloc.get(shortLoc);
                    }
                }

                if (localArs == null) {
                    // On a cache miss the local list is built by querying the CM with sms, and is
                    // cached when the query succeeds.
                    localArs = makeLocalARSMap(location, cm, sms);
                }

                if (localArs != null) {
                    if (localArs.size() > 0) {
                        try {
                            arsMap.addAll(localArs);

                        } catch (Exception e) {
                            log.warn("getDialplan: Exception for local "+e);
                        }
                    }
                }

                // A location-specific ARS prefix replaces the CM's FACs. prefix2 then stays null,
                // and each ARS term is emitted once.
                try {
                    HashMap locationFac = (HashMap)locationFACCache.get(cm);

                    if (locationFac != null) {
                        // Location keys in locationFACCache are Integer, because
                        // makeLocationFACCache stores them as Integer. This differs from the Short
                        // keys of localARSMapCache, and each lookup must use the type its map was
                        // filled with.
                        Integer index = new Integer(location);
                        prefix1 = (String)locationFac.get(index);
                    }
                } catch (Exception e) {
                    log.warn("getDialplan: Exception getting local ARS FAC "+e);
                }
            }

            // Local ARS terms are added before the global ones, so they come first in arsMap.
            if (ars != null) {
                if (ars.size() > 0) {
                    try {
                        arsMap.addAll(ars);
                    }
                    catch (Exception e) {
                        log.warn("getDialplan: exception for ARS "+e);
                    }
                }
            }

            // without a location-specific prefix, use the CM's FAC data

            String prefix2 = null;

            if (prefix1 == null) {
                try {
                    String[] facList = null;
                    facList = (String[])facCache.get(cm);

                    // facList holds AAR, ARS and DPA FACs at indices 0, 1 and 2. With no facCache
                    // entry for the CM, facList is null and the request fails with InternalError.
                    prefix1 = facList[1];
                    prefix2 = facList[2];

                } catch (Exception e) {
                    log.warn("getDialplan: exception reading facCache "+e);
                    throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                        PPMFaultCodes.InternalError);
                }
            }

            // For example, ARS FAC "9" and the term "1xxx+" give "9Z1xxx+". Each ARS term is added
            // once for each prefix that is not null.
            if (prefix1 != null)
                prefix1 = prefix1+"Z";

            if (prefix2 != null)
                prefix2 = prefix2+"Z";

            for (int zz = 0; zz < arsMap.size(); zz++) {
                try {
                    String term;

                    if (prefix1 != null) {
                        term = prefix1+arsMap.get(zz);
                        digitMap.add(term);
                    }

                    if (prefix2 != null) {
                        term = prefix2+arsMap.get(zz);
                        digitMap.add(term);
                    }

                } catch (Exception e) {
                    log.warn("getDialplan: exception filling digitMap "+e);
                }
            }

            // The domain is checked only after the digit map is built. A null domain still fails
            // the request with DataNotAvailable.
            if (domain == null) {
                log.warn("getDialplan: domain is null");
                throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                    PPMFaultCodes.DataNotAvailable);
            }

            // data with more than the maximum number of terms is truncated
            // before it is written to the dialplan.
            if (digitMap.size() > maxDigitTerms) {
                try {
                    truncateDigitMap(digitMap);

                    if (log.isDebugEnabled()) {
                        log.debug("Dialplan was truncated for handle "+userHandle);
                    }
                } catch (Exception e) {
                    log.warn("getDialplan: exception truncating digit map: ", e);
                    throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                        PPMFaultCodes.InternalError);
                }
            }

            try {
                // Every entry in digitMap must be a String, or toArray throws and the request
                // fails with InternalError.
                String[] digitMapArray = (String[])digitMap.toArray(new String[0]);

                dpList.setDialPlan(digitMapArray);
                dpList.setNoOfElements(digitMap.size());
                dpList.setDialPlanDomain(domain);

            } catch (Exception e) {
                log.warn("getDialplan: exception converting array, "+e);
                throw new PPMOperationFault(PPMMethodNames.getDialPlan,
                    PPMFaultCodes.InternalError);
            }
        } catch (PPMOperationFault pof) {
            // Any fault on this request records a fault time for the CM, but only if none is
            // recorded yet, so repeated failures do not push the retry later. Because the rebuild
            // above runs only when a fault time exists, a failed request is what arranges a
            // rebuild once the delay has passed.
            if (((Long)cacheBuildFault.get(cm)) == null) {
                setCacheBuildFault(cmUser.getCM());
            }

            pof.setPPMMethod(PPMMethodNames.getDialPlan);
            throw pof;
        }
        finally {
            // The borrowed client is returned on both success and fault.
            if (sms != null && !smsClientPassedIn) {
                ppmMgr.returnPPMSMSClient(sms, cm);
            }

            if (log.isDebugEnabled()) {
                log.debug("getDialplan: done for handle "+userHandle);
            }
        }

        return dpList;
    }

    /**
     * Adds the dialplan data for the input CM, reads the provided data,
     * and builds the global cache elements.
     * @param cmid identifies the CM server where the data originated.
     * @param sms is the SMS client for this server.
     */

    public void addDpInfo(PPMCMDescriptor cmid, PPMSMSClient sms) {
        log.debug("addDpInfo: enter for "+cmid.getServerAddress());

        String facs = null;
        String dpa = null;
        String aar = null;
        String ars = null;
        String locationData = null;

        try {
            // The fault mark is cleared before querying. A failed query sets it again through
            // setCacheBuildFault, which restarts the wait.
            cacheBuildFault.remove(cmid.getServerAddress());
        } catch (Exception e) {
            log.warn("addDpInfo: exception removing from cacheBuildFault "+e);
        }

        try {
            // Location-specific ARS lists are dropped so that later requests rebuild them from
            // fresh data. They rebuild on demand in getDialplan, and the default location is
            // rebuilt at the end of this method.
            localARSMapCache.remove(cmid.getServerAddress());
        } catch (Exception e) {
            log.warn("addDpInfo: exception removing from localARSMapCache "+e);
        }

        // The queries stop at the first fault. Strings read before the fault are still cached
        // below. Tables left null keep whatever entry the CM already had, except AAR, whose entry
        // makeAARMap removes first.
        try {
            facs = sms.getFAC("*");
            log.debug("addDpInfo: getFAC returned "+facs);
            dpa = sms.getDialPlanAnalysis();
            log.debug("addDpInfo: getDialPlanAnalysis returned "+dpa);
            aar = sms.getAAR();
            log.debug("addDpInfo: getAAR returned "+aar);
            ars = sms.getARS("");
            log.debug("addDpInfo: getARS returned "+ars);
            locationData = sms.getLocations();
            log.debug("addDpInfo: getLocations returned "+locationData);

        } catch (PPMOperationFault e) {
            log.warn("addDpInfo: caught fault getting dialplan info", e);
            setCacheBuildFault(cmid);
        }

        // The FAC cache is built before the DPA and AAR maps because makeDPAMap and makeAARMap
        // read it. The global ARS entry is stored before the default location map is made, because
        // makeLocalARSMap drops terms that are already in the global ARS list.
        if (facs != null) {
            makeFACCache(facs, cmid.getServerAddress());
        }

        if (locationData != null) {
            makeLocationFACCache(locationData, cmid.getServerAddress());
        }

        if (dpa != null) {
            makeDPAMap(dpa, cmid.getServerAddress());
        } else {
            log.warn("addDpInfo: no dialplan analysis table for "+cmid.getServerAddress());
        }

        if (aar != null) {
            makeAARMap(aar, cmid.getServerAddress());
        } else {
            log.warn("addDpInfo: no aar analysis table for "+cmid.getServerAddress());
        }

        if (ars != null) {
            try {
                 log.debug("addDpInfo: make global ARS map for "+cmid.getServerAddress());
                 ArrayList digitMap = makeARSMap(ars, cmid.getServerAddress());
                 globalARSMapCache.put(cmid.getServerAddress(), digitMap);
            } catch (Exception e) {
                log.warn("addDpInfo: caught exception making ARS map for "+cmid.getServerAddress());
            }
        } else {
            log.warn("addDpInfo: no ars analysis table for "+cmid.getServerAddress());
        }

        // pre-fill the ARS data for the default location
        PPMCMNetInfo netInfo = PPMCMNetInfo.getInstance();
        short defaultLocation = netInfo.getDefaultLocation(cmid);

        if (defaultLocation > 0) {
            log.debug("addDpInfo: make local ARS map for default location");
            makeLocalARSMap(defaultLocation, cmid.getServerAddress(), sms);
        }

        log.debug("addDpInfo: done for "+cmid.getServerAddress());
    }

    /**
     * Creates the cache element for facCache. This is the data associated with
     * AAR, ARS and DPA. The output consists of an array with 3 elements: AAR
     * FAC, ARS FAC, and DPA FAC. If no value is available for an element, a
     * null value is stored.
     * @param data is the OSSI query output from reading the FAC table.
     * @param cmName is the name of the CM involved in this operation.
     */

    private void makeFACCache(String data, String cmName) {

        String[] tokens = null;

        try {
            tokens = data.split("\\|");

        } catch (Exception e) {
            log.warn("makeFACCache: exception tokenizing data "+e);
            return;
        }

        // Slots for the AAR, ARS and DPA FACs stay null when the token is missing or has nothing
        // after '='. The array always replaces the CM's previous entry, even when all three slots
        // are null.
        String [] facList = {null, null, null};
        String [] digits = new String[tokens.length];
        short [] length = new short[tokens.length];
        String [] type = new String[tokens.length];

        for (int i = 0; i < tokens.length; i++) {
            try {
                // startsWith also requires the closing bracket, so "AccessCode[5]" does not match
                // "AccessCode[50]".
                if (tokens[i].startsWith("AccessCode[35]")) {             // AAR
                    int index = tokens[i].indexOf("=");

                    if (index > 0) {
                        if (index+1 < tokens[i].length()) {
                            facList[0] = tokens[i].substring(index + 1);
                        }
                    }

                } else if (tokens[i].startsWith("AccessCode[5]")) {
                    int index = tokens[i].indexOf("=");        // ARS

                    if (index > 0) {
                        if (index+1 < tokens[i].length()) {
                            facList[1] = tokens[i].substring(index + 1);
                        }
                    }

                } else if (tokens[i].startsWith("AccessCode[60]")) {
                    int index = tokens[i].indexOf("=");        // DPA

                    if (index > 0) {
                        if (index+1 < tokens[i].length()) {
                            facList[2] = tokens[i].substring(index + 1);
                        }
                    }
                }
            } catch (Exception e) {
                log.warn("makeFACCache: caught exception parsing data", e);
            }
        }

        try {
            facCache.put(cmName, facList);

        } catch (Exception e) {
            log.warn("makeFACCache: caught exception writing facCache");
        }
    }

    /**
     * Creates the Location FAC cache element. This is the prefix data
     * associated with the network location entries. The output is a list
     * of prefix strings associated with each location.
     * @param data is the OSSI query output from reading the FAC table.
     * @param cmName is the name of the CM involved in this operation.
     */

    private void makeLocationFACCache(String data, String cmName) {

        if (log.isDebugEnabled()) {
            log.debug("makeLocationFACCache: enter for CM "+cmName);
        }

        String [] tokens = null;

        try {
            tokens = data.split("\\|");

        } catch (PatternSyntaxException e) {
            log.warn("makeLocationFACCache: exception tokenizing data");
            return;
        }

        HashMap locationFAC = new HashMap(0);

        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].startsWith("ARS_FAC")) {
                String [] subTokens;
                subTokens = null;

                int lbracket = tokens[i].indexOf("[");
                int rbracket = tokens[i].indexOf("]");
                int eqsign = tokens[i].indexOf("=");

                try {
                    // Tokens look like ARS_FAC[n]=value, and n becomes the Integer key.
                    Integer index = Integer.valueOf(tokens[i].substring(
                        lbracket+1, rbracket));
                    String fac = tokens[i].substring(eqsign+1);

                    if ((fac != null) && (fac.length() != 0))
                        locationFAC.put(index, fac);

                } catch (Exception e) {
                    log.warn("makeLocationFACCache: unexpected format? "+e);
                    // One malformed token stops the whole parse, and the CM's previous location
                    // prefixes stay cached.
                    return;
                }
            }
        }

        // When no prefixes are found, the CM's previous entry is left as it is rather than
        // cleared.
        if (locationFAC.size() > 0) {
            try {
                locationFACCache.put(cmName, locationFAC);

            } catch (Exception e) {
                log.warn("makeLocationFACCache: could not add to cache for "+cmName
                    +", "+e);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("makeLocationFACCache: done for CM "+cmName);
        }
    }

    /**
     * Creates the cache element for globalDialplanMapCache. Each element is
     * composed of the digit string and the number of digits taken to make the
     * option.  The value of 'x' is used to show locations where digits are
     * unspecified. The plus sign (+) is used if the number of additional
     * digits is unknown. FAC data is not output.
     * @param data is the OSSI query output from reading the DPA table.
     * @param cmName is the name of the CM involved in this operation.
     */

    private void makeDPAMap(String data, String cmName) {

        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("makeDPAMap: enter for "+cmName);
        }

        // Empty data leaves the CM's previous DPA entry in place.
        if (data.length() == 0) {
            log.warn("makeDPAMap: zero-length string for "+cmName);
            return;
        }

        String [] tokens = null;

        try {
            tokens = data.split("\\|");

        } catch (PatternSyntaxException e) {
            log.warn("makeDPAMap: PatternSyntaxException tokenizing data");
            return;
        }

        String [] digits = new String[tokens.length];
        short [] length = new short[tokens.length];
        String [] type = new String[tokens.length];
        int numRows = 0;

        for (int i = 0; i < tokens.length; i++) {
            try {
                String [] subTokens = null;
                // Splitting on word boundaries makes the pieces alternate between word runs and
                // separators. Pieces 1, 3 and 5 are read as the field name, the row number and the
                // value.
                subTokens = PPMUtils.splitAtWordBoundaries(tokens[i]);

                if (subTokens[1].startsWith("Dialed_String")) {
                    int findEquals = tokens[i].indexOf("=");

                    if (findEquals > 0) {
                        String subString = null;
                        subString = tokens[i].substring(findEquals + 1);

                        if (subString != null) {
                            int find = subTokens[1].indexOf("Dialed_String");
                            int offset = 0;

                            if (subTokens[1].length() > 13) {
                                offset = 120 * Integer.valueOf(subTokens[1].
                                    substring(find + 13)).intValue();
                            }

                            // The row index combines the numeric suffix after the field name with
                            // the row number. "Dialed_String" is 13 characters, "Total_Length" is
                            // 12 and "Call_Type" is 9. For example, suffix 2 with row 5 gives
                            // 120*2+5 = 245, and no suffix gives just the row. An index past the
                            // arrays throws, and only that token is skipped.
                            int index = offset +
                                Integer.valueOf(subTokens[3]).intValue();

                            digits[index] = subString;
                            numRows++;
                        } else {
                            log.warn("makeDPAMap: empty dialplan? "+tokens[i]);
                        }
                    } else {
                        log.warn("makeDPAMap: bad term "+tokens[i]);
                    }

                } else if (subTokens[1].startsWith("Total_Length")) {
                    int find = subTokens[1].indexOf("Total_Length");
                    int offset = 0;

                    if (subTokens[1].length() > 12) {
                        offset = 120 * Integer.valueOf(subTokens[1].
                            substring(find + 12)).intValue();
                    }

                    int index = offset + Integer.valueOf(subTokens[3]).intValue();

                    length[index] = Short.valueOf(subTokens[5]).shortValue();

                } else if (subTokens[1].startsWith("Call_Type")) {

                    int find = subTokens[1].indexOf("Call_Type");
                    int offset = 0;

                    if (subTokens[1].length() > 9) {
                        offset = 120 * Integer.valueOf(subTokens[1].
                            substring(find + 9)).intValue();
                    }

                    int index = offset + Integer.valueOf(subTokens[3]).intValue();

                    type[index] = subTokens[5];
                }
            } catch (Exception e) {
                log.warn("makeDPAMap: exception parsing data", e);
            }
        }

        String [] facList = null;

        try {
            facList = (String[])facCache.get(cmName);
        } catch (Exception e) {
            log.warn("makeDPAMap: caught exception reading from facCache "+e);
            return;
        }

        ArrayList digitMap = new ArrayList();

        // Only rows 1 to numRows are read, where numRows counts the Dialed_String tokens. This
        // relies on rows being numbered consecutively from 1. Rows with no Dialed_String are
        // skipped, and entries equal to any of the three FACs are skipped when facCache holds an
        // entry for cmName.
        for (int j = 1; j <= numRows; j++) {

            if (digits[j] == null) {
                continue;
            }

            // ignore ARS/AAR info here
            if (facList == null || (!digits[j].equals(facList[0]) && !digits[j].equals(facList[1])
                && !digits[j].equals(facList[2]))) {
                try {
                    StringBuffer dpMap = new StringBuffer();

                    dpMap.append(digits[j]);

                    // Each term is padded with 'x' up to Total_Length. For aar or ars call types a
                    // '+' is added, after an extra 'x' when the length is 1. For example, "7" with
                    // length 4 gives "7xxx", and "9" with length 1 and type ars gives "9x+".
                    for (int x = digits[j].length(); x < length[j]; x++ )
                         dpMap.append("x");

                    if (type[j].equals("aar") || type[j].equals("ars")) {
                        if (length[j] == 1) {
                            dpMap.append("x");
                        }

                        dpMap.append ("+");
                    }

                    digitMap.add(dpMap.toString());
                }
                catch (Exception e) {
                    if (isDebug) {
                        log.debug("makeDPAMap: exception making digitmap term", e);
                    }
                }
            } else {
                if (isDebug) {
                    log.debug("makeDPAMap: skipping AAR/ARS FAC "+digits[j]);
                }
            }
        }

        // Need to update the cache even if there were faults
        try {
            // The map is stored even if some tokens failed, replacing the CM's previous DPA entry.
            globalDialplanMapCache.put(cmName, digitMap);
        } catch (Exception e) {
            log.warn("makeDPAMap: caught exception writing globalDialplanMapCache "+e);
        }

        if (isDebug) {
            log.debug("makeDPAMap: done for "+cmName);
        }
    }

    /**
     * Creates the cache element for globalAARMapCache. Each element is composed
     * of the AAR FAC, digit string and the number of digits taken to make the
     * option. The value of 'x' is used to show locations where digits are
     * unspecified. The plus sign (+) is used if the number of additional digits
     * is unknown.
     * @param data is the OSSI query output from reading the AAR table.
     * @param cmName is the name of the CM involved in this operation.
     */

    private void makeAARMap(String data, String cmName) {

        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("makeAARMap: enter for "+cmName);
        }

        try {
            // The old entry is removed before any check. Every early return below therefore leaves
            // this CM with no AAR data, and getDialplan treats that as optional.
            globalAARMapCache.remove(cmName);
        } catch (Exception e) {
            log.warn("makeAARMap: caught fault clearing globalAARMapCache "+e);
            return;
        }

        if (data.length() == 0) {
            log.warn("makeAARMap: zero-length string for "+cmName);
            return;
        }

        String prefix = null;

        try {
            String [] facList = (String [])facCache.get(cmName);

            // Without an AAR FAC no AAR map is built at all.
            if (facList[0] == null) {
                if (isDebug) {
                    log.debug("makeAARMap: no AAR FAC");
                }
                return;
            } else {
                prefix = facList[0]+"Z";
            }
        } catch (Exception e) {
            log.warn("makeAARMap: caught exception reading from facCache"+e);
            return;
        }

        String [] tokens = null;

        try {
            tokens = data.split("\\|");

        } catch (PatternSyntaxException e) {
            log.warn("makeAARMap: PatternSyntaxException tokenizing data");
            return;
        }

        String [] digits = new String[tokens.length];
        short [] min = new short[tokens.length];
        short [] max = new short[tokens.length];
        int numRows = 0;

        for (int i = 0; i < tokens.length; i++) {

            String [] subTokens = null;

            try {
                subTokens = PPMUtils.splitAtWordBoundaries(tokens[i]);

                if (subTokens[1].equals("Dialed_String")) {
                    int findEquals = tokens[i].indexOf("=");

                    if (findEquals > 0) {
                        String subString = null;
                        subString = tokens[i].substring(findEquals + 1);

                        if (subString != null) {
                            int index = Integer.valueOf(subTokens[3]).intValue();

                            digits[index] = subString;
                            numRows++;

                        } else {
                            log.warn("makeAARMap: empty dialplan? "+tokens[i]);
                        }
                    } else {
                        // Found a bad token
                        log.warn("makeAARMap: bad term "+tokens[i]);
                    }
                } else if (subTokens[1].equals("Total_min")) {
                    int index = Integer.valueOf(subTokens[3]).intValue();

                    min[index] = Short.valueOf(subTokens[5]).shortValue();

                } else if (subTokens[1].equals("Total_max")) {
                    int index = Integer.valueOf(subTokens[3]).intValue();

                    max[index] = Short.valueOf(subTokens[5]).shortValue();
                }
            } catch (Exception e) {
                if (isDebug) {
                    log.debug("makeAARMap: exception parsing data", e);
                }
            }
        }

        ArrayList digitMap = new ArrayList(numRows);
        boolean match;

        // Unlike the DPA table, AAR rows are read from index 0.
        for (int j = 0; j < numRows; j++) {
            try {
                StringBuffer dpMap = new StringBuffer();

                // Each term is the FAC, then "Z", then the digits padded with 'x' to Total_min,
                // with '+' added when Total_min is less than Total_max. For example, FAC "8",
                // digits "55", min 4 and max 7 give "8Z55xx+".
                dpMap.append(prefix);
                dpMap.append(digits[j]);

                for (int x = digits[j].length(); x < min[j]; x++ )
                    dpMap.append("x");

                if (min[j] < max[j]) {
                    dpMap.append("+");
                }

                match = false;

                // A new term is dropped when it matches any term already kept, which removes
                // duplicates and patterns covered by earlier ones.
                for (int zz = digitMap.size()-1; zz >= 0; zz--) {
                    if (digitsMatch(dpMap.toString(),
                        (String)digitMap.get(zz))) {
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    digitMap.add(dpMap.toString());
                }
            } catch (Exception e) {
                if (isDebug) {
                    log.debug("makeAARMap: exception making digitMap",e);
                }
            }
        }

        try {
            globalAARMapCache.put(cmName, digitMap);
        } catch (Exception e) {
            log.warn("makeAARMap: caught fault writing globalAARMapCache "+e);
        }

        if (isDebug) {
            log.debug("makeAARMap: done for "+cmName);
        }
    }

    /**
     * Creates the cache element for globalARSMapCache. Each element is composed
     * of the ARS digit string and the number of digits taken to make the
     * option. The value of 'x' is used to show locations where digits are
     * unspecified. The plus sign (+) is used if the number of additional digits
     * is unknown.
     * @param data is the OSSI query output from reading the ARS table.
     * @param cmName is the name of the CM involved in this operation.
     */

    private ArrayList makeARSMap(String data, String cmName)
        throws DataFormatException, PatternSyntaxException {

        boolean isDebug = log.isDebugEnabled();

        if (isDebug) {
            log.debug("makeARSMap: enter");
        }

        // Empty data throws instead of returning an empty list. addDpInfo catches this and keeps
        // the previous global ARS entry, and makeLocalARSMap returns an empty list without caching
        // it.
        if (data.length() == 0) {
            log.warn("makeARSMap: zero-length string");
            DataFormatException dfe = new DataFormatException();
            throw dfe;
        }

        String [] tokens = null;

        try {
            tokens = data.split("\\|");

        } catch (PatternSyntaxException e) {
            log.warn("makeARSMap: PatternSyntaxException tokenizing data");
            throw e;
        }

        String [] digits = new String[tokens.length];
        short [] min = new short[tokens.length];
        short [] max = new short[tokens.length];
        int numRows = 0;

        for (int i = 0; i < tokens.length; i++) {

            String [] subTokens = null;

            try {
                subTokens = PPMUtils.splitAtWordBoundaries(tokens[i]);

                if (subTokens[1].equals("Dialed_String")) {
                    int findEquals = tokens[i].indexOf("=");

                    if (findEquals > 0) {
                        String subString = null;
                        subString = tokens[i].substring(findEquals + 1);

                        if (subString != null) {
                            int index = Integer.valueOf(subTokens[3]).intValue();

                            digits[index] = subString;
                            numRows++;

                        } else {
                            log.warn("makeARSMap: empty dialplan? "+tokens[i]);
                        }
                    } else {
                        log.warn("makeARSMap: bad term "+tokens[i]);
                    }

                } else if (subTokens[1].equals("Total_min")) {
                    int index = Integer.valueOf(subTokens[3]).intValue();

                    min[index] = Short.valueOf(subTokens[5]).shortValue();

                } else if (subTokens[1].equals("Total_max")) {
                    int index = Integer.valueOf(subTokens[3]).intValue();

                    max[index] = Short.valueOf(subTokens[5]).shortValue();
                }
            } catch (Exception e) {
                log.warn("makeARSMap: exception parsing data", e);
            }
        }

        ArrayList digitMap = new ArrayList(numRows);
        boolean match;

        // This loop is not guarded. A row index below numRows with no Dialed_String leaves
        // digits[j] null, and the resulting exception leaves this method for the caller to catch.
        for (int j = 0; j < numRows; j++) {
            StringBuffer dpMap = new StringBuffer();

            // Terms carry no FAC here. getDialplan adds the ARS or location prefix when it builds
            // the dialplan.
            dpMap.append(digits[j]);

            for (int x = digits[j].length(); x < min[j]; x++ )
                dpMap.append("x");

            if (min[j] < max[j]) {
                dpMap.append("+");
            }

            match = false;

            for (int zz = digitMap.size()-1; zz >= 0; zz--) {
                // look for digits in the current entry being considered
                // that already exist in the digit map.
                if (digitsMatch(dpMap.toString(), (String)digitMap.get(zz))) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                digitMap.add(dpMap.toString());
            }
        }

        if (isDebug) {
            log.debug("makeARSMap: done");
        }

        return digitMap;
    }

    /**
     * Creates the cache element for localARSMapCache. Returns the array of ARS
     * data relevant to the input location.
     * @param loc matches the location number for which ARS data will be built.
     * @param cmid is the name of the CM involved in this operation.
     * @param sms provides the OSSI query method.
     */

    private ArrayList makeLocalARSMap(short loc, String cmid, PPMSMSClient sms) {

        log.debug("makeLocalARSMap: enter for cm "+cmid+", location "+loc);

        ArrayList emptyList = new ArrayList(0);

        // Negative locations are not cached. getDialplan and addDpInfo call this only for
        // locations above zero.
        if (loc < 0) {
            log.debug("makeLocalARSMap: loc < 0");
            return emptyList;
        }

        Short location = new Short(loc);

        String facs = null;
        String ars = null;

        try {
            facs = sms.getFAC("*");
            log.debug("makeLocalARSMap: getFAC returned "+facs);
            ars = sms.getARS(location.toString());
            log.debug("makeLocalARSMap: getARS returned "+ars);

        } catch (PPMOperationFault e) {
            log.warn("makeLocalARSMap: caught fault getting dialplan info");
        }

        // A failed query returns an empty list without caching it, so the next request for this
        // location queries the CM again.
        if (ars == null) {
            log.debug("makeLocalARSMap: null data, return empty list for cm "+
                cmid+", location "+loc);

            return emptyList;
        }

        HashMap cmloc = null;

        try {
            cmloc = (HashMap)localARSMapCache.get(cmid);
        } catch (Exception e) {
            log.warn("makeLocalARSMap: exception reading localARSMapCache "+e);
        }

        if (cmloc == null) {
            cmloc = new HashMap();
        }

        // An empty ARS table for the location is cached as an empty list, so the CM is not queried
        // again until addDpInfo clears the CM's local entries.
        if (ars.length() == 0) {
            try {
                synchronized (cmloc) {
                    cmloc.put(location, emptyList);
                }
                localARSMapCache.put(cmid, cmloc);

            } catch (Exception e) {
                log.warn("makeLocalARSMap: exception caching empty list "+e);
            }

            log.debug("makeLocalARSMap: return empty list for cm "+cmid+
                ", location "+loc);

            return emptyList;
        }

        ArrayList localMap = null;

        try {
            localMap = makeARSMap(ars, cmid);

            ArrayList globalMap = null;

            globalMap = (ArrayList)globalARSMapCache.get(cmid);

            if (globalMap != null) {
                // Terms already in the global ARS list are removed by exact string equality, so
                // each appears only once in the dialplan. Iterating backwards keeps the remaining
                // indices valid after a removal.
                for (int i = localMap.size()-1; i >= 0; i--) {
                    if (globalMap.contains(localMap.get(i))) {

                        try {
                            localMap.remove(i);

                        } catch (IndexOutOfBoundsException e) {
                            log.warn("makeLocalARSMap: out of bounds");
                        }
                    }
                }
            }

            synchronized (cmloc) {
                cmloc.put(location, localMap);
            }
            localARSMapCache.put(cmid, cmloc);

            log.debug("makeLocalARSMap: done for cm "+cmid+
                ", location "+loc);

            return localMap;

        } catch (Exception e) {
            log.warn("makeLocalARSMap: exception making local ARS map for "+
                cmid+" location "+loc, e);

            // Any failure while building returns an empty list and leaves the cache unchanged.
            return emptyList;
        }
    }

    /**
     * A null address is ignored and the previous default is kept.
     */
    public void setDefaultAddress(String addr) {
        if (addr != null) {
            defaultAddress = addr;
        }
    }

    /**
     * Returns the String array of FAC data for the specified CM.
     */

    public String[] getFacCache(String cmName) {

        // Getters return the object stored in the cache, so changes made by a caller appear in
        // later dialplans.
        String [] facList = (String [])facCache.get(cmName);
        return facList;
    }

    /**
     * Returns the ArrayList of DPA data for the specified CM.
     */

   public ArrayList getDPACache(String cmName) {

        ArrayList dpaList = (ArrayList)globalDialplanMapCache.get(cmName);
        return dpaList;
    }

    /**
     * Returns the ArrayList of AAR data for the specified CM.
     */

    public ArrayList getAARCache(String cmName) {

        ArrayList aarList = (ArrayList)globalAARMapCache.get(cmName);
        return aarList;
    }

    /**
     * Returns the ArrayList of ARS data for the specified CM.
     */

    public ArrayList getARSCache(String cmName) {

        ArrayList arsList = (ArrayList)globalARSMapCache.get(cmName);
        return arsList;
    }

    /**
     * Returns true if the digits in the first input string match the second string.
     * This is used in the removal of duplicate entries from the dialplan data,
     * so that a number does't appear twice.
     */

    public boolean digitsMatch(String digits, String map) {

        // A '+' at the end of map marks a pattern of open length.
        boolean unknownMapLength = map.endsWith("+");

        // If one of the input digit maps has an unknown length, the length
        // used here is a minimum. This is a simplifying assumption which
        // doesn't account for the possibility that list "A" could stop at
        // length x (where x is greater than the length of list "B").

        if (digits.length() != map.length()) {
            // Unequal lengths can only match when map ends in '+'. A shorter digits string may be
            // exactly one character shorter, which lets "9x" match "9x+". A longer string is left
            // to the character loop below.
            if (!unknownMapLength) {
                return false;
            }

            if (digits.length() < map.length()) {
                if (digits.length()+1 != map.length()) {
                    return false;
                }
            }
        }

        boolean isMatched = true;
        char test1;
        char test2;

        for (int i = 0; i < digits.length(); i++) {
            test1 = digits.charAt(i);
            test2 = map.charAt(i);

            if (test1 != test2) {
                // An 'x' in map matches any character of digits except '+'. At a mismatch against
                // the closing '+' of an open-ended map, the remaining digits are accepted. For
                // example, "91234" matches "9x+", "911" matches "9xx", and "9x" does not match
                // "91", because an 'x' only matches on the map side.
                if ((test2 != 'x') || (test1 == '+')) {

                    if (unknownMapLength && (test2 == '+')) {
                        return true;
                    }

                    isMatched = false;
                    break;
                }
            }
        }

        return isMatched;
    }

    /**
     * Truncates the dialplan so that the number of terms is not more than the
     * maximum value. Two types of truncation are performed. In horizontal
     * truncation, extraneous terms are lopped off. In vertical truncation,
     * existing number patterns are shortened and ended with '+' characters,
     * which indicates that there are additional digits that are unspecified.
     * @param digitMap is the input dialplan data.
     * @throws IllegalArgumentException if the input dialplan is null.
     */

    public void truncateDigitMap (ArrayList digitMap)
        throws IllegalArgumentException {

        if (digitMap == null)
            throw new IllegalArgumentException();

        boolean isDebug = log.isDebugEnabled();

        // Only types 0 and 1 are ever set by init. Any other value would leave digitMap unchanged.
        if (truncateType == 1) {    // vertical

            if (isDebug) {
                log.debug("truncateDigitMap: starting vertical truncation");
            }

            int truncPasses = 0;
            int longest = 0;
            int nextLongest = 0;
            int ctr = 0;

            // Figure out the lengths of the longest and second-longest
            // entries in the dialplan.
            for (ctr = 0; ctr < digitMap.size(); ctr++) {
                String term = (String)digitMap.get(ctr);
                int stringLength = term.length();

                // This tracks the longest and the second-longest distinct term lengths. A term
                // equal to the longest length does not become the second-longest.
                if (stringLength > longest) {
                    nextLongest = longest;
                    longest = stringLength;
                } else if ((stringLength > nextLongest) && (stringLength !=
                    longest)) {
                    nextLongest = stringLength;
                }
            }

            // Start vertical truncation 1 digit less than the second-longest
            // term length, then shorten by one digit on each pass.
            int truncateAt = nextLongest - 1;

            while (digitMap.size() > maxDigitTerms) {
                // Each pass cuts every term longer than truncateAt+1 to its first truncateAt
                // characters plus '+'. For example, if the longest length is 10 and the
                // second-longest is 8, the first pass turns every 10-character term into 7
                // characters plus '+', and the next pass limits all terms to 6 characters plus
                // '+'.
                int truncateSize = truncateAt + 1;

                for (ctr = 0; ctr < digitMap.size(); ctr++) {
                    String term = (String)digitMap.get(ctr);

                    if (term.length() > truncateSize) {
                        term = term.substring(0, truncateAt)+"+";
                        digitMap.set(ctr, term);
                    }
                }

                // Walking backwards, a term is removed when it matches any earlier term. The first
                // occurrence is kept, and removal does not shift the indices still to be visited.
                // Passes repeat until the list fits within maxDigitTerms.
                for (ctr = digitMap.size()-1; ctr >= 0; ctr--) {
                    String term = (String)digitMap.get(ctr);

                    for (int zz = ctr-1; zz >= 0; zz--) {
                        if (digitsMatch(term, (String)digitMap.get(zz))) {

                            if (isDebug) {
                                log.debug("removing term "+term+
                                    " that matches "+(String)digitMap.get(zz));
                            }

                            digitMap.remove(ctr);
                            break;
                        }
                    }
                }

                truncateAt--;
                truncPasses++;
            }

            if (isDebug) {
                log.debug("truncateDigitMap: vertical truncation completed in "+
                    truncPasses+" passes");
            }

        } else if (truncateType == 0) {   // horizontal

            if (isDebug) {
                log.debug("truncateDigitMap: start horizontal truncation");
            }

            // Horizontal truncation keeps the first maxDigitTerms entries. Since getDialplan adds
            // DPA, then AAR, then ARS terms, ARS terms are dropped first and DPA terms last.
            for (int index = digitMap.size()-1; index >= maxDigitTerms; index--) {
                digitMap.remove(index);
            }

            if (isDebug) {
                log.debug("truncateDigitMap: completed horizontal truncation");
            }
        }

        return;
    }

   /**
    * This method remove elements from cache which CM is no provisioned.
    */
   public void removeElementFromCache(){

      boolean isDebug = log.isDebugEnabled();
      if(isDebug)
         log.debug("PPMDialplan:removeElementFromCache : Enter");

      ArrayList cmlist =null;
      PPMGeneral db = new PPMGeneral();
      try
      {
         cmlist = db.getCMInfo();
      } catch (ClassNotFoundException e)  {
         PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ",e,"logDBError");
         // If the CM list cannot be read, all caches are left untouched.
         return;
      } catch (PPMOperationFault e)  {
         PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ",e,"logDBError");
         return;
      } catch (SQLException e) {
         log.warn("removeElementFromCache: exception = "+e);
         return;
      }

      if(isDebug)
         log.debug("removeElementFromCache: Before clearCache "+
         "globalDialplanMapCache.size()= "+globalDialplanMapCache.size()+
         ",globalAARMapCache.size()= "+globalAARMapCache.size()+
         ",globalARSMapCache.size()= "+globalARSMapCache.size()+
         ",localARSMapCache.size()= "+localARSMapCache.size()+
         ",facCache.size()= "+facCache.size()+
         ",locationFACCache.size()= "+locationFACCache.size()+
         ",cacheBuildFault.size()= "+cacheBuildFault.size());

      clearCache(globalDialplanMapCache ,cmlist);
      clearCache(globalAARMapCache ,cmlist);
      clearCache(globalARSMapCache ,cmlist);
      clearCache(localARSMapCache ,cmlist);
      clearCache(facCache ,cmlist);
      clearCache(locationFACCache ,cmlist);

      if(isDebug)
         log.debug("removeElementFromCache: After clearCache "+
         "globalDialplanMapCache.size()= "+globalDialplanMapCache.size()+
         ",globalAARMapCache.size()= "+globalAARMapCache.size()+
         ",globalARSMapCache.size()= "+globalARSMapCache.size()+
         ",localARSMapCache.size()= "+localARSMapCache.size()+
         ",facCache.size()= "+facCache.size()+
         ",locationFACCache.size()= "+locationFACCache.size()+
         ",cacheBuildFault.size()= "+cacheBuildFault.size());

      if(isDebug)
         log.debug("PPMDialplan:removeElementFromCache : Exit");
   }

   /**
    * This method remove elements from hashmap which CM key is present in hashMap
    * but not in CM list.
    * @param hashMap Map in which element has to be removed
    * @param cmlist CM list to check CM key in map
    *
    */
   private void clearCache(Map hashMap ,ArrayList cmlist){

      boolean isDebug = log.isDebugEnabled();
      if(isDebug)
         log.debug("PPMDialplan:clearCache : Enter");

      if(hashMap.size()==0)
      {
         if(isDebug)
            log.debug("clearCache" +
            ":Exit because hashMap.size()= " + hashMap.size());
         return;
      }


      // Keys are iterated from a copy, so removing entries from hashMap does not disturb the
      // iteration.
      Map tempHashMap;
      synchronized (hashMap) {
         tempHashMap = Collections.synchronizedMap(new HashMap(hashMap));
      }
      String hashKey;
      Set hashSet = tempHashMap.keySet();

      if(null == hashSet)
      {
         if(isDebug)
            log.debug("clearCache:Exit because hashSet is null");
         return;
      }

      Iterator hashItr = hashSet.iterator();
      if(null == hashItr)
      {
         if(isDebug)
            log.debug("clearCache:Exit because hashItr is null");
         return;
      }

      while(hashItr.hasNext()){
         try
         {
            hashKey = (String)hashItr.next();

            boolean isKeyPresent = false;
            for(int i=0 ;i < cmlist.size() ;i++)
            {
               String cm = ((PPMCMDescriptor)cmlist.get(i)).getServerAddress();
               if(cm.equals(hashKey)){
                  isKeyPresent = true;
                  break;
               }
            }

            if(!isKeyPresent){

            hashMap.remove(hashKey);
            // The fault time of a removed CM is dropped together with its cache entry.
            if (cacheBuildFault.size()>0){
               cacheBuildFault.remove(hashKey);
            }
            if(isDebug)
               log.debug("clearCache :Removing entry from hashMap . "+
               "CM Key= "+hashKey);

            }

         } catch (Exception ex) {

            if(isDebug)
               log.debug("clearCache: exception. " + ex.getMessage());

         }

         if(isDebug)
            log.debug("PPMDialplan:clearCache: Exit");
      }

   }

    /**
     * Saves the time of a cache fault. If a fault is present, we don't attempt
     * to make a dialplan request for a CM on every transaction, but instead
     * wait a little while for the error to clear.
     * @param cmid is the CM descriptor.
     */

    public void setCacheBuildFault (PPMCMDescriptor cmid) {
        try {
            // This overwrites any earlier fault time, which restarts the wait before the next
            // rebuild.
            Long failTime = new Long(System.currentTimeMillis());
            cacheBuildFault.put(cmid.getServerAddress(), failTime);

            log.debug("setCacheBuildFault: fail time set to: "+failTime);

        } catch (Exception e) {
            log.warn("setCacheBuildFault: exception writing to PPMDialplan "+
                "cacheBuildFault "+e);
        }
    }
}
