package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.CodeType;

/**
 * Contact Center Code class that holds the structure for a Contact Center Code item.
 */
public interface ContactCenterCodeI
{
    /**
     * A Unique Identifier for this ActivityCode which is specified in the Communication Manager for every ActivityCode.
     *
     * @return CM-specified number for activity code.
     */
    String getNumber();

    /**
     * An Identifier particular to the Activity Code Set controlling this AC
     *
     * @return String representing the ActivityCode.
     */
    String getName();

    /**
     * Tells activity codes apart from disposition codes. Unlike the number and name, it is an enum
     * value, not free text.
     */
    CodeType getType();
}
