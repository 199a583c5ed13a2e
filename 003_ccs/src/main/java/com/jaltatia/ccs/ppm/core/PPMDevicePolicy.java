package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * PPM Policy semantics enforcement class. Class is a singleton.
 */
public final class PPMDevicePolicy extends PPMDb implements DevicePolicy {
    /**
     * Each enforcement method checks the log level once on entry and reuses the result.
     */
    protected Log log =
      LogFactory.getLog(PPMDevicePolicy.class.getName());

    /// Singleton instance
    private static PPMDevicePolicy instance = new PPMDevicePolicy();
    
    /// Maximum number of devices allowed per user
    private int userDeviceLimit = 10;
    /// Maximum number of attributes allowed per user device
    private int userDataLimit = 10;
    
    /// Maximum length for value parameter
    private int dataValueLimit = 8000;
    /// Maximum length for name parameter
    private int dataNameLimit = 128;
    /// Maximum length for category parameter
    private int dataCategoryLimit = 128;
    /// Maximum length for handle parameter
    private int deviceHandleLimit = 128;
    /// Maximum length for type parameter
    private int deviceTypeLimit = 128;
    /// Maximum length for vendor parameter
    private int deviceVendorLimit = 128;
    /// Maximum length for model parameter
    private int deviceModelLimit = 128;
    /// Maximum length for version parameter
    private int deviceVersionLimit = 128;

    
    /**
     * Create instance of PPMPolicy using default limits
     */
    private PPMDevicePolicy() {
        // is created once. Instance on which to enforce policy semantics
    }

    /**
     * Get static instance of policy engine
     * @return PPMPolicy instance
     */
    public static PPMDevicePolicy getInstance() {
        // The single instance is created when the class loads, so every caller shares the same
        // limits.
        return instance;
    }
    
    /**
     * Sets the maximum number of devices for a user. Non-positive values are ignored.
     * @param deviceLimit integer value
     */
    public void setPolicyDeviceLimit( int deviceLimit ) {
        // The limit stays positive, so a zero or negative setting leaves the previous value in
        // place.
        if(deviceLimit > 0) { userDeviceLimit = deviceLimit; }
    }
    /**
     * Sets the maximum number of data attributes for a user's device. Non-positive values are ignored.
     * @param dataLimit integer value
     */
    public void setPolicyDeviceDataLimit( int dataLimit ) {
        if(dataLimit > 0) { userDataLimit = dataLimit; }
    }
    /**
     * Sets the maximum data value length we are willing to store. Non-positive values are ignored.
     * @param sizeLimit
     */
    public void setDeviceDataSizeLimit( int sizeLimit ) {
        // Only the value length limit can be changed; the name, category and identity limits stay
        // at their defaults.
        if(sizeLimit > 0) { dataValueLimit = sizeLimit; }
    }
    
     /**
     * Tests if custom design policy for all the devices regarding a user has been satisfied.
     * 
     * @param user_id user identifier
     * @param device Information identifying the device
     * @exception PPMOperationFault If any error occur while communicating with or querying the database
     * @return True if action is satisfied
     */
    public boolean validateDeviceCount(int user_id, DeviceIdentity device) throws PPMOperationFault {
        //connection objects 
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
          
        // Invalid results are returned as false; only database problems are thrown as
        // PPMOperationFault.
        boolean valid = true;   
        Connection db = null;
        Statement sql = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;  //for select query
        String updateSql = null;  //for lookup query

        //results
        int requestCount = 0;    
        int currentCount = 0;
        try {
            // Execute query to get count of devices for the user
            db = openMvssDbConnection();            
            sql = db.createStatement();
            // The user id is an int, so it is written into the quoted literal as digits.
            result = sql.executeQuery(new StringBuffer()
                .append("SELECT count(device_id) as rowcount FROM users_device WHERE user_id='")
                .append(user_id).append("'").append(";").toString());
           
            // With no row returned, the stored count stays 0.
            if (result != null && result.next())
                currentCount = result.getInt("rowcount");     //get count
                   
           // Execute query to check if this device already exists
            updateSql = "SELECT device_id FROM users_device " 
                     + "WHERE device_handle = ? AND device_type = ? " 
                     + "AND device_model = ? AND device_vendor = ? AND device_version = ? AND user_id = ?;";

            // The device counts as already stored only when all five identity fields and the user
            // match.
            pstmt = db.prepareStatement(updateSql);

            // Specify query parameters
            pstmt.setString(1, device.getDeviceHandle());
            pstmt.setString(2, device.getDeviceType());
            pstmt.setString(3, device.getDeviceModel());
            pstmt.setString(4, device.getDeviceVendor());
            pstmt.setString(5, device.getDeviceVersion());
            pstmt.setInt(6, user_id);

            // A device not yet stored would add one record
            result = pstmt.executeQuery();
            // A device already stored for this user adds no record, so it passes even when the
            // user is at the limit. With a limit of 10 and 10 stored devices, a new device gives
            // 11 and fails, while a stored one gives 10 and passes.
            if (result == null || !result.next()) 
                requestCount++;
            
            // Ensure not too many entries or we exceed policy limit
            if((currentCount + requestCount) > userDeviceLimit)
                valid = false;
            else
                valid = true;

        } catch (PPMOperationFault e) { // Catch database connection errors
            // Connection failures are reported as DatabaseNotAccessible without the cause; query
            // failures below map to DatabaseError.
            throw new PPMOperationFault(null, PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) { // Catch query errors
            log.warn("PPMDevicePolicy.validateDeviceCount: SQLException: ", e);
            throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
        } finally {//invariant code: always executed no matter what happens

            // Runs on success and on every thrown fault, so resources are released before the
            // fault reaches the caller.
            releaseDbConnections(result, pstmt, sql, db);  // Close open ResultSets, Statements and DB connections
            result = null;
            sql = null;
            pstmt = null;
        }

        if (isInfo)
            log.info("PPMDevicePolicy.validateDeviceCount finished");

        return valid;
    }
    
    /**
     * Assure device data validation has been satisfied.
     * 
     * @param dataList User data attributes list
     * @return True if action is satisfied
     */
    public boolean validateDeviceData(DeviceData[] dataList) {

        boolean isInfo = log.isInfoEnabled();
        boolean valid = true;
        
        if (isInfo)
            log.info("PPMDevicePolicy.validateDeviceData begin");

        // A null list is invalid, while an empty array is valid because the loop never runs.
        if (dataList != null) {
            for (int i = 0; i < dataList.length; i++) {
                // Checks stop at the first entry and the first field that exceeds its limit. A
                // length equal to the limit is accepted.
                if(dataList[i].getDataValue().length() > dataValueLimit) {
                    valid = false;
                    break;
                }
                if(dataList[i].getDataCategory().length() > dataCategoryLimit) {
                    valid = false;
                    break;
                }
                if(dataList[i].getDataName().length() > dataNameLimit) {
                    valid = false;
                    break;
                }
            }
            
        }else{
          valid = false;
        }

        if (isInfo)
            log.info("PPMDevicePolicy.validateDeviceData finished");

        return valid;
    }
    
    /**
     * Test if the parameter/attribute limits for the policy are satisfied.
     * 
     * @param identity Device identification
     * @return True if action is satisfied
     */
    public boolean validateDeviceIdentity(DeviceIdentity identity) {
        boolean isInfo = log.isInfoEnabled();
        boolean valid = true;
        
        if (isInfo)
            log.info("PPMDevicePolicy.validateDeviceIdentity begin");

        // A null identity is invalid. Fields are tested in this order, the first one longer than
        // its limit decides, and equal lengths pass.
        if(identity == null ) {
            valid = false;
        } else if(identity.getDeviceHandle().length() > deviceHandleLimit) {
            valid = false;
        } else if(identity.getDeviceType().length() > deviceTypeLimit) {
            valid = false;
        } else if(identity.getDeviceVendor().length() > deviceVendorLimit) {
            valid = false;
        } else if(identity.getDeviceModel().length() > deviceModelLimit) {
            valid = false;
        } else if(identity.getDeviceVersion().length() > deviceVersionLimit) {
            valid = false;
        }
           
        if (isInfo)
            log.info("PPMDevicePolicy.validateDeviceIdentity finished");

        return valid;
    }

    /**
     * Test if the limits on storing data per user for a device have been
     * satisfied.
     * 
     * @param user_id unique identifier of the user within the enterprise
     * @param dataList device attribute name-value pairs list
     * @param identity Device identification
     * @return True if action is satisfied
     */
    public boolean validateUserDeviceDataCount(int user_id, DeviceData[] dataList, DeviceIdentity identity)
            throws PPMOperationFault {
        //connection objects 
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
        boolean valid = true;

        if (isInfo)
            log.info("PPMDevicePolicy.validateUserDeviceDataCount begin");

        Connection db = null;
        Statement sql = null;
        PreparedStatement pstmt = null;
        ResultSet result = null;

        //results
        int rowCount = 0;
        // Counts request entries whose category and name are not yet stored for this device.
        int newRecords = 0;
        final String tableList = "FROM users_device, users_device_data";

        try {
            /** Ensure number of records is not over default policy limit should write succeed **/
            if( dataList.length > userDataLimit ) {
                valid = false;
            } else {
                //Execute query
                db = openMvssDbConnection();
                sql = db.createStatement();
                //count existing data entries for this user's device
                String selectSql = "SELECT count(data_id) AS rowcount " +tableList 
                    + " WHERE users_device.device_id = users_device_data.device_id"
                    + " AND users_device.user_id = ?"
                    + " AND users_device.device_handle = ?"
                    + " AND users_device.device_type = ?"
                    + " AND users_device.device_vendor = ?"
                    + " AND users_device.device_model = ?"
                    + " AND users_device.device_version = ?;";
                   
                pstmt = db.prepareStatement(selectSql);
                pstmt.setInt(1, user_id);
                pstmt.setString(2, identity.getDeviceHandle());
                pstmt.setString(3, identity.getDeviceType());
                pstmt.setString(4, identity.getDeviceVendor());
                pstmt.setString(5, identity.getDeviceModel());
                pstmt.setString(6, identity.getDeviceVersion());
                result = pstmt.executeQuery();
                if (result != null && result.next()) {     //get count
                    rowCount = result.getInt("rowcount");
                    // An existing count already above the limit also fails the final check,
                    // because newRecords is never negative.
                    if( rowCount > userDataLimit ) 
                        valid = false;  // Already over limit
                }
                    
                if (isDebug)
                    log.debug(new StringBuffer().append("validateUserDeviceDataCount: ")
                        .append(rowCount).append(" existing entries for user_id")
                        .append(user_id).toString());

                /** Check if limit will be exceeded by new attribute name/value to be added **/ 
                 selectSql = "SELECT count(data_id) AS rowcount " +tableList 
                    + " WHERE users_device.device_id = users_device_data.device_id"
                    + " AND users_device_data.data_category = ?"
                    + " AND users_device_data.data_name = ?"
                    + " AND users_device.user_id = ?"
                    + " AND users_device.device_handle = ?"
                    + " AND users_device.device_type = ?"
                    + " AND users_device.device_vendor = ?"
                    + " AND users_device.device_model = ?"
                    + " AND users_device.device_version = ?;";

                // Compose prepared statement query
                pstmt.close();
                pstmt = db.prepareStatement(selectSql);

                // Only category/name pairs not yet stored for this device count as new records.
                // With a limit of 10, 8 stored and a request of 3 where one pair exists, 8 + 2 =
                // 10 passes. The same new pair listed twice counts twice.
                for( int i = 0; i < dataList.length; i++ ) {
                    pstmt.setString(1, dataList[i].getDataCategory());
                    pstmt.setString(2, dataList[i].getDataName());
                    pstmt.setInt(3, user_id);
                    pstmt.setString(4, identity.getDeviceHandle());
                    pstmt.setString(5, identity.getDeviceType());
                    pstmt.setString(6, identity.getDeviceVendor());
                    pstmt.setString(7, identity.getDeviceModel());
                    pstmt.setString(8, identity.getDeviceVersion());
                    
                    result = pstmt.executeQuery();
                    if (result != null && result.next()) {     //get count
                        if( result.getInt("rowcount") == 0 )  // This would be a new record
                            newRecords++;
                    }
                }
                
                if (isDebug)
                    log.debug(new StringBuffer().append("validateUserDeviceDataCount: ")
                        .append(newRecords).append(" new entries for user_id=")
                        .append(user_id).toString());
                
                // The limit is inclusive: a total equal to userDataLimit is still valid.
                if( (rowCount + newRecords) > userDataLimit )
                    valid = false;  // Over limit so request will fail
            }
        } catch (PPMOperationFault e) {
            // The database cause is dropped here; callers see only the fault code.
            throw new PPMOperationFault(null, PPMFaultCodes.DatabaseNotAccessible);
        } catch (SQLException e) {
            // Catch query errors
            throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
        } finally {
            releaseDbConnections(result, pstmt, sql, db);
            result = null;
            sql = null;
            pstmt = null;
        }

        if (isInfo)
            log.info("PPMDevicePolicy.validateUserDeviceDataCount finished");

        return valid;
    }
   
}
