package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.ButtonListInfo;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.log4j.Level;

/**
 * This interface is used to provide maintenance 
 * interface support for PPM.
 *
 */
public interface PPMMaintenance
{
    /**
     * This method returns the list of button assignments for
     * a given user.
     * 
     * @param h the handle of the user.
     */
    public ButtonListInfo buttonAssignments(String h);


    /**
     * Initialize the PPM maintenance methods for this
     * implementation.
     *
     * @param parms this contains the parameters required to set
     *     up PPM maintenance.
     * @param devices an array of values describing the device
     *     types that are to be supported.
     *
     * @return Returns boolean true if the method was successful,
     *     and false if there was an error in setting up as
     *     far as PPM maintenance is concerned.
     */
    public boolean initialize(String[] parms, int[] devices);

    /**
     * This method is used to build an in-memory cache
     * of PPM operation data.
     * 
     * @param remotesAlso indicates if remote data should be
     *     loaded.
     * @param logins - if true, then only load data for logged-in
     *      users
     *
     * @exception com.jaltatia.ccs.ppm.PPMOperationFault if the
     *     cache cannot be built
     */
    public void buildCache(boolean remotesAlso, boolean logins)
        throws PPMOperationFault;

    /**
     * This variant of the buildCache method takes no login
     * state argument.
     *
     * @param remotesAlso indicates if remote data should be
     *     loaded.
     * 
     * @exception com.jaltatia.ccs.ppm.PPMOperationFault if the
     *     cache cannot be built
     */
    public void buildCache(boolean remotesAlso)
	throws PPMOperationFault;

    
    /**
     * This method is used to shut down this PPM maintenance
     * implementation.
     * 
     * @param dataSource the Java implementation of our database
     *     interface.
     * @param triggerThread the maintenance data load thread that
     *     is to be stopped.
     */
    public void shutdown(DataSource dataSource, 
			 PPMTrigger triggerThread);

    
    /**
     * This method is used by the maintenance interface to change
     * the PPM logging level.
     * 
     * @param request the HTTP request.
     * @param level the logging level to use.
     *
     */
    public void logging(HttpServletRequest request, Level level);
    
    /**
     * This method sets the cache reload wait time.
     *
     * @param how the value used to set the wait time
     */
    public void setCacheReloadWaitTime(int how);

    /**
     * This method removes an element from the cache.
     *
     */
    public void removeElementFromCache();

}
