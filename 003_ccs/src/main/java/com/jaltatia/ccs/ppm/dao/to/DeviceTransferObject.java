/*
 * A plain mutable bean with a no-argument constructor and one getter and one setter per field, and
 * no checks, so callers fill it field by field and read it back.
 */
package com.jaltatia.ccs.ppm.dao.to;

/**
 * One row of a user's device data (users_device_data with its users_device), as DeviceDAO
 * reads it.
 */
public class DeviceTransferObject {
    /**
     * The accessors keep the underscore, so the bean property is named user_id rather than userId.
     */
    private int user_id;
    private int deviceId;
    /**
     * The int ids read 0 and the String fields read null until their setter is called.
     */
    private int dataId;
    private String category;
    private String dataName;
    private String dataValue;

    public DeviceTransferObject() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
