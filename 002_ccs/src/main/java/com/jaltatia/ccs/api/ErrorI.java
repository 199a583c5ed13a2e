package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ErrorCode;

/**
 * A command error is received in response to a request that has been denied or failed for various reasons. The client
 * package details information on the error, which command caused it, the supplied custom reference string, and the
 * error code and message associated.
 *
 */
public interface ErrorI
{
    /**
     * Command about which an error is being notified.
     *
     * @return the command about which an error is being notified.
     */
    Command getCommand();

    /**
     * The code number of the error.
     *
     * @return the code number of the error.
     */
    int getCodeNumber();

    /**
     * The type of error code.
     *
     * @return The type of error code.
     */
    ErrorCode getErrorCode();

    /**
     * Message value associated with the error.
     *
     * @return the message value that details the error.
     */
    String getMessage();
}
