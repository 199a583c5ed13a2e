package com.jaltatia.ccs.ppm.core;

/**
 * External interface for managing recurring device maintenance.
 *
 *
 */
public interface DeviceMaintenance {

    /**
     * Initialize the bean.
     */
    public void initialize();

    /**
     * All clients must call shutdown to allow the bean to clean itself up when it is no
     * longer used.
     */
    public void shutdown();

    /**
     * Sets the clean up interval.
     * @param cleanUpInterval The clean up interval
     */
    public void setCleanUpInterval(int cleanUpInterval);

}
