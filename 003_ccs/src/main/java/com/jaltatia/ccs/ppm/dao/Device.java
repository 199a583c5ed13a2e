package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.util.List;

/**
 * This interface describes the method set available for creating objects in the PPM Repository
 */
public interface Device {

	/**
	 * Finds all the device data for a specific device
	 * @param dataHandle The data handle of the device
	 * @param id The id of the device to find all device data for
	 * @return The array list of all the data
	 */
	public List getDeviceData(String dataHandle, int id) throws PPMOperationFault;

	/**
	 * Finds all the device data for a specific device id
	 * @param id The id of the device to find all device data for
	 * @return The array list of all the data
	 */
	public List getDeviceData(int id) throws PPMOperationFault;

	/**
	 * Finds all the device data for a specific device id and data type
	 * @param id The id of the device to find all device data for
	 * @param dataType The type of device data
	 * @return The array list of all the data
	 */
	public List getDeviceData(int id, String dataType) throws PPMOperationFault;

	/**
	 * Finds all the device data for a specific device id, data type, and data name
	 * @param id The id of the device to find all device data for
	 * @param dataType The type of device data
	 * @param dataName The name of the device data
	 * @return The array list of all the data
	 */
	public List getDeviceData(int id, String dataType, String dataName) throws PPMOperationFault;

	/**
	 * Deletes all the device data for a specific device id
	 * @param id The id of the device to delete all device data for
	 */
	public void deleteDeviceData(int id) throws PPMOperationFault;

	/**
	 * Deletes all the device data for a specific device id and data type
	 * @param id The id of the device to delete all device data for
	 * @param dataType The type of device data
	 */
	public void deleteDeviceData(int id, String dataType) throws PPMOperationFault;

	/**
	 * Deletes all the device data for a specific device id, data type, and data name
	 * @param id The id of the device to delete all device data for
	 * @param dataType The type of device data
	 * @param dataName The name of the device data
	 */
	public void deleteDeviceData(int id, String dataType, String dataName) throws PPMOperationFault;

	/**
	 * delete all the device data for a specific device identifier and identity id.
	 * @param deviceIdentifier The identifier of the device
	 * @param deviceIdId The identity associated with the device data.
	 */
	public void deleteDeviceData(String deviceIdentifier, int deviceIdId) throws PPMOperationFault;
	
	/**
	 * Deletes all the device data for a single data entry
	 * @param dataId The id of the data entry to delete
	 */
	public void deleteDeviceDataByDataId(int dataId) throws PPMOperationFault;
	
	/**
	 * Delete an identity.  This also deletes all related device data
	 * @param deviceIdId The identity database id to delete
	 */
	public void deleteDevice(int deviceIdId) throws PPMOperationFault;

	/**
	 * Finds all the contact uri data for devices.
	 * @return The array list of all the data
	 */
	public List getContactURIData() throws PPMOperationFault;
	
	/**
	 * Find all the MaintenanceData objects that are older than the supplied timestamp.
	 * @param since The earliest timestamp of returned data, a long value obtained from {@link java.lang.System#currentTimeMillis()}
	 * @return The set of old values.
	 * @throws PPMOperationFault If anything is awry.
	 */
	public List getOldDeviceDataEntries(long since) throws PPMOperationFault;
	
	/**
	 * Add a device identity to a device.
	 * @param id The database id of the identity to add the id to.
	 * @param deviceIdentity The identity to add.
	 */
	public void addIdentity(int id, DeviceIdentity deviceIdentity) throws PPMOperationFault;
	
	/**
	 * Gets the identity id for a device.
	 * @param id The database id to find the identity id for
	 * @param deviceIdentity The identity to find for the id.
	 */
	public int getIdentityId(int id, DeviceIdentity deviceIdentity) throws PPMOperationFault;
	
	/**
	 * Gets the array list of device identities.
	 * @param id The identity id to get the identities for.
	 * @return The list of identity values.
	 */
	public List getIdentities(int id) throws PPMOperationFault;
	
	/**
	 * Gets the array list of device identities.
	 * @param id The identity id to get the identities for.
	 * @param type The type of identity to get
	 * @return The list of identity values.
	 */
	public List getIdentities(int id, int type) throws PPMOperationFault;
	
	/**
	 * Gets the data id for a device.
	 * @param id The identity Id to look up the data for
	 * @param dataType The type of data value to find the data id for.
	 * @param dataName The name of the data to find the id for.
	 * @return The data id.
	 */
	public int getDataId(int id, String dataType, String dataName) throws PPMOperationFault;
	
	/**
	 * Adds device data for a device identity.
	 * @param deviceIdId The identity id to add the data for.
	 * @param deviceData The device data to add
	 */
	public void addDeviceData(int deviceIdId, DeviceData deviceData) throws PPMOperationFault;
	
	/**
	 * Update the device data for the specified data id.
	 * @param dataId The data id to update the data for.
	 * @param deviceData The device data to update
	 */
	public void updateDeviceData(int dataId, DeviceData deviceData) throws PPMOperationFault;
	
	/**
	 * Get count of device data entries for a device.
	 * @param deviceIdId The identity id to get the count of 
	 * @return The count of device data entries.
	 */
	public int getDeviceDataCount(int deviceIdId) throws PPMOperationFault;
	
}
