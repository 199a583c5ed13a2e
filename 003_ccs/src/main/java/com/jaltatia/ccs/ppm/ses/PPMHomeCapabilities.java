package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.CapabilitiesList;
import com.jaltatia.ccs.ppm.FNUFeature;
import com.jaltatia.ccs.ppm.FeatureData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ServiceData;
import com.jaltatia.ccs.ppm.TransportData;
import com.jaltatia.ccs.ppm.core.NatFilter;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMFNU;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.CcsUser;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.Node;
import com.jaltatia.ccs.ppm.dao.SurvivableCallProcessors;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This class provides methods for querying the home for its capabilities. It is implemented as a Singleton so
 * that there is only one instance of this class in the entire webserver.
 */
public class PPMHomeCapabilities
{
    /**
     * Created eagerly when the class loads. Both caches stay null until init() runs, so every
     * method that touches a cache throws NullPointerException if it is called before init().
     */
    private  static PPMHomeCapabilities instance = new PPMHomeCapabilities();
    // caches to store the CM version of each CM and the FNU list for each CM version.
    private Map cmVersionCache;
    private Map fnuListCache;
    
    protected  Log log;

    // private constructor so that only static factory method can be used to create the instance of this class.
    private PPMHomeCapabilities()
    {
    	// The logger is named after the fully qualified class name.
    	log = LogFactory.getLog(PPMHomeCapabilities.class.getName());
    }
    
    /**
     * This factory method provides a single instance of this class.
     */
    public static PPMHomeCapabilities getInstance()
    {
        return instance;
    }
    
    /**
     * This method is called once at initialization time.
     * This creates the caches by instantiating  <code>Map</code> objects so they can be synchronized. The cache is
     * used to save commonly read data in memory so that there will be no need to access data from database each time.
     */
    public void init()
    {
        log.info("init: Enter");
        // The synchronized wrappers make each single get, put and remove atomic, but iteration is
        // not. For that reason clearCache and clearFnuCache iterate over copies.
        cmVersionCache = Collections.synchronizedMap(new HashMap());
        fnuListCache = Collections.synchronizedMap(new HashMap());
        log.info("init: done");
    }
    
    /**
     * This method builds a CapabilitiesList object describing the global
     * capabilities of servers within the Home: the conference server (if
     * available), endpoint reflection, PPM features, the proxy server, a
     * survivable call processor (if assigned to the user) and the FNU list
     * for the CM version of the user's CM.
     */
    public CapabilitiesList getHomeCapabilitiesDb( String uHandle )
    throws PPMOperationFault
    {
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
        ServiceData[] serviceData;
        PPMCMUser pcm;
        FeatureData[] ppmFeatureData;
        CapabilitiesList serverCapabilities;
        String confSrvUri = null;

        int sDIndex = 0;

        serverCapabilities = new CapabilitiesList();
        if (isInfo)
        {
            log.info("getHomeCapabilities: enter for handle " + uHandle);
        }
        // The cleaned handle is used only for the CM lookup at handleToExtension. The user-id
        // lookup below takes the raw uHandle.
        String handle = PPMUtils.cleanHandle(uHandle);

            NatFilter natFilter = PPMUtils.getNatFilter();
            
            String cmVersion = null;
            pcm = null;

            CcsUser userDao = null;
            Node nodeDao = null;
            SurvivableCallProcessors scpDao = null;

            try
            {
                PPMGeneral ppmgen = new PPMGeneral();

                String domain = ppmgen.getSystemParameter("mvssproxy", "AuthenticationComponent", "Domain");
                // A missing or blank domain aborts the call with DatabaseError. The fault passes
                // through the PPMOperationFault catch below, which sets the method name and
                // rethrows it.
                if(domain==null || domain.trim().equals(""))
                {
                    // if domain is null or "" throw a Fault
                    log.warn("getHomeCapabilities: exit because domain value is null. Handle = "+uHandle);
                    throw new  PPMOperationFault(PPMMethodNames.getHomeCapabilities, PPMFaultCodes.DatabaseError);
                }
                
                String confUser = ppmgen.getSystemParameter("conference");                
                // A missing conference name is not fatal. It is logged as DB corruption and
                // "confsvr" is used instead.
                if( null == confUser || confUser.trim().equals("") )
                {
                    confUser = "confsvr";
                    PPMUtils.logDbError( "Conference name missing from DB. " +
                            "(PPMHomeCapabilities:getHomeCapabilitiesDb). " , null, "logDBCorrupt");
                }
                
                confUser = confUser.trim();
                
                // The URI is "sip:" followed by whatever addDomainToHandle returns for the trimmed
                // name and the domain. It is built even when no conference service ends up
                // advertised.
                confSrvUri = "sip:" + PPMUtils.addDomainToHandle(confUser, domain);

                if (isDebug)
                {
                    log.debug("Conference Server Uri formed is: " + confSrvUri + "Handle = " + uHandle);
                }

                // result1 alone decides whether the conference-server entry is advertised.
                boolean result1 = ppmgen.confExtensionsExist();
                boolean result2 = false;
                int userId = 0;
                String scpaddr = null;
                DAOFactory factory = DAOFactory.newInstance();
                scpDao = (SurvivableCallProcessors)factory.create("SurvivableCallProcessorsDAO");
                userDao = (CcsUser)factory.create("CCSUserDAO");
    			userId = userDao.findUserIdByHandle(uHandle);
    			// A userId of 0 means no user was found. result2 then stays false and no
    			// survivable call processor entry is added.
    			if (userId != 0)
    			{
    				scpaddr = scpDao.findScpByUserId(userId);
    				// A null address and the literal "invalid" (in any case) both mean no
    				// survivable call processor is assigned.
    				if (scpaddr != null && !scpaddr.equalsIgnoreCase("invalid"))
    				{
    					result2 = true;
    					if(isDebug)
    					{
    					    log.debug("result2 = "+result2+ " scpaddr = "+scpaddr);
    					}
    				}
    				else
    				{
    					result2 = false;
    				}
    			}
                if(isDebug)
                {
                    log.debug("result1 = "+result1+ " result2 = "+result2);
                }

                // The array holds exactly the entries filled below, in this order: conference
                // server (only if result1), endpoint reflection, PPM features, main proxy, then
                // survivable proxy (only if result2). That is 3 fixed entries plus one per true
                // flag; for example, result1 true and result2 false gives 4. Adding or removing an
                // entry needs matching sizes here. Otherwise the array has null slots, or the
                // write overruns and is reported as InternalError.
                if(result1 && result2)
                {
                    serviceData = new ServiceData[5];
                }
                else if((result1 && !result2) || (!result1 && result2))
                {
                    serviceData = new ServiceData[4];
                }
                else
                {
                    serviceData = new ServiceData[3];
                }

                if(result1)
                {
                    serviceData[sDIndex] = new ServiceData();
                    serviceData[sDIndex].setServiceName("conference-server");
                    serviceData[sDIndex].setServiceURI(confSrvUri);
                    serviceData[sDIndex].setNoOfTransportElements(0);
                    serviceData[sDIndex].setServiceTransport(null);
                    serviceData[sDIndex].setServiceVersion(1);

                    FeatureData[] featureData = new FeatureData[1];
                    featureData[0] = new FeatureData();
                    featureData[0].setFeatureName("size");
                    featureData[0].setFeatureValue("6");
                    featureData[0].setFeatureVersion(new Integer(1));
                    serviceData[sDIndex].setServiceFeatures(featureData);
                    serviceData[sDIndex].setNoOfFeatureElements(featureData.length);
                    // sDIndex always points at the next free slot. It continues from 1 when the
                    // conference entry was added, and from 0 otherwise.
                    sDIndex++;
                    if(isDebug)
                    {
                        log.debug("getHomeCapabilities: At least one CM on this Home supports conference capabilities");
                    }
                }
                else
                {
                    if(isDebug)
                    {
                        log.debug("getHomeCapabilities: No CM on this Home supports conference capabilities");
                    }
                }

                String remoteAddr = null;
                // Outside an Axis request there is no current message context, and the reflected
                // URI is then null.
                MessageContext msgContext = MessageContext.getCurrentContext();
                if(msgContext!=null) {
                	// The caller's address as seen by this server is reflected back to it.
                	remoteAddr = msgContext.getStrProp("remoteaddr");
                }
                
                serviceData[sDIndex] = new ServiceData();
                serviceData[sDIndex].setServiceName("endpoint-reflection");
                serviceData[sDIndex].setServiceURI(remoteAddr);
                serviceData[sDIndex].setNoOfTransportElements(0);
                serviceData[sDIndex].setServiceTransport(null);
                serviceData[sDIndex].setServiceVersion(1);

                // An empty array rather than null, matching the element count of 0.
                FeatureData[] nullFeatureData = new FeatureData[0];

                serviceData[sDIndex].setServiceFeatures(nullFeatureData);
                serviceData[sDIndex].setNoOfFeatureElements(0);
                sDIndex++;
                serviceData[sDIndex] = new ServiceData();
                serviceData[sDIndex].setServiceName("ppm-features");
                serviceData[sDIndex].setServiceURI(null);
                serviceData[sDIndex].setNoOfTransportElements(0);
                serviceData[sDIndex].setServiceTransport(null);
                serviceData[sDIndex].setServiceVersion(1);

                ppmFeatureData = new FeatureData[3];
                ppmFeatureData[0]= new FeatureData();
                ppmFeatureData[0].setFeatureName("FS-DeviceData");
                ppmFeatureData[0].setFeatureValue("FS-Available");
                ppmFeatureData[0].setFeatureVersion(PPMConstants.FS_DEVICE_DATA_VERSION);
                ppmFeatureData[1]= new FeatureData();
                ppmFeatureData[1].setFeatureName("setVolumeSettings");
                ppmFeatureData[1].setFeatureValue("Method-Available");
                ppmFeatureData[1].setFeatureVersion(PPMConstants.FEATURE_VOLUMES_VERSION);
                ppmFeatureData[2]= new FeatureData();
                ppmFeatureData[2].setFeatureName("getAllEndpointConfiguration");
                ppmFeatureData[2].setFeatureValue("Method-Available");
                ppmFeatureData[2].setFeatureVersion(PPMConstants.FEATURE_GETALLCONFIG_VERSION);
                
                serviceData[sDIndex].setServiceFeatures(ppmFeatureData);
                serviceData[sDIndex].setNoOfFeatureElements(ppmFeatureData.length);
                sDIndex++;

                nodeDao = (Node) factory.create("NodeDAO");
                ArrayList transports = nodeDao.findTransports();
                TransportData[] td = new TransportData[transports.size()];

                // Each transport name gets the standard SIP port: 5061 for "tls" and 5060 for
                // every other name. The comparison is exact and case-sensitive.
                for (int i = 0; i < transports.size(); i++)
                {
                    td[i] = new TransportData();
                    String type = (String)transports.get(i);
                    td[i].setTransportName(type);

                    if (type.equals("tls"))
                    {
                        td[i].setTransportPort(5061);
                    }
                    else
                    {
                        td[i].setTransportPort(5060);
                    }
                } // for
                serviceData[sDIndex] = new ServiceData();
                serviceData[sDIndex].setServiceName("proxy-server");
                // The main proxy address is passed through the NAT filter before it is advertised.
                serviceData[sDIndex].setServiceURI(natFilter.filterAddress(PPMUtils.getServerIpAddress()));
                serviceData[sDIndex].setNoOfTransportElements(transports.size());
                serviceData[sDIndex].setServiceTransport(td);
                serviceData[sDIndex].setServiceVersion(1);

            // These features, including servicePriority 1, belong to the main proxy entry. sDIndex
            // is advanced past it only when a survivable processor exists, so without one the main
            // proxy is the last element.
            FeatureData[] scpFeatureData = new FeatureData[4];
                scpFeatureData[0] = new FeatureData();
                scpFeatureData[0].setFeatureName("servicePriority");
                scpFeatureData[0].setFeatureValue("1");
                scpFeatureData[0].setFeatureVersion(null);

                scpFeatureData[1] = new FeatureData();
                scpFeatureData[1].setFeatureName("mustDualRegister");
                scpFeatureData[1].setFeatureValue("true");
                scpFeatureData[1].setFeatureVersion(null);

                scpFeatureData[2] = new FeatureData();
                scpFeatureData[2].setFeatureName("FS-AST");
                scpFeatureData[2].setFeatureValue("FS-Available");
                scpFeatureData[2].setFeatureVersion(null);

                scpFeatureData[3] = new FeatureData();
                scpFeatureData[3].setFeatureName("FS-PPM");
                scpFeatureData[3].setFeatureValue("FS-Available");
                scpFeatureData[3].setFeatureVersion(null);


                serviceData[sDIndex].setServiceFeatures(scpFeatureData);
                serviceData[sDIndex].setNoOfFeatureElements(scpFeatureData.length);
                if (result2)//scpaddr != null
                {
    				// Moves to the slot that the size-5 or size-4 array reserved for the
    				// survivable processor.
    				sDIndex++;
    				HashMap tports = scpDao.findTransportsByIpaddr(scpaddr);
    				// Slots are packed from index 0 in tcp, tls, udp order for whichever of those
    				// keys are present. If the map holds other keys, the extra slots stay null
    				// while the transport count still reports the map size.
    				TransportData[] td2 = new TransportData[tports.size()];
    				Integer tcp = null;
    				Integer tls = null;
    				Integer udp = null;

    				tcp = (Integer)tports.get("tcp");
    				tls = (Integer)tports.get("tls");
    				udp = (Integer)tports.get("udp");
    				int i = 0;
    				if (tcp != null)
    				{
    				    td2[i] = new TransportData();
    					int tcp_port = tcp.intValue();
    					td2[i].setTransportName("tcp");
    					td2[i].setTransportPort(tcp_port);
    					i++;
    				}
    				if (tls != null)
    				{
    				    td2[i] = new TransportData();
    					int tls_port = tls.intValue();
    					td2[i].setTransportName("tls");
    					td2[i].setTransportPort(tls_port);
    					i++;
    				}
    				if (udp != null)
    				{
    				    td2[i] = new TransportData();
    					int udp_port = udp.intValue();
    					td2[i].setTransportName("udp");
    					// i is not advanced after udp because udp always takes the last possible
    					// slot.
    					td2[i].setTransportPort(udp_port);
    				}

    	            serviceData[sDIndex] = new ServiceData();
    	            serviceData[sDIndex].setServiceName("proxy-server");
    	            // Priority 2 marks the survivable processor as secondary to the main proxy's
    	            // priority 1.
    	            serviceData[sDIndex].setServiceURI(natFilter.filterAddress(scpaddr));
    	            serviceData[sDIndex].setNoOfTransportElements(tports.size());
    	            serviceData[sDIndex].setServiceTransport(td2);
    	            serviceData[sDIndex].setServiceVersion(1);

    				FeatureData[] scp2FeatureData = new FeatureData[1];
    				scp2FeatureData[0] = new FeatureData();
    				scp2FeatureData[0].setFeatureName("servicePriority");
    				scp2FeatureData[0].setFeatureValue("2");
    				scp2FeatureData[0].setFeatureVersion(null);

    	            serviceData[sDIndex].setServiceFeatures(scp2FeatureData);
    	            serviceData[sDIndex].setNoOfFeatureElements(scp2FeatureData.length);
                } // if survivable cp exists

    	    	serverCapabilities.setServicesList(serviceData);
                serverCapabilities.setNoOfServiceElements(serviceData.length);
                // Starts at 0 so that a skipped FNU lookup leaves the count consistent with no FNU
                // list being set.
                serverCapabilities.setNoOfFNUElements(0);

                // get the version of CM associated
                // with the user and add the
                // corresponding list of FNU elements
                try
                {
                    pcm = ppmgen.handleToExtension(handle);
                    String switchAddress = pcm.getCM().getServerAddress();
                    if(isDebug)
                    {
                        log.debug("getHomeCapabilities:SwitchAddress is " + switchAddress);
                    }

                    // Both lookups read caches filled by addCMVersionMap. A CM that is not cached
                    // yields a null version. Because addCMVersionMap never stores a null key, the
                    // FNU lookup then returns null and the count stays 0.
                    cmVersion = (String)cmVersionCache.get(switchAddress);

                    FNUFeature[] fnuFeatureList = (FNUFeature[]) fnuListCache.get(cmVersion);
                    serverCapabilities.setFNUList(fnuFeatureList);

                    int noOfFNUElements = 0;
                    if(null != fnuFeatureList)
                    {
                        noOfFNUElements =  fnuFeatureList.length;
                    }
                    serverCapabilities.setNoOfFNUElements(noOfFNUElements);
                }
                catch(PPMOperationFault fpof)
                {
                    // ConfigurationMismatch drops only the FNU data, and the rest of the
                    // capabilities are still returned. Any other fault goes to the outer handler.
                    if(fpof.getFault() == PPMFaultCodes.ConfigurationMismatch)
                    {
                        // on this fault, skip updating FNU details
                        // without throwing exception
                        log.debug("getHomeCapabilities: skipping FNU data");
                    }
                    else
                    {
                        // re-throw it if its not ConfigurationMismatch type
                        throw fpof;
                    }
                }
            }
            catch(SQLException se)
            {
                log.warn("getHomeCapabilities: SQLException ", se);
                throw new  PPMOperationFault(PPMMethodNames.getHomeCapabilities, PPMFaultCodes.DatabaseError);
            }
            catch(ClassNotFoundException ce)
            {
                PPMUtils.logDbError( "Database is not accessible (PPMUser:getHomeCapabilities). " , ce, "logDBError");
                throw new  PPMOperationFault(PPMMethodNames.getHomeCapabilities, PPMFaultCodes.DatabaseNotAccessible);
            }
            catch(PPMOperationFault pof)
            {
                if (isInfo)
                {
                    log.info("getHomeCapabilities: Exit due to PPMOperationFault");
                }
                // Every fault raised in the block, including the ones rethrown above, is reported
                // under getHomeCapabilities.
                pof.setPPMMethod(PPMMethodNames.getHomeCapabilities);
                throw pof;
            }
            catch( Exception ex )
            {
                // Exceptions are any type of exceptions not handled above. We return an Internal Error.
                log.warn("getHomeCapabilities: Exception: ", ex);
                // Any other exception, such as a NullPointerException or ClassCastException from
                // DAO results, becomes InternalError.
                throw new PPMOperationFault(PPMMethodNames.getHomeCapabilities, PPMFaultCodes.InternalError);
            }
        if (isInfo)
        {
            log.info("getHomeCapabilities: done for handle " + uHandle);
        }
        
        return( serverCapabilities );
    }

    /**
     * This method retrieves the version of the given CM and puts it in the
     * cmVersionCache, along with the FNU list for that version in the
     * fnuListCache. A default version is used if none can be retrieved.
     */
    public void addCMVersionMap(PPMCMDescriptor cmid, PPMSMSClient sms)
    {
        log.debug("addCMVersionMap: enter for " + cmid.getServerAddress());

        // get the version of the CM
        String cmVersion = null;
        PPMFNU ppmfnu = PPMFNU.getInstance();
        FNUFeature[] fnuFeatureList;

        try
        {
            // With no SMS client, a CM whose OSSI protocol is "notavail" (in any case) continues
            // with a null version, and any other protocol throws a fault. Both paths end with the
            // default version set in the finally block, and the caches are still updated.
            if (sms == null)
            {
                // This can happen if OSSI server in some other website is not responding,
                // or has not yet been started.
                // If the OSSIProtocol of the CM is set to notavail,
                // the CM version is set to R013x.00.0.0
                log.warn("addCMVersionMap: sms client was null");
                if(!cmid.getOSSIProtocol().equalsIgnoreCase("notavail"))
                {
                    log.warn("addCMVersionMap: OSSIProtocal is not notavail");
                    throw new PPMOperationFault();
                }
            }
            else
            {
                cmVersion = sms.getCMVersion();
            }
            log.debug("addCMVersionMap: cmVersion = " + cmVersion);

            // If the cmVersion does not contain "R" it is treated as invalid
            // and the default value is used instead.
            if(null != cmVersion)
            {
                // Everything before the first uppercase "R" is dropped, so "CM R013x.00.0.0"
                // becomes "R013x.00.0.0". The search is case-sensitive, so a lowercase "r" does
                // not count.
                int index = cmVersion.indexOf("R");
                if(index != -1)
                {
                    cmVersion = cmVersion.substring(index);
                }
                else
                {
                    log.warn("addCMVersionMap: Invalid value of CMVersion " + cmVersion + ", using default");
                    cmVersion = "R013x.00.0.0"; // default version
                }
            }
        }
        catch(PPMOperationFault e)
        {
            // This can happen if OSSI server in some other website is not responding,
            // or has not yet been started.
            // In this cases we will still put an entry of CM version
            // R013x.00.0.0 in the cache.
            log.warn("addCMVersionMap: SMS returns fault for " + cmid.getServerAddress());
        }
        finally
        {
            // This also runs after the fault path, so from here on cmVersion is never null or
            // blank and both caches are always written.
            if(null == cmVersion || cmVersion.trim().equals(""))
            {
                cmVersion = "R013x.00.0.0"; // default version
                log.warn("addCMVersionMap:Unable to retrieve cmVersion, using default value as " + cmVersion);
            }
        }

        try
        {
            // The new cmVersion value is put in the cache even
            // if cmVersion is the default value. Old cmVersion value will be overridden.
            cmVersionCache.put(cmid.getServerAddress(), cmVersion);
            // If getFNUList throws, the version entry is already stored but has no FNU list.
            // getHomeCapabilitiesDb then reports no FNU elements for that CM.
            fnuFeatureList = ppmfnu.getFNUList(cmVersion);
            fnuListCache.put(cmVersion, fnuFeatureList);
        }
        catch (Exception exc)
        {
            // Cache failures are only logged and never propagate out of this method.
            log.warn("addCMVersionMap: Exception putting data into caches: ", exc);
        }

        log.debug("addCMVersionMap: exit for " + cmid.getServerAddress());
    }
    
    /**
     * This method reads the current CMs from the DB, removes the entries of CMs no longer present from the
     * cmVersionCache and also removes the FNU entries whose CM version is no longer used from the fnuListCache.
     */
    public void removeElementFromCache()
    {
        boolean isDebug = log.isDebugEnabled();
        if (isDebug)
        {
            log.debug("removeElementFromCache : Enter");
        }
        
        ArrayList cmlist = null;
        PPMGeneral db = new PPMGeneral();
        try
        {
            // On any DB failure the method returns and leaves both caches unchanged.
            cmlist = db.getCMInfo();
        }
        catch (ClassNotFoundException e)
        {
            PPMUtils.logDbError( "Database is not accessible (PPMHomeCapabilities:removeElementFromCache). " , e, "logDBError");
            return;
        }
        catch (PPMOperationFault e)
        {
            PPMUtils.logDbError( "Database is not accessible (PPMHomeCapabilities:removeElementFromCache). " , e, "logDBError");
            return;
        }
        catch (SQLException e)
        {
            log.warn("removeElementFromCache: SQLException: ", e);
            return;
        }
        if (isDebug)
        {
            log.debug("removeElementFromCache: Before clearCache  cmVersionCache.size()= " + cmVersionCache.size() 
                + ",fnuListCache.size()= " + fnuListCache.size());
        }

        // clearCache must run first, because clearFnuCache keeps only the versions still present
        // as values of the pruned cmVersionCache.
        clearCache(cmVersionCache, cmlist);
        clearFnuCache(fnuListCache, cmVersionCache);

        if (isDebug)
        {
            log.debug("removeElementFromCache: After clearCache  cmVersionCache.size()= " + cmVersionCache.size() 
                + ",fnuListCache.size()= " + fnuListCache.size());
        }
        
        if (isDebug)
        {
            log.debug("removeElementFromCache : done");
        }
    }

    /**
     * This method removes all unwanted elements from HashMap object given to it. It takes a HashMap object and a list
     * of elements of CMs which are present in the DB at the moment. It removes those elements from the HashMap object
     * whose key does not exist in the list of elements given to it.
     * 
     * @param hashMap - a map from which the elements need to be removed.
     * @param cmlist - a list of current CMs in the DB.
     */

    public void clearCache(Map hashMap, ArrayList cmlist)
    {
        boolean isDebug = log.isDebugEnabled();
        if (isDebug)
        {
            log.debug("clearCache: Enter");
        }

        // If size of hashMap is 0 then there is nothing to do as there are no elements added, just exit.
        if (hashMap.size() == 0)
        {
            if (isDebug)
            {
                log.debug("clearCache: Exit because hashMap.size()= " + hashMap.size());
            }
            return;
        }

        // Iterating over a copy of the hashMap passed to this method so that the original can be modified.
        Map tempHashMap;
        synchronized (hashMap)
        {
            tempHashMap = Collections.synchronizedMap(new HashMap(hashMap));
        }
        Set hashSet = tempHashMap.keySet();

        if (null == hashSet)
        {
            if (isDebug)
            {
                log.debug("clearCache: Exit because hashSet is null");
            }
            return;
        }

        Iterator hashItr = hashSet.iterator();

        if (null == hashItr)
        {
            if (isDebug)
            {
                log.debug("clearCache: Exit because hashItr is null");
            }
            return;
        }

        while (hashItr.hasNext())
        {
            // An exception for one key is logged, and the loop moves on with that key left in
            // place. Causes include a non-String key, a list item that is not a PPMCMDescriptor,
            // or a null server address.
            try
            {
                String hashKey = (String)hashItr.next();
                boolean isKeyPresent = false;

                // Each key is checked by a linear scan of cmlist, matching server addresses by
                // exact, case-sensitive equality. An empty cmlist therefore removes every key.
                for (int i = 0; i < cmlist.size(); i++)
                {
                    PPMCMDescriptor obj = (PPMCMDescriptor)cmlist.get(i);
                    String cm = obj.getServerAddress();

                    if (cm.equals(hashKey))
                    {
                        isKeyPresent = true;
                        break;
                    }
                }

                if (!isKeyPresent)
                {
                    hashMap.remove(hashKey);

                    if (isDebug)
                    {
                        log.debug("clearCache: Removing entry from hashMap, CM Key= " + hashKey);
                    }
                }
            }
            catch (Exception ex)
            {
                if (isDebug)
                {
                    log.debug("clearCache: exception. " + ex.getMessage());
                }
            }

            if (isDebug)
            {
                log.debug("clearCache: done");
            }
        }
    }

    /**
     * This method removes unwanted elements from fnuHashMap object given to it. It depends upon the latest data of
     * cmVersionMap which is maintained by removeElementFromCache() and clearCache() methods to decide as which entries
     * need to be removed from the fnuHashMap.
     * 
     * @param fnuMap - a map from which the elements need to be removed.
     * @param cmVersionMap - a map from which current CM versions present in the DB can be obtained.
     */
    public void clearFnuCache(Map fnuMap, Map cmVersionMap)
    {
        boolean isDebug = log.isDebugEnabled();

        if (isDebug)
        {
            log.debug("clearFnuCache: Enter");
        }

        // If size of fnuMap is 0 then there is nothing to do as there are no elements added, just exit.
        if (fnuMap.size() == 0)
        {
            if (isDebug)
            {
                log.debug("clearFnuCache: Exit because fnuMap.size()= " + fnuMap.size());
            }
            return;
        }

        // If there are no entries left in the cmVersionMap but there are more entries in the fnuMap,
        // then this method can just clear the fnuMap and return.

        if (cmVersionMap.size() == 0)
        {
            try
            {
                if (isDebug)
                {
                    log.debug("clearFnuCache: Clear cmVersionMap completely");
                }

                fnuMap.clear();
            }
            catch (Exception ex)
            {
                if (isDebug)
                {
                    log.debug("clearFnuCache: exception. " + ex.getMessage());
                }
            }

            return;
        }

        // Iterating over a copy of the fnuMap passed to this method so that the original can be modified.
        Map tempHashMap;
        synchronized (fnuMap)
        {
            tempHashMap = Collections.synchronizedMap(new HashMap(fnuMap));
        }
        Set fnuHashSet = tempHashMap.keySet();
        Iterator fnuHashItr = fnuHashSet.iterator();

        while (fnuHashItr.hasNext())
        {
            try
            {
                String fnuHashKey = (String)fnuHashItr.next();
                // if a fnu key is not present in the values of cmVersionMap then that entry needs to be removed
                // from the fnuMap.
                if (!cmVersionMap.containsValue(fnuHashKey))
                {
                    fnuMap.remove(fnuHashKey);

                    if (isDebug)
                    {
                        log.debug("clearFnuCache: Removing entry from fnuMap, cmVersion = " + fnuHashKey);
                    }
                }

            }
            catch (Exception ex)
            {
                if (isDebug)
                {
                    log.debug("clearFnuCache: exception. ", ex);
                }
            }

            if (isDebug)
            {
                log.debug("clearFnuCache: done");
            }
        }
    }

    /**
     * This method returns the CM version cached in cmVersionCache for the given CM address.
     */
    public String getCMVersion(String cmAddress)
    {
        // Returns null for an address with no cached version.
        return (String)cmVersionCache.get(cmAddress);
    };

};
