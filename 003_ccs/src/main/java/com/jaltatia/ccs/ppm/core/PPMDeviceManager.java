package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Class to manage devices in PPM.  A device is a connected unit that is
 * associated with the User.  This class consolidates all the high-level
 * operations that make up device operations provided in the PPM web service.
 * <br>
 * <br>
 * <p>
 * This class manages three aspects: identity, maintenance, and policy.  A
 * device is identified by the class DeviceIdentity.  This class does not
 * do the actual work of checking for a valid identity, but uses the 
 * device policy to check validity.
 * <br>
 * Maintenance is delegated to the PPMDeviceMaintenanceManager instance;
 * this class only configures and shuts it down.
 */
public class PPMDeviceManager {

    /** Implementation of the 'maintenance manager' for this implementation.
        Obtained from PPMDeviceMaintenanceManager during initialization. */
    protected DeviceMaintenance maintenanceManager;
    
    /** Policy manager for any device manager.  Mostly provides policy data to 
        this class as to implementation of any action. */
    private DevicePolicy devicePolicy;

    /** Instance of this singleton. */
    private static PPMDeviceManager instance = new PPMDeviceManager();
    
    /** Logger to use on all logging operations in this class. */
    protected Log log = LogFactory.getLog(
            PPMDeviceManager.class.getName());

    /**
     * Private constructor for this singleton.
     */
    private PPMDeviceManager() {
    }

    /**
     * Returns the device manager object used by PPM.
     *
     * @return the PPM Device Manager object.
     */
    public static PPMDeviceManager getInstance() {
        // This is an eager singleton. initialize() must run before the other methods, because
        // maintenanceManager and devicePolicy stay null until it does.
        return instance;
    }

    /**
     * Initializes the device manager.  Will initialize any and all things, starting
     * with the maintenance manager.  This class instance is to be established in 
     * a global form, or as a singleton.
     * 
     * @param cleanUpInterval an integer representing the number of days of
     *      inactivity before removing an inactive device.
     * @param deviceLimit a dynamic policy setting that limits the number
     *      of devices associated with any one User ID.
     * @param dataLimit a dynamic policy setting that limits the number of
     *      data items that can be associated with any one Device identity.
     * @param sizeLimit sets the size, in bytes, of any one data item, or
     *      datum, with any one device.
     */
    public void initialize(int cleanUpInterval, int deviceLimit, int dataLimit,
            int sizeLimit) {

        final boolean isInfo = log.isInfoEnabled();
        final boolean isDebug = log.isDebugEnabled();

        if (isInfo) log.info("PPM Device Manager initializing");

        // Create the maintenance manager instance and initialize.
        maintenanceManager = PPMDeviceMaintenanceManager.getInstance();

        if (isDebug) {
            log.debug("Device manager setting up maintenance..");
            log.debug(" setting maintenance manager clean up interval: " + cleanUpInterval);
        }

        // The interval is set before initialize() so that it is already in place while the
        // maintenance manager initializes.
        maintenanceManager.setCleanUpInterval(cleanUpInterval);
        maintenanceManager.initialize();

        if (isDebug) log.debug("Device maintenance manager initialized");

        // Create the device policy instance and initialize.
        devicePolicy = PPMDevicePolicy.getInstance();

        if (isDebug) log.debug("Setting up device manager policy: deviceLimit = " +
                deviceLimit + ", dataLimit = " + dataLimit);

        // The limits come straight from the arguments. No range check is made here.
        devicePolicy.setPolicyDeviceLimit(deviceLimit);
        devicePolicy.setPolicyDeviceDataLimit(dataLimit);
        devicePolicy.setDeviceDataSizeLimit(sizeLimit);

        if (isInfo) log.info("PPM Device Manager finished initialization");
    }

    /**
     * Generic call to the device manager to shutdown all devices and other
     * internal elements.  Must be called directly as a means of shutting
     * down this service.
     */
    public void shutdown() {
        if (log.isInfoEnabled()) log.info("PPM Device Manager shutting down");

        // This throws NullPointerException if initialize() has not run, since maintenanceManager
        // is only assigned there.
        maintenanceManager.shutdown();

        if (log.isInfoEnabled()) log.info("PPM Device manager finished shutdown");
    }

    /**
     * Retrieves the device data for the identity and matching of data name and
     * data category, if those values are supplied.  A null device identity
     * skips identity validation.
     *
     * @param userHandle the user's handle to be queried for the data.
     * @param deviceIdentity the identity of the device to be queried.
     * @param dataCategory the string to filter for the data category.
     * @param dataName the string to filter for the specific data item.
     * 
     * @return the device data, if any.
     * 
     * @throws PPMOperationFault a general-purpose exception indicating a
     * failure in this operation.  The contained PPMFaultCodes type will
     * disclose the status.  In this method, the fault codes values may be:
     * <ul>
     *      <li>NotIMUser: the given handle is not a valid user ID.</li>
     *      <li>InvalidValue: one or mode of the arguments passed are
     *          invalid, as found by the PPM policy set.</li>
     * </ul>
     */
    public final ListOfDeviceData getDeviceData(
            String userHandle,
            DeviceIdentity deviceIdentity,
            String dataCategory,
            String dataName) throws PPMOperationFault {

        final boolean isInfo = log.isInfoEnabled();
        final boolean isDebug = log.isDebugEnabled();

        // Master try/finally block to guarantee destruction of DB and Device
        // access objects.
        final String handle = PPMUtils.cleanHandle(userHandle);

        PPMDb dao = new PPMDb();
        ManagedDevice device = new PPMSIPDevice();

        try {
            // Get the user's ID using the dao object.
            int userId = dao.getUserIdByHandle(handle);

            // A user id of 0 means the handle did not resolve to a user. The fault is raised
            // before any identity or data check.
            if (userId == 0) {
                // The user ID is invalid, throw fault.
                if (isInfo) log.info("getDeviceData: handle " + handle + 
                        " is not a ccs_user");

                throw new PPMOperationFault(PPMMethodNames.getDeviceData,
                        PPMFaultCodes.NotIMUser);
            }

            // A null device identity is allowed here and is not validated.
            if (deviceIdentity != null) {
                // Sanitize the identity and have the policy validate it.
                deviceIdentity = device.sanitizeIdentity(deviceIdentity);
                // The identity is sanitized before it is validated, so the policy checks the
                // cleaned form. That same cleaned form is later passed to setIdentity.
                if (!devicePolicy.validateDeviceIdentity(deviceIdentity)) {
                    // Bad device identity, throw Fault.
                    if (isInfo) log.info("PPMDeviceManager: failed validateDeviceIdentity for user_id=" +
                            userId);

                    throw new PPMOperationFault(PPMMethodNames.getDeviceData,
                            PPMFaultCodes.InvalidValue);
                }
            }

            // Use the device policy to validate the given data category and data name.
            // The task here it to make a small data carrier and pass that item to
            // sanitize and policy checks.
            DeviceData dd = new DeviceData();
            // The name and category are wrapped in a one-element array because validateDeviceData
            // takes an array. Validation runs on the sanitized copy in dd.
            dd.setDataName(dataName);
            dd.setDataCategory(dataCategory);

            PPMSIPDevice sd = new PPMSIPDevice();
            dd = sd.sanitizeDeviceData(dd);

            // Create an array to be passed as policy.
            DeviceData[] dda = new DeviceData[1];
            dda[0] = dd;

            if (!devicePolicy.validateDeviceData(dda)) {
                // Bad data name, throw Fault.
                if (isInfo) log.info("PPMDeviceManager: failed validateDataName for user_id=" +
                        userId);

                throw new PPMOperationFault(PPMMethodNames.getDeviceData,
                        PPMFaultCodes.InvalidValue);
            }

            // No new identity is created in this call.
            device.setIdentity(userId, deviceIdentity, false);
            // Passing false to setIdentity means a read never creates an identity that does not
            // yet exist.
            ListOfDeviceData dataList = device.getDeviceData(dataCategory, dataName);
            
            return dataList;
        }
        catch (PPMOperationFault pof) {
            if (isDebug) log.debug("PPMDeviceManager.getDeviceData re-throwing PPMOperationFault");
            // Every fault leaving this method is relabelled with this operation's method name
            // before it is rethrown. This includes faults raised inside the dao, device or policy
            // calls.
            pof.setPPMMethod(PPMMethodNames.getDeviceData);

            throw pof;
        }
        finally {
            // The device is destructed before the local references are dropped.
            device.destruct();
            device = null;
            dao = null;
        }
    }



    /**
     * Sets the device data for the device identity passed.  The passed data
     * array is set into this device.
     *
     * @param userHandle the user's handle or name.
     * @param deviceIdentity the identity of the device.
     * @param deviceDataList the List of device Data to be set into the device.
     *
     * @return a PPMResponse object indicating success.
     * 
     * @throws PPMOperationFault a general-purpose exception indicating a
     * failure in this operation.  The contained PPMFaultCodes type will
     * disclose the status.  In this method, the fault codes values may be:
     * <ul>
     *      <li>NotIMUser: the given handle is not a valid user ID.</li>
     *      <li>ExceededDeviceCount: the user has exceeded the maximux number
     *          of device identities.</li>
     *      <li>InvalidValue: one or mode of the arguments passed are
     *          invalid, as found by the PPM policy set.</li>
     *      <li>DeviceDataLimitExceeded: the user has exceeded the maximum
     *          number of data elements aproved for one device identity.
     *      </li>
     * </ul>
     */
    public final PPMResponse setDeviceData(
            String userHandle,
            DeviceIdentity deviceIdentity,
            DeviceData[] deviceDataList) throws PPMOperationFault {

        final boolean isInfo = log.isInfoEnabled();
        final boolean isDebug = log.isDebugEnabled();

        // Master try/finally block to guarantee destruction of DB and Device
        // access objects.
        final String handle = PPMUtils.cleanHandle(userHandle);

        PPMDb dao = new PPMDb();
        ManagedDevice device = new PPMSIPDevice();

        try {
            // Get the user's ID using the dao object.
            int userId = dao.getUserIdByHandle(handle);

            // A user id of 0 means the handle did not resolve to a user. Nothing is validated or
            // written in that case.
            if (userId == 0) {
                // The user ID is invalid, throw fault.
                if (isInfo) log.info("setDeviceData: handle " + handle + " is not a ccs_user");

                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.NotIMUser);
            }

            // A null device identity is not allowed when setting data.
            if (deviceIdentity == null) {
                if (isInfo) log.info("PPMDeviceManager: failed DeviceIdentity is null user_id=" +
                        userId);

                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.InvalidValue);
            }

            // Sanitize the identity and have the policy validate it.
            deviceIdentity = device.sanitizeIdentity(deviceIdentity);
            // The checks run in this order, and the first failure decides the fault code. Identity
            // gives InvalidValue, device count gives ExceededDeviceCount, data gives InvalidValue,
            // and data count per device gives DeviceDataLimitExceeded. All of them run before
            // setIdentity, which may create the identity, so a rejected call creates none.
            if (!devicePolicy.validateDeviceIdentity(deviceIdentity)) {
                // Bad device identity, throw Fault.
                if (isInfo) log.info("PPMDeviceManager: failed validateDeviceIdentity for user_id=" +
                        userId);

                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.InvalidValue);
            }

            // Call the device policy to check the number of device identities
            // alloted to this user.
            if (!devicePolicy.validateDeviceCount(userId, deviceIdentity)) {
                // Bad device count, throw Fault.
                if (isInfo) log.info("PPMDeviceManager: failed validateDeviceCount for user_id=" +
                        userId);

                // The count check gets the sanitized identity. This lets the policy judge whether
                // it would be a new device for this user.
                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.ExceededDeviceCount);
            }

            // All data elements are checked before any are set; if any of
            // these tests fail, the overall call fails.
            if (!devicePolicy.validateDeviceData(deviceDataList)) {
                // Bad device data, throw Fault.
                if (isInfo) log.info("PPMDeviceManager: failed validateDeviceData for user_id=" +
                        userId);

                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.InvalidValue);
            }

            // Call to validate that adding this data set to the device will not
            // put us over the total number of data items allowed on this device.
            if (!devicePolicy.validateUserDeviceDataCount(userId, deviceDataList, deviceIdentity)) {
                // Bad number, throw Fault.
                if (isInfo) log.info("PPMDeviceManager: failed validateUserDeviceDataCount for user_id=" +
                        userId);
                
                // This check runs after the data itself is validated. The item count is then
                // judged on data already known to be acceptable.
                throw new PPMOperationFault(PPMMethodNames.setDeviceData,
                        PPMFaultCodes.DeviceDataLimitExceeded);
            }

            // The identity may be created in this call.
            device.setIdentity(userId, deviceIdentity, true);

            // Set the data into the device.
            for (int i = 0; i < deviceDataList.length; i++) {
                // Each item is written with its own setDeviceData call, in array order.
                device.setDeviceData(deviceDataList[i]);
            }
        }
        catch (PPMOperationFault pof) {
            if (isDebug) log.debug("PPMDeviceManager.setDeviceData re-throwing PPMOperationFault");
            // The fault is relabelled with this operation's method name, whichever call raised it.
            pof.setPPMMethod(PPMMethodNames.setDeviceData);
            throw pof;
        }
        finally {
            device.destruct();
            device = null;
            dao = null;
        }

        // This is reached only when no fault was thrown. Every fault leaves through the catch
        // above.
        return PPMResponse.PPM_Success;
    }


    /**
     * Deletes one or more data values from the device specified by the
     * given device identity.  If the device data passed is NULL, then the
     * entire contents of the device are removed from the device identity.
     * 
     * @param userHandle the handle of the user to access.
     * @param deviceIdentity the device identity in question.
     * @param deviceDataList the device data object items to delete.
     *
     * @return a PPMResponse object indicating the status.
     * 
     * @throws PPMOperationFault a general-purpose exception indicating a
     * failure in this operation.  The contained PPMFaultCodes type will
     * disclose the status.  In this method, the fault codes values may be:
     * <ul>
     *      <li>NotIMUser: the given handle is not a valid user ID.</li>
     *      <li>InvalidValue: one or mode of the arguments passed are
     *          invalid, as found by the PPM policy set.</li>
     * </ul>
     */
    public final PPMResponse deleteDeviceData(
            String userHandle,
            DeviceIdentity deviceIdentity,
            DeviceData[] deviceDataList) throws PPMOperationFault {

        final boolean isInfo = log.isInfoEnabled();
        final boolean isDebug = log.isDebugEnabled();

        // Master try/finally block to guarantee destruction of DB and Device
        // access objects.
        final String handle = PPMUtils.cleanHandle(userHandle);

        PPMDb dao = new PPMDb();
        ManagedDevice device = new PPMSIPDevice();

        try {
            // Get the user's ID using the dao object.
            int userId = dao.getUserIdByHandle(handle);

            // A user id of 0 means the handle did not resolve to a user. Nothing is deleted in
            // that case.
            if (userId == 0) {
                // The user ID is invalid, throw fault.
                if (isInfo) log.info("deleteDeviceData: handle " + handle + 
                        " is not a ccs_user");

                throw new PPMOperationFault(PPMMethodNames.deleteDeviceData,
                        PPMFaultCodes.NotIMUser);
            }

            // A null device identity is allowed here and is not validated.
            if (deviceIdentity != null) {
                // Sanitize the identity and have the policy validate it.
                deviceIdentity = device.sanitizeIdentity(deviceIdentity);
                // The identity is validated only when one is supplied. A null identity still
                // reaches setIdentity unchanged.
                if (!devicePolicy.validateDeviceIdentity(deviceIdentity)) {
                    // Bad device identity, throw Fault.
                    if (isInfo) log.info("PPMDeviceManager: failed validateDeviceIdentity for user_id=" +
                            userId);

                    throw new PPMOperationFault(PPMMethodNames.deleteDeviceData,
                            PPMFaultCodes.InvalidValue);
                }
            }

            // No new identity is created in this call.
            device.setIdentity(userId, deviceIdentity, false);

            // Delete any matching data.  If the object passed is actually null,
            // then delete all the device data in the device identity.
            if (deviceDataList == null) {
                // Delete all device data.
                device.deleteDeviceData(null);
            }
            else {
                // A non-null list is validated as a whole before any item is deleted, so one bad
                // item stops the whole call. A null list skips this check and removes all data for
                // the identity.
                if (!devicePolicy.validateDeviceData(deviceDataList)) {
                    // Bad device data, throw Fault.
                    if (isInfo) log.info("PPMDeviceManager: failed validateDeviceData for user_id=" +
                            userId);

                    throw new PPMOperationFault(PPMMethodNames.deleteDeviceData,
                            PPMFaultCodes.InvalidValue);
                }

                for (int i = 0; i < deviceDataList.length; i++) {
                    // Each item is deleted with its own deleteDeviceData call, in array order.
                    device.deleteDeviceData(deviceDataList[i]);
                }
            }
        }
        catch (PPMOperationFault pof) {
            if (isDebug) log.debug("PPMDeviceManager.deleteDeviceData re-throwing PPMOperationFault");
            pof.setPPMMethod(PPMMethodNames.deleteDeviceData);

            throw pof;
        }
        finally {
            // The device is destructed on both the success path and the fault path. This runs
            // before the references are dropped.
            device.destruct();
            device = null;
            dao = null;
        }

        return PPMResponse.PPM_Success;
    }
}
