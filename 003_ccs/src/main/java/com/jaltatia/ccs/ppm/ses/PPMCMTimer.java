/*
 * Keeps one shared, process-wide cache of each CM's inactivity timer in seconds, keyed by the CM's
 * server address. init must run first, since every other method uses the map it creates.
 * addCMTimerMap asks an SMS client for its settings, picks out the timer and stores one
 * PPMCMTimerItem per CM. getCMTimerCache looks entries up. removeElementFromCache drops entries
 * whose CM no longer appears in the database's CM list.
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

/**
 * Caches the inactivity timer of each CM, keyed by its server address.
 *
 */
public class PPMCMTimer {
  protected Log log = LogFactory.getLog(PPMCMTimer.class.getName());

  /**
   * Created eagerly when the class loads, so getInstance needs no locking.
   */
  private static PPMCMTimer instance = new PPMCMTimer();

  /**
   * Null until init runs; after that it is a synchronized map from server address to
   * PPMCMTimerItem.
   */
  private Map timerCache;

  private PPMCMTimer() {
  }

  /**
   * Singleton
   *
   * @return Returns the only PPMCMTimer object
   */
  public static PPMCMTimer getInstance() {
    return instance;
  }

  /**
   * Initializes the timer cache
   */
  public void init() {
    log.info("PPMCMTimer init: enter");

    // Calling init again replaces the map and discards every cached timer.
    timerCache = Collections.synchronizedMap( new HashMap() );

    log.info("PPMCMTimer init: done");
  }


  /**
   * Method to create a PPMCMTimerItem and add (with the CM server address as the key) to the cache
   * @param cmid needed so we can store the entry into the cache with it as the key
   * @param sms the timer value is read by invoking this objects getInactivityTimer()
   */
  public void addCMTimerMap(PPMCMDescriptor cmid, PPMSMSClient sms) {
    log.debug("addCMTimerMap: enter for " + cmid.getServerAddress() + " starting total of " + timerCache.size() + " entries.");

    /** Get the timer value from the SMS */
    String data = null;
    // Any PPMOperationFault is thrown before data is assigned, so data stays null and the method
    // returns without caching anything.
    try {
      data = sms.getInactivityTimer();
    } catch (PPMOperationFault e) {
      log.warn("addCMTimerMap: SMS returns fault for " + cmid.getServerAddress());

      if (PPMFaultCodes.SMSConnectionFailed.equals(e.getFault())) {
        data = null;
      }
    }

    if (data == null) {
      log.debug("addCMTimerMap: getInactivityTimer() returned null");
      return;
    }

    log.debug("addCMTimerMap: getInactivityTimer() returned " + data);


    /** Token string is '|' separated; the timer token looks like "EMU_Inactivity_Interval=<hours>" */
    String[] tokens = null;
    String inactivityTimer = null;

    try {
      tokens = data.split("\\|");
    } catch (PatternSyntaxException e1) {
      log.warn("addCMTimerMap: PatternSyntaxException tokenizing data: " + data);
      return;
    }

    String[] subTokens = null;
    // If several tokens start with the key, the last one with a valid value wins, because each
    // valid match overwrites inactivityTimer.
    for (int i = 0; i < tokens.length; i++) {
      if (tokens[i].startsWith("EMU_Inactivity_Interval")) {
        try {
          subTokens = tokens[i].split("=");
        } catch (PatternSyntaxException e) {
          log.warn("addCMTimerMap: PatternSyntaxException tokenizing subtokens");
          continue;
        }
        if (subTokens.length == 2) {
          // Only one- or two-character values are taken, which keeps the hours in a range that
          // cannot overflow an int once converted to seconds.
          if (subTokens[1].length() >= 1 && subTokens[1].length() <= 2) {
            inactivityTimer = subTokens[1];
            log.debug("addCMTimerMap: inactivityTimer: " + inactivityTimer);
          } else {
            log.warn("addCMTimerMap: subtoken is the wrong length " + subTokens[1].length());
          }
        } else {                              // error - there should only be 2 subtokens
          log.warn("addCMTimerMap: Found inactivityTimer to be: " + inactivityTimer + " (index=" + i + "," + subTokens.length + ")");
        }
      }
    }
    try {
      // With no valid token, the default is 24 hours: 24 * 60 * 60 = 86400 seconds.
      if (inactivityTimer == null) inactivityTimer = "24";
      // Hours are converted to seconds; for example "12" gives 43200. A non-numeric value such as
      // "ab" throws NumberFormatException, which the catch below logs, so nothing is stored.
      PPMCMTimerItem item = new PPMCMTimerItem(Integer.valueOf(inactivityTimer).intValue() * 60 * 60);
      // A CM that is already cached has its entry replaced.
      timerCache.put(cmid.getServerAddress(), item);
    } catch (Exception e) {
      log.warn("addCMTimerMap: exception in timerCache.put: " + e);
    }

    log.debug("addCMTimerMap: done for " + cmid.getServerAddress() + " ending total of " + timerCache.size() + " entries.");
  }



  /**
   * Returns the PPMCMTimerItem Object for a given CM.
   * @param cm the CM server address
   * @return object PPMCMTimerItem
   */
  public PPMCMTimerItem getCMTimerCache(String cm) {
    // Returns null for an address that was never added or has been removed.
    return (PPMCMTimerItem) timerCache.get(cm);
  }


  public void removeElementFromCache() {
    boolean isDebug = log.isDebugEnabled();

    log.debug("removeElementFromCache : Enter");

    ArrayList cmlist = null;

    PPMGeneral db = new PPMGeneral();
    try {
      // If the CM list cannot be loaded, the method returns early and leaves the cache unchanged.
      cmlist = db.getCMInfo();

    } catch (ClassNotFoundException e) {
      PPMUtils.logDbError( "Database is not accessible (PPMCMTimer:removeElementFromCache). ", e, "logDBError" );
      return;
    } catch (PPMOperationFault pof ) {
      PPMUtils.logDbError( "Database is not accessible (PPMCMTimer:removeElementFromCache). ", pof, "logDBError" );
      return;
    } catch (SQLException e) {
      log.warn("removeElementFromCache: exception = " + e);
      return;
    }

    if (isDebug) log.debug("removeElementFromCache: Before clearCache timerCache.size()= " + timerCache.size());

    clearCache(timerCache, cmlist);

    if (isDebug) log.debug("removeElementFromCache: After clearCache timerCache.size()= " + timerCache.size());

    log.debug("removeElementFromCache: done");
  }



  private void clearCache(Map hashMap, ArrayList cmlist) {
    boolean isDebug = log.isDebugEnabled();

    log.debug("clearCache: Enter");

    if (hashMap.size() == 0) {
      log.debug("clearCache: Exit because hashMap.size() = 0");
      return;
    }

    Map tempHashMap;
    synchronized (hashMap) {
      // Copies the map while holding its lock and then iterates over the copy. Removing keys from
      // the live map during this loop therefore cannot break the iteration.
      tempHashMap = Collections.synchronizedMap( new HashMap(hashMap) );
    }
    Set hashSet = tempHashMap.keySet();

    if (null == hashSet) {
      log.debug("clearCache: Exit because hashSet is null");
      return;
    }

    Iterator hashItr = hashSet.iterator();

    if (null == hashItr) {
      log.debug("clearCache: Exit because hashItr is null");
      return;
    }

    while (hashItr.hasNext()) {
      try {
        String hashKey = (String) hashItr.next();

        boolean isKeyPresent = false;
        // Linear search over the database list for each cached key, so the cost grows with keys
        // times CMs.
        for (int i = 0; i < cmlist.size(); i++) {
          String cm = ((PPMCMDescriptor) cmlist.get(i)).getServerAddress();
          if (cm.equals(hashKey)) {
            isKeyPresent = true;
            break;
          }
        }

        if (!isKeyPresent) {
          hashMap.remove(hashKey);
          if (isDebug) log.debug("clearCache: Removing entry from hashMap . CM Key= " + hashKey);
        }
      } catch (Exception ex) {
        if (isDebug) log.debug("clearCache: Exception: ", ex);
      }
      log.debug("clearCache: done");
    }
  }

}
