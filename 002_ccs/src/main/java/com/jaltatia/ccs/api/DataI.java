package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.DataFormat;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.core.Data;

import java.util.Map;

/**
 * Holds data in one of three shapes. Check getFormat before choosing a getter, because the getters
 * for the other two shapes return null.
 */
public interface DataI
{
    /**
     * Returns the format of the data structure that is stored in this data container.
     *
     * @return format of the data.
     */
    DataFormat getFormat();

    /**
     * Returns binary data if the data format is {@link DataFormat#BINARY}.
     *
     * @return binary data when available; otherwise, null.
     */
    byte[] getBinaryData();

    /**
     * Returns KVP data if the data format is {@link DataFormat#KVP}.
     *
     * @return KVP data when available; otherwise, null.
     */
    Map<String, String> getKvpData();

    /**
     * Returns string data if the data format is {@link DataFormat#STRING}.
     *
     * @return string data when available; otherwise, null.
     */
    String getStringData();

    /**
     * The overload is chosen by the argument's static type. A bare null literal is ambiguous
     * between the Map, String and byte[] versions and needs a cast to compile.
     */
    static DataI create(Map<String, String> kvpData) throws InvalidArgumentException
    {
        // Any check on the map, and the reason for InvalidArgumentException, is left to core Data.
        return Data.create(kvpData);
    }

    /**
     * Takes the string form of the data. Validation is done by core Data, not by this interface.
     */
    static DataI create(String strData) throws InvalidArgumentException
    {
        // Any check on the string, and the reason for InvalidArgumentException, is left to core
        // Data.
        return Data.create(strData);
    }

    /**
     * Takes the binary form of the data. Validation is done by core Data, not by this interface.
     */
    static DataI create(byte[] binData) throws InvalidArgumentException
    {
        // Any check on the bytes, and the reason for InvalidArgumentException, is left to core
        // Data.
        return Data.create(binData);
    }
}
