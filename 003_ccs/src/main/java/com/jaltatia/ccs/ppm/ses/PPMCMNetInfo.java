package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;

import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 PPMCMNetInfo maintains information about the network topology for 
 the cmIDs it is asked about.  The information is obtained via the OSSI
 and is maintained in in-memory maps.
*/

public class PPMCMNetInfo {
	protected Log log = LogFactory.getLog(PPMCMNetInfo.class.getName());
	private String LOCATION = "Location";
	
	// Pointer to the object
    private static PPMCMNetInfo instance = new PPMCMNetInfo();
    
    // Class variables
    private Map networkMapCache;
	private Map defaultRegionCache;
	private Map networkRegionCache;
	private Map cacheBuildFault;
	/**
	 * This is the retry delay in milliseconds after a cache build fault; it is reset in init().
	 */
	private int cacheFaultWaitTime = PPMConstants.DEFAULT_CACHE_DELAY_TIME;
		
    /**
     Constructor
     */
    private PPMCMNetInfo() {
	}
    
    /**
     Get the instance of PPMCMNetInfo for use.
     
     @return PPMCMNetInfo - the instance owned by this object.
     */
    
    public static PPMCMNetInfo getInstance() {
        return instance;
    }
    
    /**
     * This must run before any other method. Until it does the maps are null, and calls using them
     * throw NullPointerException.
     */
    public void init() {
    	log.info("init: enter");
    	
        // This replaces the 300000 ms (5 minute) field default.
        cacheFaultWaitTime = PPMUtils.getCacheFaultDelay();
        networkMapCache = Collections.synchronizedMap(new HashMap());
        defaultRegionCache = Collections.synchronizedMap(new HashMap());
    	networkRegionCache = Collections.synchronizedMap(new HashMap());
    	cacheBuildFault = Collections.synchronizedMap(new HashMap());
    	
    	log.info("init: done");
    }
	/**
	 Gets the location value for the desired IP address. PPMCMNetInfo maintains
	 in memory maps with the network topology for the CM provided.  This method uses
	 that topology to determine the region to which the IP address maps (falling back to
	 the default region), then gets the location for that region from the cache.
	 These caches are keyed by CM server address:
	   
	 networkMapCache		ArrayList of PPMNetMapItem<start addr, end addr, region>
	 networkRegionCache		short[251]: index is region, value is location (-1 if none)
	   
	 @param ipAddress 	String with IP address to look up
	 @param user			PPMCMUser object with CM to search, extension to use in log messages
	 @return location where extension with the given IP Address should register.	 
	 */
	
	public short getLocation(String ipAddress, PPMCMUser user) {
		boolean isDebug = log.isDebugEnabled();
		if(isDebug)
			log.debug("getLocation: enter for ext " + user.getExtension() + " on IP addr " + ipAddress);
		
		String cm = user.getCM().getServerAddress();
		
		// if SMS connection is not available, use default for everything.
		if (user.getCM().getOSSIProtocol().equalsIgnoreCase("notavail")) {
			log.warn("getLocation: " + cm + " SMS connection is not available");
			// Location 0 is returned without consulting any cache.
			return (short)0;
		}
		
		// see if anything is stored in build cache faults for this CM server.  If so check for elapsed time
		// and attempt a rebuild once the configured retry period has passed.
		
        Long faultTime = null;
        faultTime = (Long) cacheBuildFault.get(cm);
        
        if (faultTime != null) {
            long curTime = System.currentTimeMillis();
            // Only CMs with a fault entry are rebuilt here, and only once the wait has passed; a
            // CM with no entry is never built from this method.
            if (curTime > (faultTime.longValue() + cacheFaultWaitTime)) {
            	// retry after time
                if(isDebug)
				    log.debug("getLocation: rebuild network caches");
                
                //Caches for this CM have been failed. 
			    PPMSMSManager ppmMgr = PPMSMSManager.getInstance();
			    PPMSMSClient sms = null;
			    
			    try {
			        sms = ppmMgr.borrowPPMSMSClient(user.getCM().getServerAddress());
				    sms.testSMSConnection(false);
		            // The order matters. addNetworkMap clears the fault entry and fills
		            // networkMapCache, which buildRegionCache needs. addDefaultRegion fills the
		            // default region's slot first, so buildRegionCache does not query it again.
		            this.addNetworkMap(user.getCM(), sms);
		            this.addDefaultRegion(user.getCM(), sms);
		            this.buildRegionCache(user.getCM(), sms);
			    } catch (PPMOperationFault pof) {
			    	log.warn("getLocation: caught exception " + pof.getFault()
		                + " for server " + user.getCM().getServerAddress());
		            // Only a missing entry is re-stamped; an entry that already exists keeps its
		            // earlier timestamp.
		            if (cacheBuildFault.get(cm) == null) { // push it back in
			            this.setCacheBuildFault(user.getCM());
		            }
			    } finally {
			        if (sms != null)
			            ppmMgr.returnPPMSMSClient(sms, user.getCM().getServerAddress());
			    }
			}
		}
		// 0 means no row matched; the default region is used instead.
		int region = 0;
		
		try {
			int ip4 = this.inet4ToInt(ipAddress);
			
			ArrayList map = null;
			try {
				map = (ArrayList) networkMapCache.get(cm);
			} catch (Exception e) {
				log.warn("getLocation: exception in networkMapCache: " + e);
			}
			
			if (map == null) {
				log.warn("getLocation: no network map cache for " + cm);
			} else {
				for (int i = 0; i < map.size(); i++) {
					try {
						PPMNetMapItem item = (PPMNetMapItem) map.get(i);
						if (item != null) {
							// A non-zero result ends the scan, so the first matching row in list
							// order wins.
							region = item.checkIP4Match(ip4);
							if (region != 0) {
								break;
							}
						}
					} catch (Exception e) {
						log.warn("getLocation: exception getting PPMNetMapItem: " + e);
					}
				}
			}
		} catch (IllegalArgumentException iae) {
			// With a bad address, region stays 0 and the default region is used.
			log.warn("getLocation: got bad IP address " + ipAddress);
		}
		 
		if (region == 0) {
			try {
				Integer regionInteger = (Integer) defaultRegionCache.get(cm);
				if (regionInteger != null)
					region = regionInteger.intValue();
			} catch (Exception e) {
				log.warn("getLocation: exception in defaultRegionCache: " + e);
			}
		}
		if(isDebug)
			log.debug("getLocation: using region " + region + " for user " + user.getExtension());
			
		short userLocation = 0;
		try {
			// The index must be 0..250. A larger region taken from the network map throws, is
			// logged, and 0 is returned. A result of 0 also means nothing is cached, and -1 means
			// the region has no location.
			short[] locations = (short[]) networkRegionCache.get(cm);
			if (locations != null)
				userLocation = locations[region];
		} catch (Exception e) {
			log.warn("getLocation: exception in networkRegionCache: " + e);
		}
		
		if(isDebug)
			log.debug("getLocation: done for user " + user.getExtension());
		
		return userLocation;
	}
	
	/**
	 Get the network map from the server and store it in memory
	 @param cmid 	PPMCMDescriptor of the CM for which to add network info
	 @param sms OSSI client connection to use
	 */
	
	public void addNetworkMap(PPMCMDescriptor cmid, PPMSMSClient sms) {
		log.info("addNetworkMap: enter for " + cmid.getServerAddress());
		
		// if there's an entry in the fault table...
		try {
			// Clearing first means a fault during this build stamps a fresh time, starting a new
			// wait.
			cacheBuildFault.remove(cmid.getServerAddress());
		} catch (Exception e){
			log.warn("addNetworkMap: exception in cacheBuildFault.remove: " + e);
		}
		
		//get network map data from current connection
		String data = null;
		try {
			if (sms == null) {
			    log.warn("addNetworkMap: sms client was null");
			    // Throwing sends a null client down the same fault path as an SMS error.
			    throw new PPMOperationFault();
			}
			
			data = sms.getNetworkMap();
			
		} catch (PPMOperationFault e) {
			log.warn("addNetworkMap: SMS returns fault for " + cmid.getServerAddress());
			setCacheBuildFault(cmid);
		}
		
		// On fault or empty data, any map already cached for this CM is left as it was.
		if (data == null || "".equals(data)) {
			log.warn("addNetworkMap: SMS returned null data for " + cmid.getServerAddress() + ". Check CM login and CM address");
		} else {
			log.debug("addNetworkMap: getNetworkMap returned " + data);
			
			//data is a pipe-separated string something like: 
			//anything|anything|VLAN=xxx|anything.	
			//Split it into fields at the | delimiter.  
			String[] tokens = null;
			try {
				tokens = data.split("\\|"); // | is special so needs \\ to protect it.
			} catch (java.util.regex.PatternSyntaxException e) {
				log.warn("addNetworkMap: PatternSyntaxException tokenizing data: " + data);
				return;
			}
			// The arrays are sized by the token count. A row index of tokens.length or more
			// throws, and that field is dropped.
			String[] fa1 = new String[tokens.length];
			String[] fa2 = new String[tokens.length];
			String[] fa3 = new String[tokens.length];
			String[] fa4 = new String[tokens.length];
			String[] ta1 = new String[tokens.length];
			String[] ta2 = new String[tokens.length];
			String[] ta3 = new String[tokens.length];
			String[] ta4 = new String[tokens.length];
			int[] region = new int[tokens.length];
			
			int numRows = 0;
			
			//look through each field
			boolean cont = true;
			for (int i = 0; i < tokens.length && cont; i++) {
				// Everything from the first VLAN field on is ignored.
				if (tokens[i].startsWith("VLAN")) {  // at end of netmap data
				    break;
				}
					
				//split the field into name, index and value substrings at word boundaries
				String[] subTokens = null;
				try {
					// Each field must split at word boundaries with the field name at
					// subTokens[1], the row index at [3] and the value at [5]; a field shaped
					// otherwise throws below and is logged and skipped.
					subTokens = PPMUtils.splitAtWordBoundaries(tokens[i]);
				} catch (java.util.regex.PatternSyntaxException e) {
					log.warn("addNetworkMap: PatternSyntaxException tokenizing subtokens");
					continue;
				}
				
                    try {
						int index;
						if (subTokens[1].equals("FromIPAddress1")) {
							// numRows counts FromIPAddress1 fields only, and rows are later read
							// as 1..numRows. Row indexes must therefore start at 1 and have no
							// gaps, or rows are dropped.
							numRows++;
							index = Integer.valueOf(subTokens[3]).intValue();
							fa1[index] = subTokens[5];
						} else if (subTokens[1].equals("FromIPAddress2")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							fa2[index] = subTokens[5];
						} else if (subTokens[1].equals("FromIPAddress3")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							fa3[index] = subTokens[5];
						} else if (subTokens[1].equals("FromIPAddress4")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							fa4[index] = subTokens[5];
						} else if (subTokens[1].equals("ToIPAddress1")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							ta1[index] = subTokens[5];
						} else if (subTokens[1].equals("ToIPAddress2")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							ta2[index] = subTokens[5];
						} else if (subTokens[1].equals("ToIPAddress3")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							ta3[index] = subTokens[5];
						} else if (subTokens[1].equals("ToIPAddress4")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							ta4[index] = subTokens[5];
						} else if (subTokens[1].equals("Region")) {
							index = Integer.valueOf(subTokens[3]).intValue();
							// A row with no Region field keeps region 0, and getLocation treats 0
							// as no match.
							region[index] = Integer.valueOf(subTokens[5]).intValue();
						}
                    } catch (Exception exc) {
                    	log.warn("addNetworkMap: exception parsing data: ",exc);
                    }
			}		
				
			//now retrieve the configuration data into an ArrayList of PPMNetMapItems, one per row	
			log.debug("addNetworkMap: numRows = " + numRows);
			ArrayList networkMap = new ArrayList(numRows);
			for (int j = 1; j <= numRows; j++) {
				try {
					// Any missing octet throws IllegalArgumentException, and only this row is
					// skipped.
					int start = this.inet4ToInt(fa1[j], fa2[j], fa3[j], fa4[j]);
					int end = this.inet4ToInt(ta1[j], ta2[j], ta3[j], ta4[j]);
					
					log.debug("addNetworkMap: got row " + start + "," + end + "," + region[j]);
					
					//And finally stick the data in
					PPMNetMapItem mapItem = new PPMNetMapItem(start, end, region[j]);
					networkMap.add(mapItem);
				} catch (Exception e) {
					log.warn("addNetworkMap: exception adding to networkMap: " + e);
				}
			}
			try {
				// This replaces the whole list for this CM rather than merging rows into it.
				networkMapCache.put(cmid.getServerAddress(), networkMap);
			} catch (Exception e) {
				log.warn("addNetworkMap: exception in networkMapCache.put: " + e);
			}
			
			log.info("addNetworkMap: done for " + cmid.getServerAddress());
		}
	}
	
	/**
	 Get the default region from the server and store it in memory
	 @param cmid 	PPMCMDescriptor with cmid for which to add network info
	 @param sms OSSI connection to use
	 */
	public void addDefaultRegion(PPMCMDescriptor cmid, PPMSMSClient sms) {
		log.debug("addDefaultRegion: enter for " + cmid.getServerAddress());
		
		// get domain from proxy static stuff
		String proxyIP = PPMUtils.getServerIpAddress();
		String domain = null;

		PPMGeneral db = new PPMGeneral();
		try {
			// If the domain cannot be read, the method returns without touching the caches and
			// without recording a cache fault.
			domain = db.getSystemParameter("mvssproxy", "AuthenticationComponent", "Domain");
		} catch (ClassNotFoundException e) {
			PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:addDefaultRegion). ", e , "logDBError");
			return;
		} catch (SQLException e) {
			log.warn("addDefaultRegion: reading sysparm: " + e);
			return;
		} catch (PPMOperationFault pof) {
			PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:addDefaultRegion). ", pof , "logDBError");
			return;
		}

		if (domain == null) {
			log.warn("addDefaultRegion: domain is null - check system_parameters");
			return;
		}

		
		String data = null;
		try {
			
			if (sms == null) {
			    log.warn("addDefaultRegion: sms was null");
			} else {
			
				data = sms.getDefaultRegion(proxyIP, domain);
			
				log.debug("addDefaultRegion: data = " + data);
			}
			// When the data is null or empty, nothing is cached and no fault is recorded.
			if (data != null && !"".equals(data)) { // not null
				//If this fails, the attempt to convert the string into an integer region
				// will fail
				String regionString = PPMUtils.findField(data, "Region=");
				String locationString = PPMUtils.findField(data, "Location=");
				
				if (regionString != null) {
					try {
						Integer region = Integer.valueOf(regionString);
						// The range 1..250 keeps the region a valid index into the 251-slot
						// location arrays.
						if (region.intValue() > PPMConstants.MAX_CM_REGIONS || region.intValue() <= 0) {
							log.warn("addDefaultRegion: region out of range - " + region);
							return;
						} else {
							// The region is cached before the location is parsed, so a bad
							// location string still leaves the default region set.
							defaultRegionCache.put(cmid.getServerAddress(), region);
							short[] locations = null;
							
							// Make it thread-safe by synchronizing on the regionCache map.
							synchronized(networkRegionCache) {
								locations = (short[]) networkRegionCache.get(cmid.getServerAddress());
								if (locations == null) {
									locations = new short[PPMConstants.REGION_ARRAY_SIZE];
								}
								short thisLocation = 0;
								if (locationString == null) {
								    // -1 means the CM gave no location, which is distinct from 0
								    // (not yet known), so buildRegionCache will not query this
								    // region again.
								    thisLocation = -1;
								} else {
								    thisLocation = Short.valueOf(locationString).shortValue();
								}
								int regionIndex = region.intValue();
								locations[regionIndex] = thisLocation;
								networkRegionCache.put(cmid.getServerAddress(), locations);
								log.debug("addDefaultRegion: added default region " + regionIndex + " with location " + thisLocation
										+ " for CM " + cmid.getServerAddress());
							}
						}
					} catch (NumberFormatException e) {
						log.warn("addDefaultRegion: unexpected value, region = " + regionString + ", location = " + locationString);
					}
				}
			} else { // nothing returned
				return;
			}
        } catch (PPMOperationFault e) {
			log.warn("addDefaultRegion: SMS returns fault for " + cmid.getServerAddress());
			setCacheBuildFault(cmid);
        } catch (Exception e) {
			log.warn("addDefaultregion: caught exception: " + e);
        }
		
		log.debug("addDefaultRegion: done for " + cmid.getServerAddress());
	}
	
	/**
	 Get the default location value from the data stored in memory
	 @param cmid 	PPMCMDescriptor of the CM to get the default location for
	 @return location for that CM.  0 if not found; no errors thrown
	 */
	public short getDefaultLocation(PPMCMDescriptor cmid){
		Integer loc = null;
		
		loc = (Integer) defaultRegionCache.get(cmid.getServerAddress());
		if (loc == null) {
			return 0;
		}
		
		int region = loc.intValue();
		short[] locations = null;
		
		locations = (short[]) networkRegionCache.get(cmid.getServerAddress());
		if (locations == null) {
			return 0;
		}
		
		// Regions stored in defaultRegionCache are 1..250, so this index is always in range.
		return locations[region];
	}
	
	/**
	 Builds a cache table that gives the location of each region on the system.  This is assumed to be a smallish
	 number of regions and, generally, stable.
	 @param cmid	PPMCMDescriptor of CM to query
	 @param sms link to use to get data
	*/
	
	public void buildRegionCache(PPMCMDescriptor cmid, PPMSMSClient sms) {
		log.info("buildRegionCache: enter for " + cmid.getServerAddress());
        
        // get the map for this CM
        ArrayList map = null;
        try {
		    map = (ArrayList) networkMapCache.get(cmid.getServerAddress());
        } catch (Exception exc) {
        	log.warn("buildRegionCache: exception in networkMapCache.get: " + exc);
        }
        
		if (map == null) { // Problem getting network map for this CM
			log.warn("buildRegionCache: no network map cache for " + cmid.getServerAddress());
			return;
		}
		
		//If we have never built the cache for this CM, then create a blank cache; otherwise,
		// update the existing location
		short[] locations = null;
		
		try {
		    locations = (short[]) networkRegionCache.get(cmid.getServerAddress());
		} catch (Exception getExc) {
			log.warn("buildRegionCache: exception in networkRegionCache.get: " + getExc);
		}
				
		if (locations == null) {
		    // 251 slots hold regions 0..250, indexed directly by region number.
		    locations = new short[PPMConstants.REGION_ARRAY_SIZE];
		}
		
		boolean smsFault = false;
		
		String data = null;
		if (sms == null) {
			log.warn("buildRegionCache: sms client is null");
			smsFault = true;
		} else {
			//for each item in the network map, call getRegion to find out what location it is on
			log.debug("buildRegionCache: net map size = " + map.size());
				
			for (int i = 0; i < map.size(); i++) {
                PPMNetMapItem item = (PPMNetMapItem)map.get(i);
                
                    
                 int index = item.getRegion();
                 if (index < 0 || index >= locations.length) {
                     log.warn("buildRegionCache: region out of range - " + index);
                     continue;
                 }

                // Only slots still 0 are queried. Known locations and -1 ("none") are kept, so a
                // rebuild asks only about regions not yet resolved.
                if (locations[index] == 0) {
	                
                    
                    try {
                    
                       
        
					    data = sms.getRegion(String.valueOf(index));
				    
					    log.debug("buildRegionCache: getNetworkRegion returned " + data);
				    
					    // data will be a string analogous to "Location=xx" or empty.
					    //This is number value after the equals sign
				    
					    if (data != null) {
						    int valueStart = data.indexOf("=");
						    // Data with no name before "=" leaves the slot at 0, so it is queried
						    // again on the next build.
						    if (valueStart > 0) {
							    try {
								    String value = data.substring(valueStart+1); // skip =
								    // A bare "Location=" is a valid answer meaning no location,
								    // stored as -1.
								    if (value.length() == 0) { // handle "Location=" - valid CM return
									    locations[index] = -1;
								    } else {
									    locations[index] = Short.valueOf(value).shortValue();
								    }
							    } catch (IndexOutOfBoundsException e) {
								    locations[index] = -1;
								} catch (NumberFormatException e) {
								    log.warn("buildRegionCache: unexpected location value for region " + index + ": " + data);
								}
						    }
					    }
                    } catch (PPMOperationFault e) {
			            log.warn("buildRegionCache: SMS returns fault for " + cmid.getServerAddress());
			            // The loop goes on after a fault, so the remaining regions are still
			            // tried.
			            smsFault = true;
                    }
                }
			}
		}
		
		if (smsFault) {
	        log.warn("buildRegionCache: SMS returns fault for " + cmid.getServerAddress());
	        setCacheBuildFault(cmid);
		}
			
		try {
		    // The array is stored even after a fault, so partial results are kept.
		    networkRegionCache.put(cmid.getServerAddress(), locations);
		} catch (Exception putExc) {
			log.warn("buildRegionCache: exception in networkRegionCache.put: " + putExc);
		}

		log.info("buildRegionCache: done for " + cmid.getServerAddress());
	}
	
	/**
	 Convert a set of four strings representing quad-dotted decimal bytes into an integer
	 
	 @param b1	String representing byte 1
	 @param b2	String representing byte 2
	 @param b3	String representing byte 3
	 @param b4   String representing byte 4
	 @return	integer value represented by given IP address
	 @throws IllegalArgumentException if any of the parameters are null or non numeric
	 */
	public int inet4ToInt(String b1, String b2, String b3, String b4) throws IllegalArgumentException {
	    if ((b1 == null) || (b2 == null) || (b3 == null) || (b4 == null)) {
	        throw new IllegalArgumentException();
		}
			
	    // ByteBuffer is big-endian by default, so b1 becomes the high byte. For example, 10,0,0,1
	    // gives 0x0A000001 = 167772161, and 192,168,1,1 gives 0xC0A80101 = -1062731519, so a first
	    // octet of 128 or more yields a negative int.
	    ByteBuffer buf = ByteBuffer.allocate(4);
	    
	    // Throws NumberFormatException, a subclass of IllegalArgumentException, if
	    // parsing fails.
	    buf.put((byte) Integer.parseInt(b1));
	    buf.put((byte) Integer.parseInt(b2));
	    buf.put((byte) Integer.parseInt(b3));
	    buf.put((byte) Integer.parseInt(b4));
	    
	    //make a new int (4 bytes, 0 offset in this buffer) out of these four bytes
	    int addr = buf.getInt(0);
	    
	    return addr;
	}
	
	/**
	 Convert an IP address given in dotted-decimal format as a string to a single integer
	 
	 @param dottedIP4 String with dotted address
	 @return integer representing IP address
	 @throws IllegalArgumentException if the String is null or formatted incorrectly
	 */
	public int inet4ToInt(String dottedIP4) throws IllegalArgumentException {
	    if (dottedIP4 == null) {
	        throw new IllegalArgumentException();
	    }
		
		//Go split it at the periods
		String[] tokens;
		try {
			// split drops trailing empty strings, so "10.0.0." gives 3 tokens and is rejected.
			// "10..0.1" gives 4 tokens, and the empty one fails parseInt.
			tokens = dottedIP4.split("\\.");
		} catch (java.util.regex.PatternSyntaxException e) {
			log.warn("inet4ToInt: PatternSyntaxException tokenizing IP addr " + dottedIP4);
			throw new IllegalArgumentException();
		}
		
		if (tokens.length != 4) {
		    throw new IllegalArgumentException();
		}
		
	    return inet4ToInt(tokens[0], tokens[1], tokens[2], tokens[3]);
	}
	
	/**
	 getNetworkRegionCache retrieves the variable networkRegionCache
	 */
	public short[] getNetworkRegionCache(String cm) {
		// This returns the cached array itself; changes made by a caller change the cache.
		short[] locations = (short[]) networkRegionCache.get(cm);
		
		return locations;
	}
	
	/**
	 getNetworkMapCache retrieves the variable networkMapCache
	 */
	public ArrayList getNetworkMapCache(String cm) {
		// This returns the cached list itself; changes made by a caller change the cache.
		ArrayList map = (ArrayList) networkMapCache.get(cm);
		
		return map;
	}
	
	/**
	 * Removes the cache entries of CMs that are no longer listed in the database.
	 */
	public void removeElementFromCache()
	{
		boolean isDebug = log.isDebugEnabled();
		if(isDebug)
			log.debug("removeElementFromCache: Enter");
		
		ArrayList cmlist = null;
		PPMGeneral db = new PPMGeneral();
		try {
			cmlist = db.getCMInfo();
		} catch (ClassNotFoundException e) {
			PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e , "logDBError");
			return;
		} catch (SQLException e) {
		    log.warn("removeElementFromCache: exception = " + e);
			return;
		} catch (PPMOperationFault e) {
			PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e , "logDBError");
			return;
		}
		
		
		if(isDebug)
			log.debug("removeElementFromCache: Before clearCache " 
					+ " networkMapCache.size()= " + networkMapCache.size()
					+ ",networkRegionCache.size()= " + networkRegionCache.size()
					+ ",defaultRegionCache.size()= " + defaultRegionCache.size()
					+ ",cacheBuildFault.size()= " + cacheBuildFault.size());		
			
		// Keys of CMs no longer in the database are dropped from the three caches.
		clearCache(networkMapCache, cmlist);			
		clearCache(networkRegionCache, cmlist);			
		clearCache(defaultRegionCache, cmlist);			
		
		
		if(isDebug)
			log.debug("removeElementFromCache: After clearCache" 
					+ " networkMapCache.size()= " + networkMapCache.size()
					+ ",networkRegionCache.size()= " + networkRegionCache.size()
					+ ",defaultRegionCache.size()= " + defaultRegionCache.size()
					+ ",cacheBuildFault.size()= " + cacheBuildFault.size());		

		
		if(isDebug)
			log.debug("removeElementFromCache: Exit");
			
	}	
		
	
	/**The method clearCache compares each key in the map and checks whether it is still present in 
	 * the db. If it is not present, it removes the key,value pair from the map
	 * @param hashMap map
	 * @param cmlist Array List having elements cm servers from db
	 */
	
	private void clearCache(Map hashMap, ArrayList cmlist)
	{	
		boolean isDebug = log.isDebugEnabled();
		if(isDebug)
			log.debug("PPMCMNetInfo:clearCache : Enter");
		
		// Check for empty hashmap.
		if(hashMap.size() == 0)
		{
			if(isDebug)
				log.debug("clearCache:Exit because hashMap.size()= " + hashMap.size() );	
			
			return;
		}
		
		// Make a copy of the hashMap. We need to modify this. Hence make a copy
		Map tempHashMap;
		synchronized (hashMap) {
			tempHashMap = Collections.synchronizedMap(new HashMap(hashMap));
		}
				
		// Get the list of keys
		Set hashSet = tempHashMap.keySet();
		
		// No set of keys
		if (null == hashSet)
		{
			if(isDebug)
				log.debug("clearCache:Exit because hashSet is null");	
			return;
		}
		
		// Use the Iterator to traverse the hash map.	
		Iterator hashItr = hashSet.iterator();
		
		if (null == hashItr)
		{
			if(isDebug)
				log.debug("clearCache:Exit because hashItr is null");	
			return;
		}
			
		// Loop for each entry in the hash map and remove it if that entry does not exist in the db
		while(hashItr.hasNext())
		{
			try
			{
				String hashKey = (String)hashItr.next();
				
				boolean isKeyPresent = false;
				for (int i = 0; i < cmlist.size(); i++)
				{
					String cm = ((PPMCMDescriptor) cmlist.get(i)).getServerAddress();										
					// Keys must match the server address exactly; there is no case or format
					// normalisation.
					if(cm.equals(hashKey))
					{
						isKeyPresent =  true;
						break;
					}
				}			
				
				// Remove the entry from hash map if the entry does not exist in the db				
				if(!isKeyPresent)
				{								
					hashMap.remove(hashKey);
					// cacheBuildFault is never passed to clearCache. Its entries go only when the
					// same key is removed from one of the other maps.
					if(cacheBuildFault.size() > 0)
						cacheBuildFault.remove(hashKey);
					
					if(isDebug)
						log.debug("clearCache :Removing entry from hashMap . CM Key= " + hashKey);	
				}
			}
			catch(Exception ex)
			{
				if(isDebug)
					log.debug("clearCache: exception. " + ex.getMessage());
			}			
			if(isDebug)
				log.debug("PPMCMNetInfo:clearCache: Exit");
		}			
	}
	
	public void setCacheBuildFault(PPMCMDescriptor cmid) {
	    try {
	        // This overwrites any earlier time, so the retry wait restarts from now.
	        Long failTime = new Long(System.currentTimeMillis());
		    cacheBuildFault.put(cmid.getServerAddress(), failTime);
		    log.debug("setCacheBuildFault: fail time set to: " + failTime);
	    } catch (Exception e) {
			log.warn("setCacheBuildFault: exception writing to PPMCMNetInfo cacheBuildFault " + e);
	    }
	}
}
