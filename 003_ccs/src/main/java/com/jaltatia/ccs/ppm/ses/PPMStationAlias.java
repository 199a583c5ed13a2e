/*
 * Keeps, per CM server address, a list of alias-to-supported-type pairs read from an SMS client,
 * and answers lookups from that list. init must run first to create the shared synchronized map.
 * addStationAliasMap parses the SMS reply and replaces the list for one address. mapAlias and
 * getStationAliasCache read from the map. removeElementFromCache drops addresses that are no
 * longer in the database CM list.
 */
package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMGeneral;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSClient;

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

/*
 * Class for caching translation information about a station alias
 */
public class PPMStationAlias
{
    protected Log log = LogFactory.getLog(PPMStationAlias.class.getName());
    
    
    private static PPMStationAlias instance = new PPMStationAlias();  

    /**
     * Maps a server address string to an ArrayList of PPMStationAliasItem. It stays null until
     * init runs, so any other method called before init throws NullPointerException.
     */
    private Map aliasCache;
    
    
    private PPMStationAlias() {}
        
    
    public static PPMStationAlias getInstance()
    {
        return instance;
    }


    /**
     * Initialize the cache
     */
    public void init()
    {
    	log.info("init: enter");
    	
        // Calling init again swaps in a new empty map and drops every cached list.
        aliasCache = Collections.synchronizedMap(new HashMap());
        
        log.info("init: done");
    }

    /**
     * Cache the station aliases for the given cm/sms 
     * 
     * @param cmid
     * @param sms
     */
    public void addStationAliasMap(PPMCMDescriptor cmid, PPMSMSClient sms)
    {
		// Expects a reply such as "Alias[1]=a|Supported_Type[1]=t|Alias[2]=b|Supported_Type[2]=u",
		// which yields the pairs a->t and b->u.
		log.info("addStationAliasMap: enter for " + cmid.getServerAddress());
		String data = null;
		
		try
		{
			data = sms.getStationAlias();
		}
		catch(PPMOperationFault e)
		{
			log.warn("addStationAliasMap: SMS returns fault for " + cmid.getServerAddress());
			// Whatever the fault code, data is still null at this point, so any fault ends the
			// method and leaves the existing cache entry unchanged.
			if (PPMFaultCodes.SMSConnectionFailed.equals(e.getFault()))
			{
				data = null;
			}
		}

		if (data == null)
		{
			return;
		}

		log.debug("addStationAliasMap: getStationAlias returned " + data);
	
		String[] tokens = null;
		
		try
		{
			// An empty reply gives one empty token, so no pairs are parsed and an empty list is
			// stored for the address.
			tokens = data.split("\\|");
		}
		catch (PatternSyntaxException e)
		{
			log.warn("addStationAliasMap: PatternSyntaxException tokenizing data: " + data);
            return;
		}
		
		String alias = null;
		String supportedType = null;
		String[] subTokens = null;
		String[] subsubTokens = null;
		ArrayList aliasList = new ArrayList();
		Map amap = new HashMap();
		Map smap = new HashMap();
		int acount = 0;
		int scount = 0;
		String key = null;
		String aliasValue = null;
		String typeValue = null;
		
		// Tokens that start with neither prefix are ignored. A token whose value is missing or
		// contains a second '=' is skipped with a warning.
		for (int i = 0; i < tokens.length; i++)
		{
			if (tokens[i].startsWith("Alias"))
			{
				try
				{
					subTokens = tokens[i].split("=");
				}
				catch (PatternSyntaxException e)
				{
					log.warn("addStationAliasMap: PatternSyntaxException tokenizing subtokens");
                    continue;
				}
				
				if (subTokens.length == 2)
				{
					alias = subTokens[1];
				}
				else
				{
					log.warn("addStationAliasMap: Found alias: " + alias + " but no value. (index=" + i + "," + subTokens.length + ")");
                    continue;
				}
                try
				{
					// Splitting "Alias[1]" on the brackets gives ["Alias","1"], because the
					// trailing empty string is dropped. Any other shape fails the length check.
					subsubTokens = subTokens[0].split("\\[|\\]");
				}
				catch (PatternSyntaxException e)
				{
					log.warn("addStationAliasMap: PatternSyntaxException tokenizing subtokens");
				    continue;
				}
                if (subsubTokens.length == 2)
                {
                    // A repeated index overwrites the earlier value but still raises the count, so
                    // two "Alias[1]" tokens give acount 2 and an index 2 that has no entry.
                    amap.put(subsubTokens[1], alias);
					acount++;
                }
                else
                {
                    log.warn("addStationAliasMap: could not determine index of " + subTokens[0]);
                    continue;
                }
			}

			if (tokens[i].startsWith("Supported_Type"))
			{
				try
				{
					subTokens = tokens[i].split("=");
				}
				catch (PatternSyntaxException e)
				{
					log.warn("addStationAliasMap: PatternSyntaxException tokenizing subtokens");
					continue;
				}
				
				if (subTokens.length == 2)
				{
					supportedType = subTokens[1];
				}
				else
				{
					log.warn("addStationAliasMap: Found supportedType: " + supportedType + " but no value. (index=" + i + "," + subTokens.length + ")");
					continue;
				}
                try
				{
					subsubTokens = subTokens[0].split("\\[|\\]");
				}
				catch (PatternSyntaxException e)
				{
					log.warn("addStationAliasMap: PatternSyntaxException tokenizing subtokens");
				    continue;
				}
                if (subsubTokens.length == 2)
                {
                    smap.put(subsubTokens[1], supportedType);
					scount++;
                }
                else
                {
                    log.warn("addStationAliasMap: could not determine index of " + subTokens[0]);
                    continue;
                }
			}
		}

		// An imbalance only logs a warning; pairs are still built for each index that has both
		// values.
		if (acount != scount)
		{
			log.warn("addStationAliasMap: unbalanced alias/supportedType pairs " + acount + " " + scount);
		}
        
		try
		{
		    // Only indices 1 to acount are tried. With indices 1 and 3, acount is 2, so index 3 is
		    // never read and index 2 logs a missing alias.
		    for (int i = 1; i <= acount; i++)
    		{
    		    key = Integer.toString(i);
    		    aliasValue = (String)amap.get(key);
    		    typeValue = (String)smap.get(key);
    		    if (aliasValue == null)
    		    {
    		        log.warn("addStationAliasMap: could not find alias for index " + key);
    		        continue;
    		    }
    
                if (typeValue == null)
                {
                    log.warn("addStationAliasMap: could not find supportedType for index " + key);
                    continue;
                }
                PPMStationAliasItem item = 
                    new PPMStationAliasItem(aliasValue, typeValue);
                aliasList.add(item); 
    		}
    		// Replaces any earlier list for this address instead of merging with it.
    		aliasCache.put(cmid.getServerAddress(), aliasList);
        }
	    catch (Exception e)
		{
	        log.warn("addStationAliasMap: exception in aliasCache.put: " + e);
		}
		
		log.debug("addStationAliasMap: done for " + cmid.getServerAddress() + " added " + aliasList.size() + " entries.");
    }
 
    /**
     * Get the cached station aliases for the given CM address
     * 
     * @param cm
     * 
     * @return cached alias list
     */
    public ArrayList getStationAliasCache(String cm)
    {
        // Returns the stored list itself, or null when the address has never been cached.
        ArrayList map = (ArrayList)aliasCache.get(cm);
        
        return map;
    }

    /**
     * Given a string, map it to a supported type 
     * 
     * @param cm
     * @param alias
     * 
     * @return supported type for the given alias, null if not found
     */
    public String mapAlias(String cm, String alias)
    {
        String supportedType = null;
        
        ArrayList l = (ArrayList)aliasCache.get(cm);
        
        if (l == null)
        {
            return null;
        }
        
        // The scan does not stop at a match, so if an alias appears twice the last pair's
        // supported type wins.
        for (int i = 0; i < l.size(); i++)
        {
            PPMStationAliasItem ai = (PPMStationAliasItem)l.get(i);
            
            if (ai.isAlias(alias))
            {
                supportedType = ai.getSupportedType();
            }
        }
        
        return supportedType;
    }  
    	  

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
	        // Any database error returns early and leaves every cached entry in place.
	        cmlist = db.getCMInfo();
	    }
	    catch(ClassNotFoundException e) 
	    { 
	        PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e, "logDBError");
	        return;
	    }
	    catch(PPMOperationFault e) 
	    { 
	        PPMUtils.logDbError("Database is not accessible (PPMCMNetInfo:removeElementFromCache). ", e, "logDBError");
	        return;
	    }
        catch (SQLException e)
        {
			log.warn("removeElementFromCache: exception = " + e);
            return;
        }
		
        if (isDebug)
	    {
            log.debug("removeElementFromCache: Before clearCache aliasCache.size()= " + aliasCache.size());
	    }

        // Entries are removed from the live aliasCache itself, not from a copy.
        clearCache(aliasCache, cmlist);
        
	    if (isDebug)
	    {
            log.debug("removeElementFromCache: After clearCache aliasCache.size()= " + aliasCache.size());
	    }
	    
	    if (isDebug)
	    {
	        log.debug("removeElementFromCache: done");
	    }
	}
    /**
     * Removes each key of hashMap that matches no server address in cmlist. An empty map returns
     * at once.
     */
    private void clearCache(Map hashMap, ArrayList cmlist)
    {
        boolean isDebug = log.isDebugEnabled();
	    
	    if (isDebug)
	    {
	        log.debug("clearCache: Enter");
	    }
            
        if (hashMap.size() == 0)
        {
            if (isDebug)
            {
                log.debug("clearCache: Exit because hashMap.size() = 0");
            }
            return;
        }
        // Make a copy of the hashmap and do iteration on it.
        Map tempHashMap;
        // The snapshot is taken under the map's own lock, so removing keys from hashMap later does
        // not disturb the iteration over the copy.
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
        while (hashItr.hasNext() == true) // Iterate through the objects in
        // the hashMap.
        {
            try
            {
                String hashKey = (String) hashItr.next();
                
                // Now check if the cm key is present in the DB.
                // If present do nothing, otherwise remove it from the hashmap.
                
                boolean isKeyPresent = false;
                
                // Address matching is an exact, case-sensitive string comparison.
                for(int i = 0; i < cmlist.size(); ++i)
                {
                    String cm = ((PPMCMDescriptor)cmlist.get(i)).getServerAddress();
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
                        log.debug("clearCache: Removing entry from hashMap . CM Key= " + hashKey );
                    }
                }
            }
            catch(Exception ex)
            {
                // A failure for one key, such as a non-descriptor element in cmlist or a null
                // address, is logged at debug level only and the loop moves on to the next key.
                if (isDebug)
                {
                    log.debug("clearCache: Exception: ",ex );
                }
            
            }
                
            if (isDebug)
            {
                log.debug("clearCache: done");
            }
        }
	}
    
}
