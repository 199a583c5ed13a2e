/*
 * Reads and writes one subscriber's phone settings in the mvss database: terminal identity, volume
 * levels, per-button ringer and one-touch dial entries, endpoint status and contact activity, plus
 * node-wide timers and VMON parameters. Each ...Db method opens a connection with
 * openMvssDbConnection, resolves the subscriber's sid (or csid) and user id, runs its SQL and
 * releases everything in a finally block. sid and userId are cached on the instance, so a sid
 * taken from the request context at construction, or found by an earlier call, is reused by later
 * calls. Failures surface as PPMOperationFault tagged with the public method name.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.event_server.Property;
import com.jaltatia.ccs.ppm.ActivityState;
import com.jaltatia.ccs.ppm.Device;
import com.jaltatia.ccs.ppm.DeviceActivity;
import com.jaltatia.ccs.ppm.DeviceActivityListInfo;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.VMONInformation;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.Node;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.DataFormatException;

import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Relies on openMvssDbConnection, getSid, getCsid, getUserId, isEntryPresent,
 * isTerminalEntryPresent, formContactHandle and releaseDbConnections, all called unqualified from
 * the class hierarchy, for every database step below.
 */
public class PPMDevice extends PPMDb
{
    protected Log log = LogFactory.getLog(PPMDevice.class.getName());
    /**
     * Cleaned handle given to the one-argument constructor; it stays null after the no-argument
     * constructor and is the sid lookup key for the methods that take no handle parameter.
     */
    private String handle = null;
    /**
     * Subscriber id cache, filled from the request context at construction or by the first method
     * that finds it null; once set, no method here resolves it again, even when a method receives
     * a different handle argument.
     */
    private String sid = null;
    /**
     * Zero means not yet looked up; methods that use this field call getUserId only while it is 0
     * and reuse the value afterwards.
     */
    private int userId = 0;

    /**
     * Takes the sid from the PPMRequest stored under "PPM_REQUEST" in the current Axis
     * MessageContext; outside an Axis call, or without that property, sid stays null and is
     * resolved later from a handle.
     */
    public PPMDevice()
    {
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null) {
            PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");
            if (pRequest != null) {
                sid = pRequest.getSid();
            }
        }
    }

    /**
     * Same sid lookup as the no-argument constructor, after normalizing the handle with
     * PPMUtils.cleanHandle, which may itself raise PPMOperationFault.
     */
    public PPMDevice(String handle) throws PPMOperationFault
    {
        this.handle = PPMUtils.cleanHandle(handle);
        MessageContext msgContext = MessageContext.getCurrentContext();
        if (msgContext != null) {
            PPMRequest pRequest = (PPMRequest)msgContext.getProperty("PPM_REQUEST");
            if (pRequest != null) {
                sid = pRequest.getSid();
            }
        }
    }

    // set device information
    public PPMResponse setTerminalInformationDb(TerminalInfo terminalInfo) throws PPMOperationFault
    {
        // Validates four terminal strings, then inserts or updates the user's users_device_log
        // row, skipping the write entirely when all four stored values already match the request.
        PreparedStatement pstmt = null;
        Statement stmt = null;
        Connection con = null;
        boolean result = false;
        if (log.isInfoEnabled()) {
            log.info("setTerminalInformation: enter for handle " + handle);
        }

        String vendorStr;
        String phoneTypeStr;
        String programVersionStr;
        String macAddressStr;

        // Each field is trimmed before HTML tags are stripped; a DataFormatException from
        // stripping is turned into an InvalidValue fault before any connection is opened.
        try {
            vendorStr = PPMUtils.stripHTMLTags(terminalInfo.getVendor().trim());
            phoneTypeStr = PPMUtils.stripHTMLTags(terminalInfo.getPhoneType().trim());
            programVersionStr = PPMUtils.stripHTMLTags(terminalInfo.getProgramVersion().trim());
            macAddressStr = PPMUtils.stripHTMLTags(terminalInfo.getMacAddress().trim());
        }
        catch (DataFormatException dfe) {
            if (log.isInfoEnabled()) {
                log.info("setTerminalInformation: throwing InvalidValue");
            }
            throw new PPMOperationFault(PPMMethodNames.setTerminalInformation, PPMFaultCodes.InvalidValue);
        }

        // cleanString runs after tag stripping, so the length limits below apply to the final text
        // that is compared and stored, not to the raw input.
        String vendor = PPMUtils.cleanString(vendorStr);
        String phoneType = PPMUtils.cleanString(phoneTypeStr);
        String programVersion = PPMUtils.cleanString(programVersionStr);
        String macAddress = PPMUtils.cleanString(macAddressStr);

        int vendorSize = vendor.length();
        int phoneTypeSize = phoneType.length();
        int programVersionSize = programVersion.length();
        int macAddressSize = macAddress.length();
        if (log.isDebugEnabled()) {
            log.debug("Vendor String length = " + vendorSize);
            log.debug("Phone String length = " + phoneTypeSize);
            log.debug("Program version String length = " + programVersionSize);
            log.debug("MacAddress String length = " + macAddressSize);
        }

        // Vendor, phone type and program version may each be up to 32 characters, empty included;
        // the MAC address must be exactly 17, which fits six two-character hex pairs joined by
        // five separators (6*2+5 = 17). A 16- or 18-character MAC goes straight to the
        // InvalidValue branch without touching the database.
        if (vendorSize <= 32
                && phoneTypeSize <= 32
                && programVersionSize <= 32
                && macAddressSize == 17) {
            try {
                con = openMvssDbConnection();
                stmt = con.createStatement();
                // Only resolves the sid when the constructor did not find one in the request
                // context; the handle field is the lookup key in this method.
                if (sid == null) {
                    sid = getSid(stmt, handle);
                }

                // A handle with no sid is not a subscriber, so NotIMUser is raised; the fault
                // passes through the PPMOperationFault catch below, which re-tags it with this
                // method's name.
                if (sid == null) {
                    if (log.isInfoEnabled()) {
                        log.info("setTerminalInformation: handle not a subscriber");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setTerminalInformation, PPMFaultCodes.NotIMUser);
                }
                else if (log.isDebugEnabled()) {
                    log.debug("setTerminalInformation: Got Sid from terminal_info");
                }
                if (userId == 0) {
                    userId = getUserId(sid, con);
                }
                if (log.isDebugEnabled()) {
                    log.debug("setTerminalInformation: UserId = " + userId);
                }
                TerminalInfo existingData = new TerminalInfo();

                // isTerminalEntryPresent both reports whether a row exists and fills existingData
                // with the stored values, which the equality check that follows depends on.
                result = isTerminalEntryPresent(con, userId, existingData);

                if (result) {   // entry is present

                    //check to see entry is same...
                    if (vendor.equals(existingData.getVendor())
                            && phoneType.equals(existingData.getPhoneType())
                            && programVersion.equals(existingData.getProgramVersion())
                            && macAddress.equals(existingData.getMacAddress())) {
                        // Returning from inside the try still runs the finally block, so resources
                        // are released; an unchanged terminal record produces no write and no
                        // "done" log line.
                        return PPMResponse.PPM_Success;
                    }

                    // Need to update entry
                    pstmt = con.prepareStatement("UPDATE users_device_log SET vendor = ?,phone_type= ?, program_version = ?,mac_address = ?, date_time =? WHERE user_id = ? ");
                    // Parameters follow the UPDATE column order; date_time receives the literal
                    // string "now" rather than a Java timestamp, leaving its conversion to the
                    // database.
                    pstmt.setString(1, vendor);
                    pstmt.setString(2, phoneType);
                    pstmt.setString(3, programVersion);
                    pstmt.setString(4, macAddress);
                    pstmt.setString(5, "now");
                    pstmt.setInt(6, userId);
                    pstmt.execute();
                    if (log.isDebugEnabled()) {
                        log.debug("setTerminalInformation: Executed Prepared Statement ");
                    }
                }
                else {
                    // need to insert entry
                    pstmt = con.prepareStatement("INSERT INTO users_device_log (user_id, phone_type, vendor, program_version, mac_address, date_time) " + "VALUES(?,?,?,?,?,?)" );
                    // The INSERT lists phone_type before vendor, so its binding order differs from
                    // the UPDATE above; both column lists and their setString indexes must be kept
                    // aligned when columns change.
                    pstmt.setInt(1, userId);
                    pstmt.setString(2, phoneType);
                    pstmt.setString(3, vendor);
                    pstmt.setString(4, programVersion);
                    pstmt.setString(5, macAddress);
                    pstmt.setString(6, "now");
                    pstmt.execute();
                    if (log.isDebugEnabled()) {
                        log.debug("setTerminalInformation: Executed Prepared Statement ");
                    }
                }
            }

            catch (PPMOperationFault pof) {
                // Only an unreachable database is additionally written to the logDBError log;
                // every fault, whatever its code, is re-tagged with setTerminalInformation and
                // rethrown.
                if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                    PPMUtils.logDbError("Database is not accessible (PPMDevice:setTerminalInformationDb). ", pof,"logDBError");
                }
                pof.setPPMMethod(PPMMethodNames.setTerminalInformation);
                throw pof;
            }
            catch (SQLException e1) {
                // Any SQL failure is logged with its stack trace and replaced by a DatabaseError
                // fault, so callers never receive a raw SQLException.
                log.warn("setTerminalInformation: Exception: ", e1);
                throw new PPMOperationFault(PPMMethodNames.setTerminalInformation, PPMFaultCodes.DatabaseError);
            }

            finally {
                // No result set is used here, so null is passed for it; this release runs on
                // success, on the early return and on every exception path.
                releaseDbConnections(null,pstmt,stmt,con);
                pstmt = null;
                stmt = null;
            }
            if (log.isInfoEnabled()) {
                log.info("setTerminalInformation: done for handle " + handle);
            }
            return PPMResponse.PPM_Success;

        }
        else {
            if (log.isInfoEnabled()) {
                log.info("setTerminalInformation: exit because parameter exceeds max length");
            }
            throw new PPMOperationFault(PPMMethodNames.setTerminalInformation, PPMFaultCodes.InvalidValue);
        }
    }

    // set Volume Settings
    public PPMResponse setVolumeSettingsDb(VolumeSet volumeSettings, String handle) throws PPMOperationFault
    {
        Connection con = null;
        Statement stmt = null;
        boolean result = false;
        PreparedStatement pstmt = null;
        // This local userId shadows the field, so this method calls getUserId for the sid on every
        // call and does not fill the instance cache; the sid field, by contrast, is shared with
        // the other methods.
        int userId = 0;
        if (log.isInfoEnabled()) {
            log.info("setVolumeSettings: enter for handle " + handle);
        }

        // The cleaned handle argument, not the handle field, is the sid lookup key here, and it is
        // used only while no sid is cached.
        String userHandle = PPMUtils.cleanHandle(handle);

        // All four levels must each lie in 1..10 inclusive; for example ringer 0 or cadence 11
        // rejects the whole request with InvalidValue before any database work.
        short ringerValue = volumeSettings.getRingerVolume();
        short receiverValue = volumeSettings.getReceiverVolume();
        short speakerValue = volumeSettings.getSpeakerVolume();
        short ringerCadenceValue = volumeSettings.getRingerCadence();
        if (log.isDebugEnabled()) {
            log.debug("setVolumeSettings: ringer = " + ringerValue + ", rcvr = " + receiverValue + ", speaker = " + speakerValue + ", cadence = " + ringerCadenceValue);
        }

        // Check the validity of arguments passes

        if ((ringerValue < 1 || ringerValue > 10)
                || (receiverValue < 1 || receiverValue > 10)
                || (speakerValue < 1 || speakerValue > 10)
                || (ringerCadenceValue < 1 || ringerCadenceValue > 10)) {
            // the arguments are not in the allowed range. exit...
            if (log.isInfoEnabled()) {
                log.info("setVolumeSettings: parameter out of range for handle " + userHandle);
            }
            throw new PPMOperationFault(PPMMethodNames.setVolumeSettings, PPMFaultCodes.InvalidValue);
        }
        else {
            try {
                con = openMvssDbConnection();
                stmt = con.createStatement();
                if (sid == null) {
                    sid = getSid(stmt, userHandle);
                }

                if (sid == null) {
                    if (log.isDebugEnabled()) {
                        log.debug("setVolumeSettings: SID is null");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setVolumeSettings, PPMFaultCodes.NotIMUser);
                }

                if (userId == 0) {
                    userId = getUserId(sid, con);
                }

                // The method keeps a single user_terminal_setup row per user_id: it updates when
                // isEntryPresent finds that row and inserts otherwise.
                result = isEntryPresent("user_terminal_setup", con, userId);

                if (result) {

                    // Need to update entry
                    if (log.isDebugEnabled()) {
                        log.debug("setVolumeSettings: Updating entries ");
                    }
                    pstmt = con.prepareStatement("UPDATE user_terminal_setup SET ringer_volume = ?,contact_uri = ?,receiver_volume = ?,speaker_volume = ?,ringer_cadence = ? WHERE user_id = ? ");
                    pstmt.setShort(1, ringerValue);
                    // contact_uri is written as an empty string in both the update and the insert
                    // branch.
                    pstmt.setString(2, "");    //contact_uri
                    pstmt.setShort(3, receiverValue);
                    pstmt.setShort(4, speakerValue);
                    pstmt.setShort(5, ringerCadenceValue);
                    pstmt.setInt(6, userId);
                    pstmt.execute();

                }
                else {
                    // need to insert entry
                    if (log.isDebugEnabled()) {
                        log.debug("setVolumeSettings: Inserting entries ");
                    }

                    pstmt = con.prepareStatement("INSERT INTO user_terminal_setup (user_id, contact_uri, ringer_volume, receiver_volume, speaker_volume, ringer_cadence) " + "VALUES(?,?,?,?,?,?)" );
                    pstmt.setInt(1, userId);
                    pstmt.setString(2, "");    //contact_uri
                    pstmt.setShort(3, ringerValue);
                    pstmt.setShort(4, receiverValue);
                    pstmt.setShort(5, speakerValue);
                    pstmt.setShort(6, ringerCadenceValue);
                    // The insert runs through executeUpdate and the update through execute;
                    // neither row count is inspected, so a write that matches no rows still
                    // reports success.
                    pstmt.executeUpdate();

                }
            }

            catch (PPMOperationFault pof) {
                if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                    PPMUtils.logDbError("Database is not accessible (PPMDevice:setVolumeSettingsDb). ", pof,"logDBError");
                }
                pof.setPPMMethod(PPMMethodNames.setVolumeSettings);
                throw pof;
            }

            catch (SQLException e1) {
                log.warn("setVolumeSettings: Exception: ", e1);
                throw new PPMOperationFault(PPMMethodNames.setVolumeSettings, PPMFaultCodes.DatabaseError);
            }

            finally {
                releaseDbConnections(null,pstmt,stmt,con);
                pstmt = null;
                stmt = null;
            }
        }

        if (log.isInfoEnabled()) {
            log.info("setVolumeSettings: done for handle " + userHandle);
        }
        return PPMResponse.PPM_Success;
    }

    // Get Volume Settings from table user_terminal_setup, falling back to the node defaults
    public VolumeSet getVolumeSettingsDb(boolean isRequestedMethod) throws PPMOperationFault
    {
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        VolumeSet vs = null;

        short ringerVolume = 0;
        short receiverVolume = 0;
        short speakerVolume = 0;
        short ringerCadence = 0;

        // isRequestedMethod only selects the log level: info when the call is the requested
        // service operation, debug when it is made on behalf of another operation.
        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getVolumeSettings: enter for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getVolumeSettings: enter for handle " + handle);
            }
        }
        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, handle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("getVolumeSettings: SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.getVolumeSettings, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }

            // A user row wins; without one, the first row of the node table supplies defaults. If
            // both tables are empty all four levels stay 0, a value outside the 1..10 range that
            // setVolumeSettingsDb accepts.
            pstmt = con.prepareStatement("SELECT * FROM user_terminal_setup WHERE user_id = ? ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();
            if (rs != null && rs.next()) {
                ringerVolume = rs.getShort("ringer_volume");
                receiverVolume = rs.getShort("receiver_volume");
                speakerVolume = rs.getShort("speaker_volume");
                ringerCadence = rs.getShort("ringer_cadence");
            }
            else {  // No values return, so retrieve defaults from node table
                // The first statement is closed before pstmt is reassigned, because the finally
                // block can release only the statement still held in pstmt.
                pstmt.close();
                pstmt = con.prepareStatement("SELECT * FROM node ");
                rs = pstmt.executeQuery();
                if (rs != null) {
                    if (rs.next()) {
                        ringerVolume = rs.getShort("default_ringer_volume");
                        receiverVolume = rs.getShort("default_receiver_volume");
                        speakerVolume = rs.getShort("default_speaker_volume");
                        ringerCadence = rs.getShort("default_ringer_cadence");
                    }
                }
            }
            // The VolumeSet is built on every path that reaches this point, so a normal return is
            // never null; failures always surface as a fault instead.
            vs = new VolumeSet();
            vs.setRingerVolume(ringerVolume);
            vs.setReceiverVolume(receiverVolume);
            vs.setSpeakerVolume(speakerVolume);
            vs.setRingerCadence(ringerCadence);
        }

        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getVolumeSettingsDb). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.getVolumeSettings);
            throw pof;
        }

        catch (SQLException e1) {
            log.warn("getVolumeSettings: Exception: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getVolumeSettings, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }
        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getVolumeSettings: done for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getVolumeSettings: done for handle " + handle);
            }
        }

        return vs;
    }

    // read terminal information from users_device_log
    public TerminalInfo getTerminalInformationDb(String handle) throws PPMOperationFault
    {
        TerminalInfo term_info = null;
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        if (log.isInfoEnabled()) {
            log.info("getTerminalInformation: enter for handle " + handle);
        }
        // The cleaned handle argument is used for the sid lookup only when no sid is cached; an
        // already cached sid takes precedence over it.
        String userHandle = PPMUtils.cleanHandle(handle);

        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, userHandle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("getTerminalInformationDb: SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.getTerminalInformation, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }

            pstmt = con.prepareStatement("SELECT * FROM users_device_log WHERE user_id = ? ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();

            // term_info stays null when the user has no users_device_log row, so a null result
            // means no terminal information has been recorded.
            if (rs != null) {
                if (rs.next()) {
                    term_info = new TerminalInfo();
                    term_info.setVendor(rs.getString("vendor"));
                    term_info.setPhoneType(rs.getString("phone_type"));
                    term_info.setProgramVersion(rs.getString("program_version"));
                    term_info.setMacAddress(rs.getString("mac_address"));
                }
            }
            else {
                term_info = null;
            }
        }
        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getTerminalInformationDb). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.getTerminalInformation);
            throw pof;
        }

        catch (SQLException e1) {
            log.warn("getTerminalInformation: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getTerminalInformation, PPMFaultCodes.DatabaseError);
        }

        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }
        if (log.isInfoEnabled()) {
            log.info("getTerminalInformation: done for handle " + userHandle);
        }
        return term_info;
    }

    // retrieve Line reservation timer value from node tbl
    public short getLineReservationTimerDb() throws PPMOperationFault
    {
        log.debug("getLineReservationTimer: enter ");
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        short timer_val = 0;

        try {
            con = openMvssDbConnection();

            // The query reads every node row and keeps the last value seen; an empty node table
            // leaves the timer at 0 instead of raising a fault.
            pstmt = con.prepareStatement("SELECT line_reservation_timer FROM node ");
            rs = pstmt.executeQuery();
            while ((rs.next())) {
                timer_val = rs.getShort("line_reservation_timer");
                if (log.isDebugEnabled()) {
                    log.debug("Timer_val =" + timer_val);
                }
            }
        }

        catch (PPMOperationFault e) {
            // Any PPMOperationFault from opening the connection is logged as an inaccessible
            // database and replaced by a fresh DatabaseNotAccessible fault tagged
            // getLineReservationTimer, whatever its original code.
            PPMUtils.logDbError(
                    "Database is not accessible (PPMDevice:getLineReservationTimerDb). ", e,"logDBError");
            throw new PPMOperationFault(
                    PPMMethodNames.getLineReservationTimer, PPMFaultCodes.DatabaseNotAccessible);
        }


        catch (SQLException e) {
            log.warn("getLineReservationTimer: SQLException: ", e);
            throw new PPMOperationFault(
                    PPMMethodNames.getLineReservationTimer, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,null,con);
            rs = null;
            pstmt = null;
        }
        log.debug("getLineReservationTimer: done");
        return (timer_val);
    }

    // get expired timerVal
    public int getExpiredTimerValDb() throws PPMOperationFault
    {

        log.debug("getExpiredTimerVal: enter");

        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;

        int timer_val = 0;

        try {
            con = openMvssDbConnection();

            pstmt = con.prepareStatement("SELECT registration_expiration_timer FROM node ");
            rs = pstmt.executeQuery();
            // Only the first node row is read; an empty result becomes a DatabaseError fault,
            // which the PPMOperationFault catch below re-tags with getExpiredTimerVal and
            // rethrows.
            if ((rs.next())) {
                timer_val = rs.getInt("registration_expiration_timer");
                if (log.isDebugEnabled()) {
                    log.debug("getExpiredTimerVal: expired_timer_val = " + timer_val);
                }
            }
            else {
                // got null set from DB query
                log.warn("getExpiredTimerVal: DB query returned null set");
                throw new PPMOperationFault(PPMMethodNames.getExpiredTimerVal, PPMFaultCodes.DatabaseError);
            }
        }
        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getExpiredTimerVal). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.getExpiredTimerVal);
            throw pof;
        }
        catch (SQLException e1) {
            log.warn("getExpiredTimerVal: caught SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getExpiredTimerVal, PPMFaultCodes.DatabaseError);
        }

        finally {
            releaseDbConnections(rs,pstmt,null,con);
            rs = null;
            pstmt = null;
        }

        log.debug("getExpiredTimerVal: done");
        return (timer_val);
    }


    // get subscription timerVal
    public int getSubscriptionTimerValDb() throws PPMOperationFault
    {

        int timer_val = 0;
        // This timer is read through the DAO layer: the factory builds the object registered as
        // "NodeDAO" and findSubscriptionTimerVal supplies the value, so no connection or statement
        // is handled in this method.
        DAOFactory factory = DAOFactory.newInstance();
        Node nodeDao = null;
        try {
            nodeDao = (Node)factory.create("NodeDAO");
            timer_val = nodeDao.findSubscriptionTimerVal();
            log.debug("getSubscriptionTimerValDb: timer_val= " + timer_val);
            nodeDao = null;

        }
        catch (PPMOperationFault pof) {
            // An inaccessible database is logged and reported as DatabaseError through a new fault
            // that carries no method name.
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getSubscriptionTimerVal). ", pof,"logDBError");
                PPMOperationFault e = new PPMOperationFault();
                e.setFault(PPMFaultCodes.DatabaseError);
                throw e;
            }
        }
        finally {
            nodeDao = null;
        }

        log.debug("getSubscriptionTimerVal: done");
        return (timer_val);
    }


    /* Ringer On/Off wise Devices methods */

    // to set the ringer on or off the selected login's device
    public PPMResponse setRingerSettingsDb(String handle, RingerOnOffListInfo listOfRingerOnOffData) throws PPMOperationFault
    {

        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        // ip_list collects the requested button numbers and db_list the buttons already stored for
        // the user; every requested button must be in db_list before any update runs.
        int ip_button_cnt = 0;
        ArrayList ip_list = new ArrayList();
        ArrayList db_list = new ArrayList();

        if (log.isInfoEnabled()) {
            log.info("setRingerSettings: enter for handle " + handle);
        }
        String userHandle = PPMUtils.cleanHandle(handle);

        try {

            // Connect to the mvssdb
            con = openMvssDbConnection();
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, userHandle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("setRingerSettingsDb SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.setRingerSettings, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }


            // noOfElements, not the array length, bounds the loops over getRingerOnOffList, so it
            // must not exceed the number of entries in that array.
            int no_of_elems = listOfRingerOnOffData.getNoOfElements();
            if (log.isDebugEnabled()) {
                log.debug("setRingerSettingsDb no of elements =" + no_of_elems);
            }
            RingerOnOffData[] ringerOnOffList = listOfRingerOnOffData.getRingerOnOffList();


            // Read all the buttons given as input in to a ArrayList(ip_list)
            for (ip_button_cnt = 0; ip_button_cnt < no_of_elems; ip_button_cnt++) {
                int value = ringerOnOffList[ip_button_cnt].getButtonNumber();

                //make a call to performCommonContactValidation to take care of canonize, truncate etc
                try {
                    String addr = ringerOnOffList[ip_button_cnt].getAddress();
                    // Each address is canonized and limited to 256 characters by
                    // performCommonContactValidation, then written back into the request object so
                    // the UPDATE below stores the validated form; any validation fault becomes
                    // InvalidValue.
                    addr = PPMUtils.performCommonContactValidation(addr, 256, false);
                    //set back in the object
                    ringerOnOffList[ip_button_cnt].setAddress(addr);
                }
                catch (PPMOperationFault pof) {
                    throw new PPMOperationFault(PPMMethodNames.setRingerSettings, PPMFaultCodes.InvalidValue);
                }

                ip_list.add(new Integer(value));

            }

            // Stored buttons are collected as boxed Integer values so that contains() compares
            // them by value with the boxed input numbers.
            pstmt = con.prepareStatement("SELECT * FROM ringer_set WHERE user_id = ? ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();
            while (rs != null) {
                if (rs.next()) {
                    db_list.add(new Integer(rs.getShort("button_location")));
                }
                else {
                    break;
                }
            }

            int lclCnt = 0;
            // Example: stored buttons {1,2,3} and requested {2,5} fail on 5 with
            // ConfigurationMismatch, and no row is changed because the updates only start after
            // this whole check passes.
            for (lclCnt = 0; lclCnt < ip_list.size(); lclCnt++) {
                Integer ipValue = (Integer)ip_list.get(lclCnt);
                if (!db_list.contains(ipValue)) {
                    if (log.isDebugEnabled()) {
                        log.debug("setRingerSettings: Button Mismatch");
                    }
                    //exit...
                    throw new PPMOperationFault(PPMMethodNames.setRingerSettings, PPMFaultCodes.ConfigurationMismatch);
                }
            }

            pstmt.close();
            // One prepared UPDATE is reused for every element, rebinding all four parameters per
            // row; ringeronoffset stores the string value of the element's OnOffSet.
            pstmt = con.prepareStatement("UPDATE ringer_set SET ringeronoffset = ?,  address = ?  WHERE user_id = ? " + " AND button_location = ? ");
            int lcl_cnt = 0;
            for (lcl_cnt = 0; lcl_cnt < no_of_elems; lcl_cnt++) {
                pstmt.setString(1, ringerOnOffList[lcl_cnt].getOnOffSet().getValue());
                pstmt.setString(2, ringerOnOffList[lcl_cnt].getAddress());
                pstmt.setInt(3, userId);
                if (log.isDebugEnabled()) {
                    log.debug("setRingerSettingsDb user_id =" + userId);
                }

                pstmt.setShort(4, ringerOnOffList[lcl_cnt].getButtonNumber());
                log.debug("setRingerSettingsDb ip_button_location= " + ringerOnOffList[lcl_cnt].getButtonNumber());
                pstmt.execute();
            }
        }

        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:setRingerSettingsDb). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.setRingerSettings);
            throw pof;
        }
        catch (java.sql.SQLException e1) {
            log.warn("setRingerSettings: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.setRingerSettings, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }
        if (log.isInfoEnabled()) {
            log.info("setRingerSettings: done for handle " + userHandle);
        }
        return PPMResponse.PPM_Success;
    }

    // to get the ringer_set table data
    public RingerOnOffListInfo getRingerSettingsDb(boolean isRequestedMethod) throws PPMOperationFault
    {
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        RingerOnOffListInfo ringerOnOffDataInfo = null;
        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getRingerSettings: enter for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getRingerSettings: enter for handle " + handle);
            }
        }
        ArrayList ringerList = new ArrayList();

        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();

            if (sid == null) {
                sid = getSid(stmt, handle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("getRingerSettingsDb: SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.getRingerSettings, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }


            // Rows come sorted by button_location, so the returned array is in ascending button
            // order.
            pstmt = con.prepareStatement("SELECT * FROM ringer_set WHERE user_id = ? ORDER BY button_location ASC ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();
            while (rs != null) {
                RingerOnOffData rd;
                if (rs.next()) {
                    rd = new RingerOnOffData();
                    String onoffset = rs.getString("ringeronoffset");
                    if (log.isDebugEnabled()) {
                        log.debug("getRingerSettingsDb onoffset = " + onoffset);
                    }
                    // Only the exact strings "Off" and "On" set the state; any other stored value
                    // leaves that element's OnOffSet unset.
                    if (onoffset.equals("Off")) {
                        rd.setOnOffSet(OnOffSet.Off);
                    }
                    if (onoffset.equals("On")) {
                        rd.setOnOffSet(OnOffSet.On);
                    }

                    short buttonlocation = rs.getShort("button_location");

                    if (log.isDebugEnabled()) {
                        log.debug("getRingerSettings: ButtonLocation =" + buttonlocation);
                    }
                    rd.setButtonNumber(buttonlocation);
                    //set RingerOnOffData
                    rd.setAddress(rs.getString("address"));
                    ringerList.add(rd);
                }
                else {
                    // reached the end of list
                    break;
                }
            }
            // With no rows the method returns null rather than an empty list; otherwise
            // noOfElements equals the length of the returned array.
            if (ringerList.size() > 0) {
                // Prepare the RingerOnOffListInfo and return
                ringerOnOffDataInfo = new RingerOnOffListInfo();
                ringerOnOffDataInfo.setNoOfElements(ringerList.size());
                RingerOnOffData[] ringerData = null;
                try {
                    ringerData = (RingerOnOffData[])ringerList.toArray(new RingerOnOffData[0]);
                }
                catch (Exception e) {

                    log.warn("getRingerSettings: Exception: ", e);
                    throw new PPMOperationFault(PPMMethodNames.getRingerSettings, PPMFaultCodes.InternalError);
                }
                ringerOnOffDataInfo.setRingerOnOffList(ringerData);
            }
        }
        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getRingerSettingsDb). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.getRingerSettings);
            throw pof;
        }
        catch (SQLException e1) {
            log.warn("getRingerSettings: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getRingerSettings, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }

        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getRingerSettings: done for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getRingerSettings: done for handle " + handle);
            }
        }
        return ringerOnOffDataInfo;
    }

    // to get the select user's all devices
    public DeviceListInfo getMyDevicesDb() throws PPMOperationFault
    {

        DeviceListInfo devListInfo = null;
        ArrayList devElemns = new ArrayList();
        Device dev;

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rsC = null;
        ResultSet rsUD = null;
        Statement stmt = null;

        log.info("getMyDevices: enter for handle " + handle);

        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();

            // get csid for user
            String csid = getCsid(stmt, handle);
            if (csid == null) {
                log.info("getMyDevices : csid is null");
                throw new PPMOperationFault(PPMMethodNames.getMyDevices, PPMFaultCodes.NotIMUser);
            }
            log.debug("getMyDevices : found csid: " + csid);

            // Only non-permanent contacts (permanent = 'f') are listed; each such contact row is
            // one candidate device.
            rsC = stmt.executeQuery("select address, qvalue from contact " + "where csid='" + csid + "'" + " AND permanent = 'f'" + ";");
            String addr;
            if (rsC != null) {
                log.debug("getMyDevices: got contact table data ");
                String ipAddr;
                int counter;
                int pos;
                while (rsC.next()) {
                    ipAddr = new String("");
                    addr = rsC.getString("address");
                    if (addr != null) {
                        addr = addr.trim();
                    }
                    if (addr != null && !"".equals(addr)) {
                        // The raw address is reduced step by step: text from the first ';' is
                        // dropped, the rest goes through formContactHandle, is cut at the first
                        // ':', and the part after '@' becomes ipAddr. For example, if
                        // formContactHandle yields name@host:port, addr becomes name@host and
                        // ipAddr becomes host.
                        pos = addr.indexOf(';');
                        if (pos != -1)
                            addr = addr.substring(0, pos);
                        //handle canonizing etc
                        try {
                            addr = formContactHandle(null, addr);
                        }
                        catch (PPMOperationFault pof) {
                            log.info("getMyDevicesDb: cannot form contactHandle, throwing PPMOperationFault");
                            pof.setPPMMethod(PPMMethodNames.getMyDevices);
                            throw pof;
                        }

                        pos = addr.indexOf(':');
                        if (pos != -1)
                            addr = addr.substring(0, pos);
                        log.debug("getMyDevices : addr: " + addr);
                        pos = addr.indexOf('@');
                        if (pos != -1)
                            ipAddr = addr.substring(pos + 1);
                        log.debug("getMyDevices : ipAddr: " + ipAddr);

                        // The previous contact's statement is closed before a new one is prepared,
                        // since only the last statement in pstmt is released by the finally block.
                        if (pstmt != null) {
                            pstmt.close();
                        }
                        // Looks up the device whose public contactURI data row equals addr and
                        // returns all of that device's other name/value rows; the scalar subquery
                        // has to yield at most one device_id for the query to run.
                        pstmt = con.prepareStatement("SELECT users_device_data.data_name, users_device_data.data_value " + "FROM users_device, users_device_data " + "WHERE users_device.device_id = users_device_data.device_id " + "AND users_device_data.data_name != 'contactURI' " + "AND users_device.device_id =  " + "(SELECT device_id from users_device_data " + "WHERE data_category = 'public' " + "AND data_name = 'contactURI' " + "AND data_value = ?)");
                        pstmt.setString(1, addr);
                        rsUD = pstmt.executeQuery();
                        counter = 0;
                        dev = new Device();

                        // if row found in users_device_data, use that data.
                        if (rsUD.next()) {
                            log.debug("getMyDevices: in users_device_data");
                            rsUD = pstmt.executeQuery();
                            while (rsUD.next()) {
                                if (log.isDebugEnabled()) {
                                    log.debug("getMyDevices: data_name " + rsUD.getString("data_name"));
                                    log.debug("getMyDevices: data_value " + rsUD.getString("data_value"));
                                }
                                // rows for type, vendor, model, version
                                if (rsUD.getString("data_name").equals("deviceType")) {
                                    dev.setPhoneType(rsUD.getString("data_value"));

                                }
                                else if (rsUD.getString("data_name").equals("deviceVendor")) {
                                    dev.setVendor(rsUD.getString("data_value"));

                                }
                                else if (rsUD.getString("data_name").equals("deviceModel")) {
                                    dev.setDeviceModel(rsUD.getString("data_value"));

                                }
                                else if (rsUD.getString("data_name").equals("deviceVersion")) {
                                    dev.setDeviceVersion(rsUD.getString("data_value"));
                                }

                                //set contact handle and active status
                                if (counter == 0) {
                                    dev.setContactUri(rsC.getString("address"));
                                    if (rsC.getString("qvalue").startsWith("0.000000".substring(0, 3))) {
                                        dev.setActiveStatus(false);
                                        log.debug("getMyDevices: setActiveStatus to false");
                                    }
                                    else {
                                        dev.setActiveStatus(true);
                                        log.debug("getMyDevices: setActiveStatus to true");
                                    }
                                }
                                counter++;
                            }
                        }
                        else {
                            // Without device data the device is described only by its host part,
                            // stored as the vendor; counter is bumped so the device is still added
                            // to the list.
                            log.debug("getMyDevices: not in users_device_data");
                            dev.setVendor(ipAddr);
                            //set contact handle and active status
                            dev.setContactUri(rsC.getString("address"));
                            if (rsC.getString("qvalue").startsWith("0.000000".substring(0, 3))) {
                                dev.setActiveStatus(false);
                                log.debug("getMyDevices: setActiveStatus to false");
                            }
                            else {
                                dev.setActiveStatus(true);
                                log.debug("getMyDevices: setActiveStatus to true");
                            }
                            counter++;
                        }

                        // counter stays 0 only when the data query found a row on the first
                        // execution but none on the second, in which case the device is left out.
                        if (counter > 0) {
                            devElemns.add(dev);
                        }
                    }
                }
                if (devElemns.size() > 0) {
                    Device[] devList = null;
                    try {

                        devList = (Device[])devElemns.toArray(new Device[0]);

                    }
                    catch (Exception e) {

                        log.warn("getMyDevices: Exception: ", e);
                        throw new PPMOperationFault(PPMMethodNames.getMyDevices, PPMFaultCodes.InternalError);

                    }
                    devListInfo = new DeviceListInfo();
                    devListInfo.setNoOfElements(devElemns.size());
                    devListInfo.setDeviceList(devList);
                }
                else {
                    //return empty list
                    devListInfo = new DeviceListInfo();
                    devListInfo.setNoOfElements(0);
                }
            }
        }
        catch (java.lang.ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMDevice:getMyDevicesDb). ", e,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getMyDevices, PPMFaultCodes.DatabaseNotAccessible);
        }
        catch (java.sql.SQLException e1) {
            log.warn("getMyDevices: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getMyDevices, PPMFaultCodes.DatabaseError);
        }
        catch (PPMOperationFault pof) {
            PPMUtils.logDbError("Database is not accessible (PPMDevice:getMyDevicesDb). ", pof,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getMyDevices, pof.getFault());
        }

        finally {
            // Both result sets and the single prepared statement are passed as arrays to the array
            // overload of releaseDbConnections.
            ResultSet[] res = new ResultSet[2];
            res[0] = rsUD;
            res[1] = rsC;
            PreparedStatement[] ps = new PreparedStatement[1];
            ps[0] = pstmt;
            releaseDbConnections(res,ps,stmt,con);
            res = null;
            rsUD = null;
            rsC = null;
            ps = null;
            pstmt = null;
            stmt = null;
        }

        log.info("getMyDevices: done for handle " + handle);
        return devListInfo;
    }


    /* VMON Methods */
    // get information required for VMON from Node table
    public VMONInformation getVMONInformationDb() throws PPMOperationFault
    {

        log.debug("getVMONInformation: enter");

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        VMONInformation vmon = null;

        try {
            con = openMvssDbConnection();
            // Every node row is read and the last one's values are kept; with no rows the returned
            // VMONInformation is non-null but its fields are left unset.
            pstmt = con.prepareStatement("SELECT * FROM node ");
            rs = pstmt.executeQuery();
            vmon = new VMONInformation();
            while (rs.next() && rs != null) {
                vmon.setRtcpServer(rs.getString("vmon_server_ip_address"));
                vmon.setVmonPort(rs.getInt("vmon_server_port"));
                vmon.setReportPeriod(rs.getInt("vmon_report_period"));
            }
        }

        catch (PPMOperationFault e) {
            PPMUtils.logDbError("Database is not accessible (PPMDevice:getVMONInformationDb). ", e,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.getVMONInformation, PPMFaultCodes.DatabaseNotAccessible);
        }

        catch (SQLException e1) {
            log.warn("getVMONInformation: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getVMONInformation, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,null,con);
            rs = null;
            pstmt = null;
        }

        log.debug("getVMONInformation: done ");
        return vmon;
    }


    // getting one touch dial list for the select login

    public OneTouchDialListInfo getOneTouchDialListDb(boolean isRequestedMethod) throws PPMOperationFault
    {
        ArrayList dialList = new ArrayList();
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        OneTouchDialListInfo listInfo = null;

        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getOneTouchDialList: enter for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getOneTouchDialList: enter for handle " + handle);
            }
        }

        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();

            if (sid == null) {
                sid = getSid(stmt, handle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("getOneTouchDialListDb: SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.getOneTouchDialList, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }

            pstmt = con.prepareStatement("SELECT * FROM one_touch_dial WHERE user_id = ? ORDER BY button_location ASC ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                OneTouchButton info = new OneTouchButton();
                info.setButtonLocation(rs.getShort("button_location"));
                String address = rs.getString("address");
                // A null address becomes an empty string and a null label falls back to the
                // address, so clients always receive both strings set.
                if (address == null) {
                    address = "";
                }
                info.setAddress(address);
                String label = rs.getString("label");
                if (label == null) {
                    label = address;
                }
                info.setLabel(label);
                // Only the exact string "t" marks a button read-only; null or any other stored
                // value is treated as editable.
                if ("t".equals(rs.getString("read_only"))) {
                    info.setReadOnly(true);
                }
                else {
                    info.setReadOnly(false);
                }
                dialList.add(info);
            }

            // Unlike getRingerSettingsDb, a user without any buttons gets an empty list object
            // here, not null.
            listInfo = new OneTouchDialListInfo();
            OneTouchButton[] buttonInfo = null;

            try {
                buttonInfo = (OneTouchButton[])dialList.toArray(new OneTouchButton[0]);
            }
            catch (Exception e) {
                if (isRequestedMethod) {
                    if (log.isInfoEnabled()) {
                        log.info("getOneTouchDialList: Exception: " + e);
                    }
                }
                else {
                    if (log.isDebugEnabled()) {
                        log.debug("getOneTouchDialList: Exception: " + e);
                    }
                }
                throw new PPMOperationFault(PPMMethodNames.getOneTouchDialList, PPMFaultCodes.InternalError);
            }
            listInfo.setOneTouchDialList(buttonInfo);
            listInfo.setNoOfElements(dialList.size());
        }

        catch (PPMOperationFault pof) {
            if (pof.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:getOneTouchDialListDb). ", pof,"logDBError");
            }
            pof.setPPMMethod(PPMMethodNames.getOneTouchDialList);
            throw pof;
        }
        catch (SQLException e1) {
            log.warn("getOneTouchDialList: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.getOneTouchDialList, PPMFaultCodes.DatabaseError);
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }
        if (isRequestedMethod) {
            if (log.isInfoEnabled()) {
                log.info("getOneTouchDialList: done for handle " + handle);
            }
        }
        else {
            if (log.isDebugEnabled()) {
                log.debug("getOneTouchDialList: done for handle " + handle);
            }
        }
        return listInfo;
    }

    // set one touch dial list for a particular user
    public PPMResponse setOneTouchDialListDb(String handle, OneTouchDialListInfo listInfo) throws PPMOperationFault
    {
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt_upd_lbl = null;
        PreparedStatement pstmt_upd_addr = null;
        PreparedStatement pstmt_upd_null_lbl = null;
        PreparedStatement pstmt_upd_addr_null_lbl = null;
        ResultSet rs = null;
        int ipCnt = 0;
        ArrayList ip_list = new ArrayList();
        Hashtable db_list = new Hashtable();
        Hashtable db_addr_list = new Hashtable();

        if (log.isInfoEnabled()) {
            log.info("setOneTouchDialList: enter for handle " + handle);
        }
        String userHandle = PPMUtils.cleanHandle(handle);

        // check the address field and the max lengths of address and label fields in OneTouchButton array

        try {
            // First phase, before any database access: each button is trimmed and checked, then
            // canonized, and the validated address and label are written back into listInfo for
            // the update loop.
            int noOfElemens = listInfo.getNoOfElements();
            OneTouchButton[] inputButtons = listInfo.getOneTouchDialList();
            int numElems = 0;
            while (numElems < noOfElemens) {
                int bValue = inputButtons[numElems].getButtonLocation();
                String bAddress = inputButtons[numElems].getAddress();


                // A null address is rejected outright, while a null label is allowed and counted
                // as length 0.
                if (null == bAddress) {

                    if (log.isInfoEnabled()) {
                        log.info("setOneTouchDialList: Exit because address is NULL. ");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.InvalidValue);
                }
                bAddress = bAddress.trim();

                int addressSize = bAddress.length();
                String bLabel = inputButtons[numElems].getLabel();
                int labelSize = 0;
                if (null != bLabel) {
                    bLabel = bLabel.trim();
                    labelSize = bLabel.length();
                }


                // Limits are a button location of at most 66, an address of at most 256 characters
                // and a label of at most 20 after trimming; for example location 67 or a
                // 21-character label fails with InvalidValue.
                if ((bValue > 66)
                        || (addressSize > 256)
                        || (labelSize > 20)) {

                    if (log.isInfoEnabled()) {
                        log.info("setOneTouchDialList: exit because parameter exceeds max length");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.InvalidValue);
                }

                //perform validity checks for this button address
                bAddress = PPMUtils.performCommonContactValidation(bAddress, 256, true);

                // A null address coming back from validation is rejected like a missing one; a
                // null label is kept and later selects the update statements that leave the stored
                // label alone.
                if (null == bAddress) {

                    if (log.isInfoEnabled()) {
                        log.info("setOneTouchDialList: Exit because address is NULL. ");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.InvalidValue);
                }

                //perform validity checks for this button label
                bLabel = PPMUtils.performCommonContactValidation(bLabel, 20, false);
                //set back canonized & truncated values
                inputButtons[numElems].setAddress(bAddress);
                inputButtons[numElems].setLabel(bLabel);

                numElems++;
            }
            //set back canonized & truncated values
            listInfo.setOneTouchDialList(inputButtons);


            // When a PPMPolicy instance exists, the cleaned handle must pass authorize or the call
            // fails with UserNotAuthorized; with no policy instance any handle proceeds.
            PPMPolicy policy = PPMPolicy.getInstance();
            if (policy != null) {   // if policy defined check out handle
                if (policy.authorize(userHandle) == false) {
                    if (log.isInfoEnabled()) {
                        log.info("setOneTouchDialList: handle " + userHandle + " not authorized");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.UserNotAuthorized);
                }
            }

            ipCnt = listInfo.getNoOfElements();
            if (log.isDebugEnabled()) {
                log.debug("setOneTouchDialListDb ipCnt=" + ipCnt);
            }
            OneTouchButton[] buttonInfo = listInfo.getOneTouchDialList();

            // Read all the buttons given as input in to a ArrayList(ip_list)
            for (int cnt = 0; cnt < ipCnt; cnt++) {

                int value = buttonInfo[cnt].getButtonLocation();
                Integer buttonValue = new Integer(value);
                if (log.isDebugEnabled()) {
                    log.debug("setOneTouchDialListDb Input Button value= " + buttonValue.intValue());
                }
                ip_list.add(buttonValue);
            }

            // Connect to the mvssdb
            con = openMvssDbConnection();
            // Auto-commit is switched off so that all button updates become visible together at
            // the commit at the end of the loop.
            con.setAutoCommit(false);
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, userHandle);
            }

            if (sid == null) {
                if (log.isDebugEnabled()) {
                    log.debug("setOneTouchDialListDb SID is null");
                }
                throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.NotIMUser);
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }


            // Read all the buttons given in the DB: the read_only flag of each button
            // goes into db_list and its address into db_addr_list.
            // based on the read_only flag, the label or the label
            //  and address will be updated in the DB.


            pstmt = con.prepareStatement("SELECT * FROM one_touch_dial WHERE user_id = ? ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();
            if (log.isDebugEnabled()) {
                log.debug("setOneTouchDialListDb Scanning ONE_TOUCH_DIAL_TBL ");
            }

            // db_list maps each stored button to its read_only flag ("t" or "f") and db_addr_list
            // to its trimmed stored address, both keyed by the boxed button number.
            while (rs.next()) {
                Integer bLocation = new Integer(rs.getShort("button_location"));
                String access = rs.getString("read_only");
                String addr = rs.getString("address");
                if (null == addr) {
                    addr = "";
                }
                addr = addr.trim();
                db_addr_list.put(bLocation, addr);
                if ("t".equals(access)) {
                    db_list.put(bLocation, "t");
                }
                else {
                    db_list.put(bLocation, "f");
                }
            }


            // if input button value maps to any button in DB_List,
            // update the label and contact_uri, plus the address when the
            // button is not read-only.
            // else exit the setOneTouchDial_List operation.

            //  prepare for updation
            pstmt_upd_lbl = con.prepareStatement("UPDATE one_touch_dial SET contact_uri=?,label=?  WHERE user_id= ? " + "AND button_location= ? ");
            pstmt_upd_null_lbl = con.prepareStatement("UPDATE one_touch_dial SET contact_uri=?  WHERE user_id= ? " + "AND button_location= ? ");
            pstmt_upd_addr = con.prepareStatement("UPDATE one_touch_dial SET contact_uri=?,address=?,label=?  WHERE user_id= ? " + "AND button_location= ? ");
            pstmt_upd_addr_null_lbl = con.prepareStatement("UPDATE one_touch_dial SET contact_uri=?,address=?  WHERE user_id= ? " + "AND button_location= ? ");


            // Every requested button must already exist in one_touch_dial for the user; an unknown
            // location raises ConfigurationMismatch.
            for (int lclCnt = 0; lclCnt < ip_list.size(); lclCnt++) {
                Integer ipValue = (Integer)ip_list.get(lclCnt);
                if (log.isDebugEnabled()) {
                    log.debug("setOneTouchDialListDb ipValue = " + ipValue.intValue());
                }
                // check whether button given in input list available in DB list, if available
                // read_only flag is fetched and updated.


                if (!db_list.containsKey(ipValue)) {
                    // value this configuration not matches exit.
                    if (log.isInfoEnabled()) {
                        log.info("setOneTouchDialList: exit because of button mismatch");
                    }
                    throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.ConfigurationMismatch);
                }
                String readFlag = (String)db_list.get(ipValue);
                String addrVal = (String)db_addr_list.get(ipValue);
                String address = buttonInfo[lclCnt].getAddress().trim();
                String label = buttonInfo[lclCnt].getLabel();
                if (log.isDebugEnabled()) {
                    log.debug("setOneTouchDialListDb  readFlag = " + readFlag + " address = " + address + "button location = " + ipValue);
                }
                // since the label is not mandatory field check for it before setting it.
                if ("t".equals(readFlag)) {

                    // a read-only address must not be changed
                    if (!address.equals(addrVal)) {
                        // A read-only button may only be resubmitted with its exact stored address
                        // after canonization; any other address rolls back the updates already
                        // made in this loop and fails with InvalidValue.
                        con.rollback();
                        if (log.isInfoEnabled()) {
                            log.info("setOneTouchDialList: cannot modify read-only Address field");
                        }
                        throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.InvalidValue);
                    }

                    // Label-only update for a read-only button; the label is trimmed again before
                    // binding.
                    if (null != label) {
                        pstmt_upd_lbl.setString(1, "");
                        pstmt_upd_lbl.setString(2, label.trim());
                        pstmt_upd_lbl.setInt(3, userId);
                        pstmt_upd_lbl.setShort(4, buttonInfo[lclCnt].getButtonLocation());
                        pstmt_upd_lbl.executeUpdate();
                    }
                    else {
                        pstmt_upd_null_lbl.setString(1, "");
                        pstmt_upd_null_lbl.setInt(2, userId);
                        pstmt_upd_null_lbl.setShort(3, buttonInfo[lclCnt].getButtonLocation());
                        pstmt_upd_null_lbl.executeUpdate();
                    }
                }
                else {
                    // Editable buttons also take the new address, together with the label when one
                    // is given.
                    if (null != label) {
                        pstmt_upd_addr.setString(1, "");
                        pstmt_upd_addr.setString(2, address);
                        pstmt_upd_addr.setString(3, label.trim());
                        pstmt_upd_addr.setInt(4, userId);
                        pstmt_upd_addr.setShort(5, buttonInfo[lclCnt].getButtonLocation());
                        pstmt_upd_addr.executeUpdate();
                    }
                    else {
                        pstmt_upd_addr_null_lbl.setString(1, "");
                        pstmt_upd_addr_null_lbl.setString(2, address);
                        pstmt_upd_addr_null_lbl.setInt(3, userId);
                        pstmt_upd_addr_null_lbl.setShort(4, buttonInfo[lclCnt].getButtonLocation());
                        pstmt_upd_addr_null_lbl.executeUpdate();
                    }
                }

            }
            // Commit only happens after every button has passed its checks and been updated.
            con.commit();
        }

        catch (PPMOperationFault e1) {
            if (e1.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError("Database is not accessible (PPMDevice:setOneTouchDialListDb). ", e1,"logDBError");
            }
            e1.setPPMMethod(PPMMethodNames.setOneTouchDialList);
            throw e1;
        }

        catch (SQLException e) {
            log.warn("setOneTouchDialList: SQLException: ", e);
            throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.DatabaseError);
        }
        catch (Exception ex) {
            if (ex instanceof PPMOperationFault) {
                throw (PPMOperationFault)ex;
            }
            log.warn("setOneTouchDialList: Exception: ", ex);
            throw new PPMOperationFault(PPMMethodNames.setOneTouchDialList, PPMFaultCodes.InternalError);
        }

        finally {
            // All five statements, including any that were prepared but never executed, go to the
            // array overload of releaseDbConnections.
            ResultSet[] res = new ResultSet[1];
            res[0] = rs;
            PreparedStatement[] ps = new PreparedStatement[5];
            ps[0] = pstmt;
            ps[1] = pstmt_upd_lbl;
            ps[2] = pstmt_upd_addr;
            ps[3] = pstmt_upd_null_lbl;
            ps[4] = pstmt_upd_addr_null_lbl;
            releaseDbConnections(res,ps,stmt,con);
            res = null;
            ps = null;
            stmt = null;
            rs = null;
            pstmt = null;
            pstmt_upd_lbl = null;
            pstmt_upd_addr = null;
            pstmt_upd_null_lbl = null;
            pstmt_upd_addr_null_lbl = null;
        }
        if (log.isInfoEnabled()) {
            log.info("setOneTouchDialList: done for handle " + userHandle);
        }
        return PPMResponse.PPM_Success;
    }

    /**
     * Stores the phone's reported extension, IP address, host name, hook state and presence as the
     * user's endpoint_status row, inserting it the first time and updating it afterwards; the
     * values are stored as given without interpretation.
     */
    public PPMResponse reportStatusDb(String handle, String optimExtension,
                                      String IPAddress, String hostName,
                                      OnOffSet switchHookStatus,
                                      String presenceStatus) throws PPMOperationFault
    {
        if (log.isInfoEnabled()) {
            log.info("reportStatus: enter for handle " + handle);
        }
        boolean isDebug=log.isDebugEnabled();
        String userHandle = PPMUtils.cleanHandle(handle);

        Connection conn = null;
        PreparedStatement pstmt = null;
        Statement sql = null;
        //no interpretation of presence code required
        //no interpretation of switch hook status is required
        try {

            //get mvssdb connection
            conn = openMvssDbConnection();
            sql = conn.createStatement();
            if (sid == null) {
                // The sid lookup uses the raw handle argument, while userHandle, its cleaned form,
                // appears only in the final log line.
                sid = getSid(sql, handle);
            }

            if (sid == null) {
                if (isDebug) {
                    log.debug("reportStatusDb: NotIMUser");
                }
                throw new PPMOperationFault(
                    PPMMethodNames.reportStatus,
                    PPMFaultCodes.NotIMUser); //not an IM user
            }

            if (userId == 0) {
                userId = getUserId(sid, conn);
            }
            //check if entry already present.
            boolean entry = isEntryPresent("endpoint_status",conn,userId);

            // This branch only prepares and binds the statement; the single executeUpdate after it
            // runs whichever of the update or the insert was chosen.
            if (entry) {
                //prepare for updation
                if (isDebug) {
                    log.debug("reportStatusDb: entry is present. updating values in endpoint_status tbl: userId=" + userId +" optimExtension="+ optimExtension +" IPAddress="+IPAddress+" hostName="+hostName+" switchHookStatus="+switchHookStatus.getValue()+" presenceStatus="+presenceStatus);
                }
               pstmt = conn.prepareStatement(
                               "UPDATE endpoint_status " +
                               "SET optimextension = ?," +
                               "ipaddress= ?, " +
                               "hostname = ?, " +
                               "switchhookstatus = ?," +
                               " presencestatus =? " +
                               "WHERE user_id = ? ");
               pstmt.setString(1, optimExtension);
               pstmt.setString(2, IPAddress);
               pstmt.setString(3, hostName);
               // The hook state is stored as the string value of the OnOffSet, and that value is
               // also read by the debug log lines.
               pstmt.setString(4, switchHookStatus.getValue());
               pstmt.setString(5, presenceStatus);
               pstmt.setInt(6, userId); //user_id
           } else {
               //prepare for insertion
               if (isDebug) {
                   log.debug("reportStatusDb: entry is not present. Inserting new  values in endpoint_status tbl: userId=" + userId +" optimExtension="+ optimExtension +" IPAddress="+IPAddress+" hostName="+hostName+" switchHookStatus="+switchHookStatus.getValue()+" presenceStatus="+presenceStatus);
               }
               pstmt = conn.prepareStatement(" insert into endpoint_status (user_id, optimExtension, ipaddress, hostname, switchhookstatus, presenceStatus) "
               + "values(?,?,?,?,?,?);");
               pstmt.setInt(1, userId); //user_id
               pstmt.setString(2, optimExtension);
               pstmt.setString(3, IPAddress);
               //no interpretation for IP Address
               pstmt.setString(4, hostName);
               pstmt.setString(5, switchHookStatus.getValue());
               pstmt.setString(6, presenceStatus);
           }

           //execute the update or insert statement.
           pstmt.executeUpdate();


        } catch (PPMOperationFault e) {
            if (e.getFault() == PPMFaultCodes.DatabaseNotAccessible) {
                PPMUtils.logDbError(
                "Database is not accessible (PPMDevice:reportStatusDb). ",
                e,"logDBError");
            }
            e.setPPMMethod(PPMMethodNames.reportStatus);
            throw e;
        } catch (java.sql.SQLException e) {
            if (e != null) {
                log.warn(
                    "reportStatus: SQLException: ",
                    e);
            }
            throw new PPMOperationFault(
                PPMMethodNames.reportStatus,
                PPMFaultCodes.DatabaseError);
        } finally {
            releaseDbConnections(null,pstmt,sql,conn);
            pstmt = null;
            sql = null;
        }

        if (log.isInfoEnabled()) {
            log.info(
                "reportStatus: done for handle "
                    + userHandle);
        }
        return PPMResponse.PPM_Success;
    }


    /**
     * Synchronizes the user's ringer_set rows with the buttons reported by the phone; ringer_set
     * maps Integer button locations to addresses. Stored buttons missing from the map are deleted,
     * new ones are inserted with PPMUtils.getRingerDefault() as their on/off setting, and existing
     * ones get their address refreshed. Example: stored {1,2,3} and map keys {2,3,4} deletes 1,
     * updates 2 and 3, inserts 4.
     */
    public void populateRingerSet(Hashtable ringer_set) throws Exception
    {
        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        ArrayList db_list = new ArrayList(0);

        if (log.isDebugEnabled()) {
            log.debug("populateRingerSet: Enter for handle " + handle);
        }

        // A null map is a no-op, as is a handle without a sid further down: both return quietly
        // instead of raising a fault.
        if (ringer_set == null) {

            if (log.isDebugEnabled()) {
                log.debug("populateRingerSet: ringer_set is null ");
            }
            return;
        }

        ArrayList local_list = new ArrayList();

        // Keys are copied into local_list so they can be walked by index and compared with the
        // database list; they must be Integer for the debug cast and for containsKey to match
        // database values.
        Enumeration e = ringer_set.keys();
        if (log.isDebugEnabled()) {
            log.debug("Size of Hashtable = " + ringer_set.size());
        }
        while (e.hasMoreElements()) {
            local_list.add(e.nextElement());
        }
        if (log.isDebugEnabled()) {
            for (int count = 0; count < local_list.size(); count++) {

                Integer lclValue = (Integer)local_list.get(count);
                log.debug("Value in ringer_set is = " + lclValue.intValue());
            }
        }
        // There is no catch here: SQL exceptions and faults propagate to the caller untagged, and
        // the finally block only releases resources.
        try {

            con = openMvssDbConnection();
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, handle);
            }

            if (sid == null) {
                log.warn("populateRingerSet: Invalid IM User");
                return;
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }

            // delete the entries which are not on the phone from the Database
            pstmt = con.prepareStatement("SELECT button_location FROM ringer_set WHERE  user_id = ? ");
            pstmt.setInt(1, userId);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                db_list.add(new Integer(rs.getShort("button_location")));
            }

            if (log.isDebugEnabled()) {
                log.debug("populateRingerSet: Checking Database entries");
            }
            for (int lclCnt = 0; lclCnt < db_list.size(); lclCnt++) {
                Integer value = (Integer)db_list.get(lclCnt);
                if (log.isDebugEnabled()) {
                    log.debug("populateRingerSet: Value in database = " + value.intValue());
                }
                // db_list still contains the buttons deleted here, but they are not map keys, so
                // the insert/update loop below never visits them.
                if (!ringer_set.containsKey(value)) {

                    int buttonLocation = value.intValue();
                    if (log.isDebugEnabled()) {
                        log.debug("populateRingerSet:Button record deleted is= " + buttonLocation);
                    }

                    // The previous statement is closed before each new prepare so that only the
                    // statement left in pstmt needs releasing when finally runs.
                    pstmt.close();
                    pstmt = con.prepareStatement(" DELETE FROM ringer_set WHERE user_id = ? AND button_location = ? ");
                    pstmt.setInt(1, userId);
                    pstmt.setInt(2, buttonLocation);
                    pstmt.execute();
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("populateRingerSet: Inserting new Elements in Database if any");
            }

            for (int count = 0; count < local_list.size(); count++) {

                Integer data = (Integer)local_list.get(count);
                if (!db_list.contains(data)) {

                    int buttonLocation = data.intValue();
                    if (log.isDebugEnabled()) {
                        log.debug("populateRingerSet:  adding entry for button = " + buttonLocation);
                    }

                    String address = (String)ringer_set.get(data);
                    pstmt.close();
                    pstmt = con.prepareStatement("INSERT INTO ringer_set (user_id, contact_uri, button_location, address, ringeronoffset) " + "VALUES(?,?,?,?,?) ");

                    pstmt.setInt(1, userId);
                    pstmt.setString(2, "");
                    pstmt.setInt(3, buttonLocation);
                    pstmt.setString(4, address);
                    // Newly seen buttons start with the default ringer setting; existing buttons
                    // keep their ringeronoffset and only get the address rewritten.
                    pstmt.setString(5, PPMUtils.getRingerDefault());
                    pstmt.execute();
                }
                else {
                    String address = (String)ringer_set.get(data);
                    int buttonLocation = data.intValue();
                    pstmt.close();
                    pstmt = con.prepareStatement("UPDATE ringer_set set address=? where user_id=? and button_location=?;");
                    pstmt.setString(1, address);
                    pstmt.setInt(2, userId);
                    pstmt.setInt(3, buttonLocation);
                    pstmt.execute();
                }
            }
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }

        if (log.isDebugEnabled()) {
            log.debug("populateRingerSet: Done for handle " + handle);
        }
    }


    /**
     * Synchronizes one_touch_dial rows with dial_set, which maps Integer button locations to
     * addresses reported by the phone. A non-empty address marks the button read-only ("t") and an
     * empty one leaves it editable ("f"). Buttons no longer in the map are deleted, new ones are
     * inserted with an empty label, and existing ones are updated unless they are editable both
     * before and after.
     */
    public void populateTouchDialSet(Hashtable dial_set) throws Exception
    {

        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        // db_list and db_rdonly are parallel lists: the read_only flag for db_list entry i sits at
        // index i of db_rdonly, which the indexOf lookup further down relies on.
        ArrayList db_list = new ArrayList(0); //buttons in DB
        ArrayList db_rdonly = new ArrayList(0); //readonly values in DB

        if (log.isDebugEnabled()) {
            log.debug("populateTouchDialSet: Enter for handle " + handle);
        }

        if (dial_set == null) {
            if (log.isDebugEnabled()) {
                log.debug("populateTouchDialSet: dial_set is Null");
            }
            return;
        }
        ArrayList local_list = new ArrayList();
        try {
            Enumeration e = dial_set.keys();
            while (e.hasMoreElements()) {
                local_list.add(e.nextElement());
            }
            con = openMvssDbConnection();
            stmt = con.createStatement();
            if (sid == null) {
                sid = getSid(stmt, handle);
            }

            if (sid == null) {
                log.warn("populateTouchDialSet: Invalid IM User");
                return;
            }

            if (userId == 0) {
                userId = getUserId(sid, con);
            }

            // delete the entries which are not on the phone from the Database
            pstmt = con.prepareStatement(" SELECT button_location, read_only FROM one_touch_dial WHERE user_id =? ");
            pstmt.setInt(1, userId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                db_list.add(new Integer(rs.getShort("button_location")));
                db_rdonly.add(new String(rs.getString("read_only")));
            }

            for (int lclCnt = 0; lclCnt < db_list.size(); lclCnt++) {
                Integer value = (Integer)db_list.get(lclCnt);
                if (!dial_set.containsKey(value)) {
                    pstmt.close();
                    pstmt = con.prepareStatement("DELETE FROM one_touch_dial WHERE user_id = ? AND button_location = ?");
                    pstmt.setInt(1, userId);
                    pstmt.setInt(2, value.intValue());
                    pstmt.execute();
                }
            }

            for (int count = 0; count < local_list.size(); count++) {

                Integer value1 = (Integer)local_list.get(count);
                if (!db_list.contains(value1)) {
                    int buttonLocation = value1.intValue();

                    if (log.isDebugEnabled()) {
                        log.debug("Adding Information for Button = " + buttonLocation);
                    }

                    String address = (String)dial_set.get(value1);
                    // Example: an address of "" gives read_only "f"; any other string, even
                    // whitespace, gives "t".
                    String rdOnly = "t";
                    if (address.equals("")) {
                        rdOnly = "f";
                    }
                    pstmt.close();
                    pstmt = con.prepareStatement("INSERT INTO one_touch_dial (user_id, contact_uri, button_location, address, label, read_only) " + "VALUES(?,?,?,?,?,?)");
                    pstmt.setInt(1, userId);
                    pstmt.setString(2, "");
                    pstmt.setInt(3, buttonLocation);
                    pstmt.setString(4, address);
                    // New rows get an empty label and an empty contact_uri.
                    pstmt.setString(5, "");
                    pstmt.setString(6, rdOnly);
                    pstmt.execute();
                }
                else {

                    // update address as well as read_only
                    int buttonLocation = value1.intValue();

                    if (log.isDebugEnabled()) {
                        log.debug("updating Information for Button = " + buttonLocation);
                    }

                    String address = (String)dial_set.get(value1);
                    String newRdOnly = "t";
                    if (address.equals("")) {
                        newRdOnly = "f";
                    }
                    // Case table: stored "f" with new "f" skips the write, keeping the user's own
                    // address and label; every other pair rewrites address and read_only. For
                    // example a button that was read-only and now reports "" becomes editable with
                    // an empty address.
                    int btnIndex = db_list.indexOf(value1);
                    String curRdOnly = (String)db_rdonly.get(btnIndex);
                    // a button that is not read-only before and after keeps its stored values
                    if (!"f".equals(newRdOnly) || !"f".equals(curRdOnly)) {
                        pstmt.close();
                        pstmt = con.prepareStatement("UPDATE one_touch_dial set address=?,read_only=? where user_id=? and button_location=?;");
                        pstmt.setString(1, address);
                        pstmt.setString(2, newRdOnly);
                        pstmt.setInt(3, userId);
                        pstmt.setInt(4, buttonLocation);
                        pstmt.execute();
                    }
                }
            }
        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;
        }
        if (log.isDebugEnabled()) {
            log.debug("populateTouchDialSet : done ");
        }
    }


    /**
     * Switches the user's registered contacts between active and inactive by rewriting each
     * contact's qvalue, then notifies the event server when anything changed. The request must
     * list as many entries as the user has non-permanent contacts, every entry must be active or
     * inactive, and every contact URI must resolve to the caller's own csid, all checked before
     * any write.
     */
    public PPMResponse setDeviceActivityDb(String handle,
                                           DeviceActivityListInfo activityList)
                                           throws PPMOperationFault
    {

        Connection con = null;
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        int activeCnt = 0;
        int paramCnt = 0;
        int result = 0;
        int csidCnt = 0;
        boolean bRollBack = false;
        boolean notifyEventServer = false;



        log.info("setDeviceActivityDb: enter for handle " + handle);

        try {
            con = openMvssDbConnection();
            stmt = con.createStatement();

            String csid = getCsid(stmt, handle);
            if (csid == null) {
                log.debug("setDeviceActivityDb: Csid is from DB is null");
                throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.InvalidUser);
            }
            String userCsid = csid;


            // Counts the user's non-permanent contacts; the csid is bound as an int, so the string
            // returned by getCsid has to be numeric.
            pstmt = con.prepareStatement("SELECT count(*) as val FROM contact WHERE csid = ? " + "AND permanent = 'f'");
            pstmt.setInt(1, Integer.valueOf(csid).intValue());
            rs = pstmt.executeQuery();
            while (rs != null) {
                if (rs.next()) {
                    csidCnt = rs.getInt("val");
                }
                else {
                    break;
                }

            }

            int no_of_elems = activityList.getNoOfElements();
            log.debug("setDeviceActivityDb: Number of devices in request = " + no_of_elems);
            log.debug("setDeviceActivityDb: Number of devices in DB = " + csidCnt);

            // Example: a user with 3 contacts sending 2 entries fails with DeviceNumberMismatch,
            // and so does an empty request even when the user has 0 contacts.
            if ((no_of_elems != csidCnt) || (no_of_elems == 0)) {
                log.debug("setDeviceActivityDb: Number of devices in the request and DB don't match or the request is empty");
                throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.DeviceNumberMismatch);
            }

            // Verify that the request has right info
            DeviceActivity[] actList = activityList.getListOfDeviceActivity();

            for (paramCnt = 0; paramCnt < no_of_elems; paramCnt++) {
                if (actList[paramCnt].getActiveState() == ActivityState.active) {
                    activeCnt++;
                }
                else
                if (actList[paramCnt].getActiveState() != ActivityState.inactive) {
                    log.debug("setDeviceActivityDb: invalid activity state");
                    throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.InvalidValue);
                }

                // Verify that the contact URIs belong to the user
                String uri = actList[paramCnt].getContactUri();
                uri = uri.trim();
                // Each URI is reduced to a handle and resolved through getCsid; a URI that is
                // unknown or belongs to another csid fails with InvalidContact before the
                // transaction starts.
                String uriHandle = PPMUtils.getHandleFromURI(uri);
                csid = getCsid(stmt, uriHandle);
                if (csid == null) {
                    log.debug("setDeviceActivityDb: Csid in request is null");
                    throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.InvalidContact);
                }
                if (!csid.equals(userCsid)) {
                    log.debug("setDeviceActivityDb: Contact in request does not belong to the user");
                    throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.InvalidContact);
                }
            }

            PPMGeneral pg = new PPMGeneral();
            // The domain is read from the system parameters before the transaction; it qualifies
            // the handle sent to the event server afterwards.
            String domain = pg.getSystemParameter("mvssproxy", "AuthenticationComponent", "Domain");
            // The transaction is opened with an explicit begin on the shared Statement; bRollBack
            // is set only afterwards, so the SQLException handler issues a rollback only once a
            // transaction exists.
            stmt.executeUpdate("begin");
            bRollBack = true;
            // Start update...
            for (paramCnt = 0; paramCnt < no_of_elems; paramCnt++) {
                String uri = actList[paramCnt].getContactUri();
                uri = uri.trim();
                String uriHandle = PPMUtils.getHandleFromURI(uri);
                csid = getCsid(stmt, uriHandle);
                ActivityState newActState = actList[paramCnt].getActiveState();
                log.debug("setDeviceActivityDb: newActState = " + newActState);

                // the activity state maps to the contact's qvalue
                String newQValue = null;
                // Active maps to qvalue 0.800000 and inactive to 0.000000; getMyDevicesDb reads
                // these strings back by prefix to report active status.
                if (newActState == ActivityState.active) {
                    newQValue = "0.800000";
                    log.debug("setDeviceActivityDb: newQValue = 0.800000");
                }
                else {
                    newQValue = "0.000000";
                    log.debug("setDeviceActivityDb: newQValue = 0.000000");
                }

                ActivityState currentActState = null;
                pstmt.close();
                // FOR UPDATE takes a lock on the matching contact row until commit or rollback,
                // covering the read-compare-write that follows.
                pstmt = con.prepareStatement("SELECT * FROM contact WHERE csid = ?  AND address = ? FOR UPDATE");
                pstmt.setInt(1, Integer.valueOf(csid).intValue());
                pstmt.setString(2, uri);
                rs = pstmt.executeQuery();

                String s2;
                while (rs != null) {
                    if (rs.next()) {
                        s2 = rs.getString("qvalue");

                        // The prefix of "0.800000" is "0.8"; a stored qvalue starting with 0.8
                        // counts as active, anything else as inactive.
                        if (s2.startsWith("0.800000".substring(0, 3))) {
                            currentActState = ActivityState.active;
                        }
                        else {
                            currentActState = ActivityState.inactive;
                        }
                    }
                    else {
                        break;
                    }
                }
                log.debug("setDeviceActivityDb: currentActState = " + currentActState);
                // No row for this csid and exact URI string leaves currentActState null; the
                // transaction is rolled back and InvalidContact raised.
                if (currentActState == null) {
                    stmt.executeUpdate("rollback;");
                    throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.InvalidContact);
                }


                // update only if the current activity state is different from the new one
                if (!currentActState.equals(newActState)) {


                    // Rows already in the requested state are left alone; notifyEventServer
                    // records that at least one row changed.
                    pstmt.close();
                    pstmt = con.prepareStatement("UPDATE contact SET qvalue = ? WHERE csid = ? AND address = ?");
                    pstmt.setString(1, newQValue);
                    pstmt.setInt(2, Integer.valueOf(csid).intValue());
                    pstmt.setString(3, uri);
                    pstmt.executeUpdate();

                    notifyEventServer = true;

                }
            }
            stmt.executeUpdate("commit");

        // Notify Event Server only when something changed
        if (notifyEventServer) {
            // Notification happens after the commit, so a non-zero result from the event server
            // yields ServiceError while the qvalue changes stay stored. The handle is qualified
            // with the domain, and Property.Contact marks contact data as changed.
            String domainHandle = PPMUtils.addDomainToHandle(handle, domain);
            log.debug("setDeviceActivityDb: domainHandle = " + domainHandle);
            Property property = Property.Contact;

            PPMESClient es = new PPMESClientImpl(PPMUtils.getEsTimer());
            result = es.sendDBUpdateNotification(domainHandle, property);
            if (result != 0) {
                log.info("setDeviceActivityDb: failed, service error");
                throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.ServiceError);
            }
        }

        }
        catch (java.lang.ClassNotFoundException e) {
            PPMUtils.logDbError("Database is not accessible (PPMDevice:setDeviceActivityDb). ", e,"logDBError");
            throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.DatabaseNotAccessible);
        }
        catch (PPMOperationFault pof) {
            // Every fault, including ServiceError and the early validation faults, is logged at
            // warn level and re-tagged with setDeviceActivity.
            log.warn("setDeviceActivityDb: PPMOperationFault: ", pof);
            pof.setPPMMethod(PPMMethodNames.setDeviceActivity);
            throw pof;
        }
        catch (java.sql.SQLException e1) {
            try {
                // A rollback is attempted only after begin has run; a failure of the rollback
                // itself is swallowed so that the first SQLException decides the reported
                // DatabaseError.
                if ((stmt != null) && bRollBack) {
                    stmt.executeUpdate("rollback;");
                }
            }
            catch (java.sql.SQLException e2) {
            //ignored; the original exception is reported below
            }
            log.warn("setDeviceActivityDb: SQLException: ", e1);
            throw new PPMOperationFault(PPMMethodNames.setDeviceActivity, PPMFaultCodes.DatabaseError);

        }
        finally {
            releaseDbConnections(rs,pstmt,stmt,con);
            rs = null;
            pstmt = null;
            stmt = null;

        }
        log.info("setDeviceActivityDb: done for handle " + handle);

        return PPMResponse.PPM_Success;
    }

}
