package com.jaltatia.ccs.ppm.core;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This singleton class manages a device maintenance thread that will 
 * periodically call the clean up manager.
 */

public final class PPMDeviceMaintenanceManager implements DeviceMaintenance {

  protected Log log = LogFactory.getLog( this.getClass().getName() );
  
  //Make this object a singleton class. This will ensure only one instance
  //is created so multiple threads will not be created
  private static PPMDeviceMaintenanceManager instance =  new PPMDeviceMaintenanceManager();
  
  /**
   * Clean interval time defaults to what is defined in PPMConstants, 
   * but can be overridden through setCleanUpInterval.
   */
  private int dataCleanUpInterval = PPMConstants.DATA_CLEANUP_INTERVAL;
  
  
  /**
   * Static and replaced on every initialize call, so shutdown acts only on the most recently
   * created thread.
   */
  private static PPMDeviceMaintenanceThread cleanUpThread = null;
  
  //Make the constructor private so the class cannot be instantiated
  private PPMDeviceMaintenanceManager () {
  }
  
  /**
   * Return static instance of device maintenance manager.
   * @return PPMDeviceMaintenanceManager manager.
   */
  public static PPMDeviceMaintenanceManager getInstance() {
    return instance;
  }
  
  /**
   * Set the clean up interval time.
   * @param interval  interval time; ignored unless positive
   */
  public void setCleanUpInterval(int interval) {
    // Zero or negative values keep the current interval. The interval is passed to the thread only
    // in initialize, so a later change does not reach a thread that is already running.
    if (interval > 0)  dataCleanUpInterval = interval;
  }
  
  /**
   * init - public starter method.
   */
  public void initialize () {
      
    log.warn("init: PPMDeviceMaintenanceThread is about to start.");
    try {
      if (log.isDebugEnabled()) { log.debug("Creating device maintenance thread, clean up interval: " + dataCleanUpInterval); }
      cleanUpThread = new PPMDeviceMaintenanceThread(dataCleanUpInterval);
      cleanUpThread.getCleanUpThread().start();
    }
    catch(Exception e) {
      //Don't throw it here; only log the failure
      log.warn("PPMDeviceMaintenanceThread encountered an error");
    }
  }
  
  /**
   * Start a clean up of the device tables on a separate thread.
   */
  public void onDemandCleanup() {
    if (log.isDebugEnabled()) { log.debug("Starting an on demand cleanup of the device tables"); }
    // A new thread is started on each call; this class does not prevent overlapping cleanups.
    Thread t = new Thread(new OnDemandCleanupThread());
    t.start();
  }
  
  /**
   * Shutdown manager. Just ensure device maintenance thread is killed.
   */
  public void shutdown() {
    if (log.isInfoEnabled()) { log.info("Device maintenance manager shutting down ... "); }
    // Requires initialize to have run first, because cleanUpThread is null until then.
    cleanUpThread.shutdown();
    if (log.isInfoEnabled()) { log.info("Device maintenance manager finished shutdown."); }
  }
  
}
