package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.PPMOperationFault;

/**
 * The internal interface for checking the system security policy
 * used by the system
 *
 */
public interface DevicePolicy {
    
    /**
     * Check the device count for addition of a device
     *
     * @param deviceOwner - The owner of the device to check
     * @param didentity - The identity of the device to add
     */
    public boolean validateDeviceCount(int deviceOwner, DeviceIdentity didentity) throws PPMOperationFault;
    
    /**
     * Check the device count and that each piece of device data is of permissable
     * type and of the right size.
     */
    public boolean validateUserDeviceDataCount(int deviceOwner, DeviceData [] deviceDataArray,
                                               DeviceIdentity didentity) throws PPMOperationFault;
    
    /**
     * Check the device data in deviceDataArray for legal type and size.
     */
    public boolean validateDeviceData(DeviceData [] deviceDataArray);
    
    /**
     * checks the validity and size of device identity
     *
     * @param didentity - The DeviceIdentity to check
     */
    public boolean validateDeviceIdentity(DeviceIdentity didentity);
    
    
    /**
     * Sets the limit for number of devices per user
     *
     * @param value - the limit fo the number of devices per user
     */
    public void setPolicyDeviceLimit(int value);
    
    /**
     * Sets the limit for device data size
     *
     * @param value - the limit fo the device data size
     */
    public void setDeviceDataSizeLimit(int value);
    
    /**
     * Sets the limit for number of device data per device
     *
     * @param value - the limit fo the number of device data per device
     */
    public void setPolicyDeviceDataLimit(int value);
    
    
}
