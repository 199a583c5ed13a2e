/*
 * A plain mutable bean with a no-argument constructor and one getter and one setter for each of
 * its six fields, and no validation, so a caller sets the values one by one and reads them back.
 */
package com.jaltatia.ccs.ppm.dao.to;

/**
 * The description of one device (users_device), as DeviceDAO reads it; its properties
 * but deviceId match those of ppm.DeviceIdentity, which they are copied to.
 */
public class IdentityTransferObject {
    /**
     * The five String properties describe the device and stay null until set.
     */
    private String deviceHandle;
    private String deviceType;
    private String deviceModel;
    private String deviceVendor;
    private String deviceVersion;
    /**
     * An int, so it reads 0 until it is set, and a 0 cannot be told apart from a real id of 0.
     */
    private int deviceId;

    public IdentityTransferObject() {
    }

    public String getDeviceHandle() {
        return deviceHandle;
    }

    public void setDeviceHandle(String deviceHandle) {
        this.deviceHandle = deviceHandle;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
