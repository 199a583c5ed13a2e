package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ErrorI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ErrorCode;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base class for an error object either from a Command error response,
 * or an internal SDK error
 *
 */
public class Error extends NotificationDescription implements ErrorI {

    @JsonProperty("Command")
    public Command command;

    /**
     * The numeric code is kept separately from the named errorCode, and the two are not checked
     * against each other.
     */
    @JsonProperty("Code")
    private int code;

    @JsonProperty("Name")
    private ErrorCode errorCode;

    @JsonProperty("Message")
    private String message;

    /**
     * Used when reading errors from JSON. Fields keep their defaults until set: code 0, everything
     * else null.
     */
    Error(){

    }

    /*for SDK internally-generated error*/
    Error(com.jaltatia.ccs.core.NotificationDescription.ObjectType objectType, ErrorCode errorCode, String message, int code){
        // For internally generated errors, command stays null and no object id is set here.
        setObjectType(objectType);
        this.code = code;
        this.message = message;
        this.errorCode = errorCode;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.ccs.api.ErrorI#getCommand()
     */
    @Override
    public Command getCommand() {
        return command;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.ccs.api.ErrorI#getCodeNumber()
     */
    @Override
    public int getCodeNumber() {
        return code;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.ccs.api.ErrorI#getErrorCode()
     */
    @Override
    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /* (non-Javadoc)
     * @see com.jaltatia.ccs.api.ErrorI#getMessage()
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Sets the error code.
     *
     * @param errorCode the new error code
     */
    @JsonIgnore
    protected void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Creates a JSON String
     *
     * @return JSON-formatted string for the error
     */
    @Override
    String toJsonString() {
        // Not strict JSON: keys and string values are left unquoted.
        return "{ObjectType:" + getObjectType() + ",ID:" + getObjectId() + ",Command:" + command + ",Code:" + code
                   + ",ErrorCode:" + errorCode + ",Message:" + message + "}";
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "[Error ObjectType:" + getObjectType() + ",ID:" + getObjectId() + ",Command:" + command
               + ",Code:" + code + ",ErrorCode:" + errorCode + ",Message:" + message + "]";
    }
}
