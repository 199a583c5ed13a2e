package com.jaltatia.ccs.api;

/**
 * Name-value pair, looked up by name through getIntrinsic.
 */
public interface IntrinsicI
{
    /**
     * Name of the intrinsic
     *
     * @return name of the intrinsic
     */
    String getName();

    /**
     * Value of the intrinsic
     *
     * @return value of the intrinsic
     */
    String getValue();
}
