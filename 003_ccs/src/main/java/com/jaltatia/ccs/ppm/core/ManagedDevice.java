package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.SQLException;

/**
 * <code>ManagedDevice</code> is the Inner layer
 * interface that represents a physical device.
 *
 *
 */
public interface ManagedDevice {

    /**
     * set the internal DeviceIdentity of this Device
     *
     * @param deviceID
     * @exception PPMOperationFault is thrown if the passed in DeviceIdentity already exists
     * within PPM.
     */
    public void setIdentity(int deviceOwner, DeviceIdentity deviceID, boolean allowAssociation)
    throws PPMOperationFault;


    /**
     * get the DeviceIdentity of this Device.
     *
     * @return DeviceIdentity - The Identity of this class
     */
    public DeviceIdentity getIdentity();


    /**
     * get the DeviceOwner of this Device.
     *
     * @return DeviceOwner - The owner of this class
     */
    public int getDeviceOwner();


    /**
     * get the DeviceData from device.
     *
     * @param dataType - the type of data to get
     * @param dataId - the id for the data.
     * @return ListOfDeviceData - The device data found
     * @exception PPMOperationFault is thrown if device data is
     *    not found.
     */
    public ListOfDeviceData getDeviceData(String dataType, String dataId)
    throws PPMOperationFault;


    /**
     * set the DeviceData in device.  Overwrite if already exists or add if not.
     *
     * @param deviceData -
     * @exception PPMOperationFault is thrown for a variety of reasons, primarily
     *     for exceeding deviceData size limit and for exceeding maximum number of
     *     pieces of device data for a device.
     */
    public void setDeviceData(DeviceData deviceData) throws PPMOperationFault;


    /**
     * delete DeviceData from device
     *
     * @param deviceData -
     */
    public void deleteDeviceData(DeviceData deviceData) throws PPMOperationFault;

    /**
     * stops any activity that might be happening in our background threads
     */
     public void destruct();
     
     /**
	 * clean up a device
	 *
	 * @param age int The maximum age of a data item.
	 */
	public void cleanUp(int age) throws PPMOperationFault, SQLException;
	
	/**
	 * @param identity - the identity to sanitize
	 * returns a DeviceIdentity structure
	 */
	public DeviceIdentity sanitizeIdentity(DeviceIdentity identity);

}
