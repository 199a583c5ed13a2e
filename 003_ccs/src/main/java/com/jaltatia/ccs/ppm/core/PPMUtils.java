package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.axis.AxisFault;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Settings and helpers shared by all of PPM, all static. Timer setters take seconds (the cache
 * delays minutes) and ignore values out of range; the getters return milliseconds. The platform
 * settings come from ccs.conf (readCcsConf), a file of name=value lines:
 * <ul>
 * <li>MVSS_USER, MVSS_PASSWORD: database credentials, the password as encrypt() gives it;</li>
 * <li>CERT_DIR: the directory of client.keystore; SERVER_IP: this server's address;</li>
 * <li>REDUNDANCY: simplex (default), redundant or geo-redundant;</li>
 * <li>LOCAL_SEARCH: true to search contacts in the local database instead of MAWS (default
 * false); MAX_SEARCH: most results asked of MAWS (default 100);</li>
 * <li>BASIC_AUTH_HTTPS: true (default) to refuse Basic authentication over plain http;
 * UPGRADE_ENFORCE: true to start out of service during an upgrade (default false);
 * DEBUG_SIP_SERVER: a SIP server that getHomeServer names instead of the real one.</li>
 * </ul>
 */
public final class PPMUtils {

    private static Log log = LogFactory.getLog(PPMUtils.class.getName());

    private static int mawsTimer = PPMConstants.DEFAULT_MAWS_TIMER;
    private static int smsTimer = PPMConstants.DEFAULT_SMS_TIMER;
    private static int smsPoolMaxWait = PPMConstants.DEFAULT_SMS_POOL_TIMER;
    private static int smsPoolMaxActive = 3;
    private static int esTimer = PPMConstants.DEFAULT_ES_TIMER;
    private static int cacheFaultDelay = PPMConstants.DEFAULT_CACHE_DELAY_TIME;
    private static int cacheReloadDelay = PPMConstants.DEFAULT_CACHE_DELAY_TIME;
    private static long ppmTriggerInterval = PPMConstants.TRIGGER_INTERVAL;
    private static int smsMaxLoginAttempts = PPMConstants.SMSMaxLoginAttempts;
    private static int smsLoginWaitTime = PPMConstants.SMSLoginWaitTime;
    private static int localMawsPort = 0;
    private static String ringerDefault = "On";

    private static int requestThreshold = 0;
    private static int requestCount = 0;

    private static NatFilter natFilter = new NatFilter();
    private static String databaseConnectionInterface = null;
    private static String ppmMaintenance = null;
    private static int ppmMaintenanceSetting = 0;
    private static String switchDataInterface = null;
    private static String driverName = PPMConstants.SES_DB_DRIVER;
    private static String sipDbUrl = PPMConstants.SES_SIPDB_URL;
    private static String lfsDbUrl = null;

    // ccs.conf
    private static String mvssUser = null;
    private static String mvssPassword = null;
    private static String certDirectory = "";
    private static String serverIpAddress = null;
    private static boolean systemRedundant = false;
    private static boolean systemGeoRedundant = false;
    private static boolean localSearch = false;
    private static int maxSearch = 100;
    private static boolean basicAuthPolicy = PPMConstants.DEFAULT_BASIC_AUTH_POLICY;
    private static boolean upgradeEnforcePolicy = false;
    private static String debugSipServer = null;

    /**
     * The file, under the directory of the system property ppm.home (default: the working
     * directory), that holds this installation's AES-128 key of the stored passwords
     * (acp.a_password, MVSS_PASSWORD, subscriber.s_password) as 32 hex digits.
     */
    private static final String KEY_FILE = "conf/password.key";
    private static final int IV_SIZE = 12;
    private static final SecureRandom random = new SecureRandom();

    private PPMUtils() {
    }

    // ---------------------------------------------------------------- timers and limits

    public static int getMawsTimer() { return mawsTimer; }
    public static void setMawsTimer(int seconds) {
        if (seconds >= 1 && seconds <= PPMConstants.MAX_MAWS_TIMER) mawsTimer = seconds * 1000;
    }

    public static int getSmsTimer() { return smsTimer; }
    public static void setSmsTimer(int seconds) {
        if (seconds >= 1 && seconds <= PPMConstants.MAX_SMS_TIMER) smsTimer = seconds * 1000;
    }

    public static int getSmsPoolMaxWait() { return smsPoolMaxWait; }
    public static void setSmsPoolMaxWait(int seconds) {
        if (seconds >= 1 && seconds <= PPMConstants.MAX_SMS_POOL_TIMER) smsPoolMaxWait = seconds * 1000;
    }

    public static int getSmsPoolMaxActive() { return smsPoolMaxActive; }
    public static void setSmsPoolMaxActive(int clients) {
        if (clients > 0) smsPoolMaxActive = clients;
    }

    public static int getEsTimer() { return esTimer; }
    public static void setEsTimer(int seconds) {
        if (seconds >= 1 && seconds <= PPMConstants.MAX_ES_TIMER) esTimer = seconds * 1000;
    }

    public static int getCacheFaultDelay() { return cacheFaultDelay; }
    public static void setCacheFaultDelay(int minutes) {
        if (minutes >= 0 && minutes <= PPMConstants.MAX_CACHE_DELAY_TIME) cacheFaultDelay = minutes * 60 * 1000;
    }

    public static int getCacheReloadDelay() { return cacheReloadDelay; }
    public static void setCacheReloadDelay(int minutes) {
        if (minutes >= 0 && minutes <= PPMConstants.MAX_CACHE_DELAY_TIME) cacheReloadDelay = minutes * 60 * 1000;
    }

    public static long getPpmTriggerInterval() { return ppmTriggerInterval; }
    public static void setPpmTriggerInterval(int seconds) {
        if (seconds >= 1) ppmTriggerInterval = seconds * 1000L;
    }

    public static int getSMSMaxLoginAttempts() { return smsMaxLoginAttempts; }
    public static void setSMSMaxLoginAttempts(int attempts) { smsMaxLoginAttempts = attempts; }

    /**
     * Seconds logins to a switch stay blocked after too many failures.
     */
    public static int getSMSLoginWaitTime() { return smsLoginWaitTime; }
    public static void setSMSLoginWaitTime(int seconds) { smsLoginWaitTime = seconds; }

    /**
     * Port of the MAWS on a home or edge node; 0 when none is set.
     */
    public static int getLocalMawsPort() { return localMawsPort; }
    public static void setLocalMawsPort(int port) { localMawsPort = port; }

    /**
     * "On" or "Off": the ringer setting of a button with none stored.
     */
    public static String getRingerDefault() { return ringerDefault; }
    public static void setRingerDefault(String value) {
        if ("on".equalsIgnoreCase(value)) {
            ringerDefault = "On";
        } else if ("off".equalsIgnoreCase(value)) {
            ringerDefault = "Off";
        }
    }

    // ---------------------------------------------------------------- admission of requests

    public static synchronized void setRequestThreshold(int threshold) {
        requestThreshold = threshold;
    }

    /**
     * Counts a new request in; false when the threshold of requests is already running.
     */
    public static synchronized boolean acceptNewRequest() {
        if (requestCount >= requestThreshold) {
            return false;
        }
        requestCount++;
        return true;
    }

    public static synchronized void endTransaction() {
        if (requestCount > 0) {
            requestCount--;
        }
    }

    // ---------------------------------------------------------------- components and database

    public static NatFilter getNatFilter() { return natFilter; }
    public static void setNatFilter(NatFilter filter) { natFilter = filter; }

    public static String getDatabaseConnectionInterface() { return databaseConnectionInterface; }
    public static void setDatabaseConnectionInterface(String className) { databaseConnectionInterface = className; }

    public static String getPPMMaintenance() { return ppmMaintenance; }
    /** Each setting selects a new maintenance object (MaintenanceSource makes it on demand). */
    public static void setPPMMaintenance(String className) { ppmMaintenance = className; ppmMaintenanceSetting++; }
    public static int getPPMMaintenanceSetting() { return ppmMaintenanceSetting; }

    public static String getSwitchDataInterface() { return switchDataInterface; }
    public static void setSwitchDataInterface(String className) {
        if (className != null) switchDataInterface = className;
    }

    public static String getDriverName() { return driverName; }
    public static void setDriverName(String name) { driverName = name; }

    public static String getSipDbUrl() { return sipDbUrl; }
    public static void setSipDbUrl(String url) { sipDbUrl = url; }

    public static void setLfsDbUrl(String url) { lfsDbUrl = url; }

    // ---------------------------------------------------------------- ccs.conf

    /**
     * Reads the platform settings; every setting the file does not name returns to its default.
     */
    public static void readCcsConf(String path) throws IOException {
        Properties conf = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            conf.load(in);
        } finally {
            in.close();
        }
        mvssUser = conf.getProperty("MVSS_USER");
        mvssPassword = conf.getProperty("MVSS_PASSWORD");
        certDirectory = conf.getProperty("CERT_DIR", "").trim();
        serverIpAddress = conf.getProperty("SERVER_IP");
        String redundancy = conf.getProperty("REDUNDANCY", "simplex").trim();
        systemGeoRedundant = redundancy.equalsIgnoreCase("geo-redundant");
        systemRedundant = systemGeoRedundant || redundancy.equalsIgnoreCase("redundant");
        localSearch = Boolean.valueOf(conf.getProperty("LOCAL_SEARCH", "false").trim()).booleanValue();
        maxSearch = Integer.parseInt(conf.getProperty("MAX_SEARCH", "100").trim());
        basicAuthPolicy = Boolean.valueOf(conf.getProperty("BASIC_AUTH_HTTPS",
                String.valueOf(PPMConstants.DEFAULT_BASIC_AUTH_POLICY)).trim()).booleanValue();
        upgradeEnforcePolicy = Boolean.valueOf(conf.getProperty("UPGRADE_ENFORCE", "false").trim()).booleanValue();
        debugSipServer = conf.getProperty("DEBUG_SIP_SERVER");
    }

    /**
     * The database user and password; the password is null when ccs.conf gives none.
     */
    public static String[] getMvssData() throws GeneralSecurityException {
        return new String[] {mvssUser, (mvssPassword == null) ? null : decrypt(mvssPassword)};
    }

    public static String getCertDirectory() { return certDirectory; }
    public static String getServerIpAddress() { return serverIpAddress; }
    public static boolean isSystemRedundant() { return systemRedundant; }
    public static boolean isSystemGeoRedundant() { return systemGeoRedundant; }
    public static boolean getLocalSearch() { return localSearch; }
    public static int getMaxSearch() { return maxSearch; }
    public static boolean getBasicAuthPolicy() { return basicAuthPolicy; }
    public static boolean getUpgradeEnforcePolicy() { return upgradeEnforcePolicy; }
    public static String getDebugSipServer() { return debugSipServer; }

    // ---------------------------------------------------------------- stored passwords

    /**
     * AES/GCM with a fresh 12-byte IV; the result is the hex of IV and ciphertext.
     */
    public static String encrypt(String plain) throws GeneralSecurityException {
        if (plain == null) {
            throw new GeneralSecurityException("nothing to encrypt");
        }
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, iv));
        byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(data);
    }

    /**
     * Reverses encrypt; text that encrypt did not make with this key throws.
     */
    public static String decrypt(String encrypted) throws GeneralSecurityException {
        if (encrypted == null) {
            throw new GeneralSecurityException("nothing to decrypt");
        }
        byte[] in = hexToBytes(encrypted.trim());
        if (in == null || in.length < IV_SIZE + 16) {
            throw new GeneralSecurityException("not an encrypted password");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"), new GCMParameterSpec(128, in, 0, IV_SIZE));
        return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
    }

    /**
     * This installation's key, read from KEY_FILE on each use.
     */
    private static byte[] key() throws GeneralSecurityException {
        byte[] key;
        try {
            key = hexToBytes(new String(Files.readAllBytes(Paths.get(System.getProperty("ppm.home", "."), KEY_FILE)),
                    StandardCharsets.US_ASCII).trim());
        } catch (IOException e) {
            throw new GeneralSecurityException("cannot read the password key: " + e);
        }
        if (key == null) {
            throw new GeneralSecurityException("the password key is not hex");
        }
        return key;
    }

    /**
     * The bytes of a hex string; null when it is none.
     */
    private static byte[] hexToBytes(String hex) {
        try {
            return HexFormat.of().parseHex(hex);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- handles and strings

    /**
     * The user part of a URI: what lies between the scheme's ':' and the '@'. Null for null or "".
     */
    public static String getHandleFromURI(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        String handle = uri.substring(uri.indexOf(':') + 1);
        int at = handle.indexOf('@');
        return (at == -1) ? handle : handle.substring(0, at);
    }

    /**
     * The handle a request names, screened as validateHandle does.
     */
    public static String cleanHandle(String handle) throws PPMOperationFault {
        return validateHandle(handle);
    }

    public static String addDomainToHandle(String handle, String domain) {
        if (handle.indexOf('@') != -1) {
            return handle;
        }
        return handle + "@" + domain;
    }

    /**
     * Trims the value and drops control characters.
     */
    public static String cleanString(String value) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isISOControl(value.charAt(i))) {
                out.append(value.charAt(i));
            }
        }
        return out.toString().trim();
    }

    /**
     * Removes every tag, from a '<' to the '>' that closes it (tags may nest), and the stray '>'
     * right after one. A '<' that is never closed, and a '>' that closes nothing, stay as text;
     * a '>' that closes nothing before a later '<' (a tag turned inside out) throws.
     */
    public static String stripHTMLTags(String value) throws DataFormatException {
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            if (c != '<') {
                if (c == '>' && value.indexOf('<', i) != -1) {
                    throw new DataFormatException("'>' before '<' in " + value);
                }
                out.append(c);
                i++;
                continue;
            }
            int depth = 0;
            int end = i;
            for (; end < value.length(); end++) {
                if (value.charAt(end) == '<') {
                    depth++;
                } else if (value.charAt(end) == '>' && --depth == 0) {
                    break;
                }
            }
            if (end == value.length()) {
                out.append(value.substring(i));
                break;
            }
            i = end + 1;
            while (i < value.length() && value.charAt(i) == '>') {
                i++;
            }
        }
        return out.toString();
    }

    /**
     * The handle without tags and surrounding blanks; InvalidUser when nothing is left or it is
     * longer than PPMConstants.MAX_HANDLE_SIZE.
     */
    public static String validateHandle(String handle) throws PPMOperationFault {
        if (handle != null) {
            try {
                handle = stripHTMLTags(handle).trim();
            } catch (DataFormatException e) {
                handle = null;
            }
        }
        if (handle == null || handle.length() == 0 || handle.length() > PPMConstants.MAX_HANDLE_SIZE) {
            throw new PPMOperationFault(null, PPMFaultCodes.InvalidUser);
        }
        return handle;
    }

    /**
     * A handle may hold letters, digits, '_', '.', '+' and '-'; anything else is refused with
     * the fault User.Unauthenticated "try again", as the authentication handler answers.
     */
    public static boolean isHandleValidChars(String handle) throws AxisFault {
        for (int i = 0; i < handle.length(); i++) {
            char c = handle.charAt(i);
            if (!(c < 128 && (Character.isLetterOrDigit(c) || "_.+-".indexOf(c) != -1))) {
                throw new AxisFault("User.Unauthenticated", "try again", null, null);
            }
        }
        return true;
    }

    /**
     * Refuses, with the fault User.Unauthenticated, text that could end or comment out an SQL
     * statement: ';', quotes, parentheses and "--".
     */
    public static boolean isInputStringValid(String value) throws AxisFault {
        for (int i = 0; i < value.length(); i++) {
            if (";'\"()".indexOf(value.charAt(i)) != -1) {
                throw new AxisFault("User.Unauthenticated", "invalid input", null, null);
            }
        }
        if (value.indexOf("--") != -1) {
            throw new AxisFault("User.Unauthenticated", "invalid input", null, null);
        }
        return true;
    }

    /**
     * The value of key ("Name=") in SMS data of '|'-separated Name=value items; null when the key
     * is missing or its value empty.
     */
    public static String findField(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        String[] items = data.split("\\|");
        for (int i = 0; i < items.length; i++) {
            if (items[i].startsWith(key)) {
                String value = items[i].substring(key.length());
                return (value.length() == 0) ? null : value;
            }
        }
        return null;
    }

    private static final Pattern WORD_BOUNDARY = Pattern.compile("\\b");

    /**
     * value.split("\\b") as Java gave it before 8: with an empty first piece when the value starts
     * at a word boundary, so "Button_Data_1[12]=x" gives "", "Button_Data_1", "[", "12", "]=",
     * "x". The SMS parsers index into these pieces.
     */
    public static String[] splitAtWordBoundaries(String value) {
        String[] pieces = value.split("\\b");
        if (!WORD_BOUNDARY.matcher(value).lookingAt()) {
            return pieces;
        }
        String[] shifted = new String[pieces.length + 1];
        shifted[0] = "";
        System.arraycopy(pieces, 0, shifted, 1, pieces.length);
        return shifted;
    }

    private static final Pattern CM_VERSION = Pattern.compile("R(\\d{3})[A-Za-z]\\.(\\d{2})\\.\\d+\\.\\d+");

    /**
     * Release and sub-release of a switch version "Rnnna.nn.n.nnn", or null for other text.
     */
    public static int[] parseCMVersionString(String version) {
        if (version == null) {
            return null;
        }
        Matcher m = CM_VERSION.matcher(version);
        if (!m.lookingAt()) {
            return null;
        }
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /**
     * A contact field trimmed; InvalidValue when it is longer than maxLength or, with asciiOnly,
     * holds other than printable ASCII. Null stays null.
     */
    public static String performCommonContactValidation(String value, int maxLength, boolean asciiOnly)
        throws PPMOperationFault {
        if (value == null) {
            return null;
        }
        value = value.trim();
        if (value.length() > maxLength) {
            throw new PPMOperationFault(null, PPMFaultCodes.InvalidValue);
        }
        if (asciiOnly) {
            for (int i = 0; i < value.length(); i++) {
                if (value.charAt(i) < 0x20 || value.charAt(i) > 0x7e) {
                    throw new PPMOperationFault(null, PPMFaultCodes.InvalidValue);
                }
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- event server

    /**
     * Tells the event server that a contact list changed; the change is made already, so a
     * failure is only logged.
     */
    public static void sendEventContactList(String listName, PPMESClient es, String handle) {
        try {
            int result = es.sendPresenceListUpdate(listName);
            if (result != 0) {
                log.warn("sendEventContactList: event server answered " + result + " for " + handle);
            }
        } catch (PPMOperationFault e) {
            logResourceError("Event server not told of contact list change for " + handle, e, "logESError");
        }
    }

    /**
     * Tells the event server that a user's permissions changed; a failure is only logged.
     */
    public static void sendEventAccessControlList(String handle, PPMESClient es) {
        try {
            int result = es.sendPresenceAuthorizationUpdate(handle);
            if (result != 0) {
                log.warn("sendEventAccessControlList: event server answered " + result + " for " + handle);
            }
        } catch (PPMOperationFault e) {
            logResourceError("Event server not told of permission change for " + handle, e, "logESError");
        }
    }

    // ---------------------------------------------------------------- logging

    /**
     * Logs a database failure; key names the kind of failure (PPMConstants.LOG_*).
     */
    public static void logDbError(String message, Throwable t, String key) {
        log.error(key + ": " + message, t);
    }

    /**
     * Logs a failure of an outside service (SMS, MAWS, event server).
     */
    public static void logResourceError(String message, Throwable t, String key) {
        log.error(key + ": " + message, t);
    }

    public static void logServerError(String message, Throwable t, String key) {
        log.error(key + ": " + message, t);
    }
}
