package com.jaltatia.ccs.ppm.core;

import java.util.ArrayList;

/**
 * This public class, PPMConstants,is a collection of static constants 
 * used by the PPM Remote Object and Server Thread.
 */
public class PPMConstants {

  /** Configuration data keys **/
  public static final String PROP_NONCE_AGE = "PPMnonceAge";
  public static final String PROP_BYPASS = "PPMbypass";
  public static final String DEFAULT_REALM = "defaultRealm";

  /**
   * Must stay equal to DEFAULT_NONCE_AGE; this is the same default in the string form that
   * property lookups take.
   */
  public static final String DEFAULT_NONCE_AGE_STRING = "15";
  public static final int DEFAULT_NONCE_AGE = 15;
  
  /**
   * PPM object request messages 
   **/
  public static final int NONCE_SKIP = 666;  /** Skip nonce conversation **/  

  /** Class name for PPM data requests from CCS **/
  public static final String PPM_REQUEST = "PPM_REQUEST";

  /**
   * Maximum speed-dial list size.  
   * This is the maximum size that will be allowed.
   */
  public static final int MAX_SPEEDDIAL_LIST_SIZE = 100;

  /**
   * A host of default values.
   */
  public static final String DEFAULT_FNUDATA             = "Fnudata";
  public static final String DEFAULT_LABELDATA           = "LabelData";
  public static final String DEFAULT_DEVICECAPACITYDATA  = "Devicecap";
  public static final String DEFAULT_BUTTON_RANGES       = "ButtonRanges";
  public static final String DEFAULT_CCS_CONF            = "/usr/impress/sip-server/etc/ccs.conf";
  public static final String DEFAULT_STAT_CMD            = "/usr/impress/sip-server/bin/res-status";
  public static final String DEFAULT_CACHE_REFRESH_TIME  = "03:27";
  /**
   * The DEFAULT_ timers and their MAX_ counterparts differ by orders of magnitude (for example
   * 300000 against 20), so compare them only after converting to a common unit.
   */
  public static final int    DEFAULT_CACHE_DELAY_TIME    = 300000;
  public static final int    MAX_CACHE_DELAY_TIME        = 20;
  public static final int    DEFAULT_MAWS_TIMER          = 5000;
  public static final int    MAX_MAWS_TIMER              = 30;
  public static final int    DEFAULT_SMS_TIMER           = 20000;
  /* SMS Session Manager re-login throttling */
  public static final int    SMSMaxLoginAttempts         = 4;
  public static final int    SMSLoginWaitTime            = 660;
  public static final int    MAX_SMS_TIMER               = 30;
  public static final int    DEFAULT_SMS_POOL_TIMER      = 6000;
  public static final int    MAX_SMS_POOL_TIMER          = 30;
  public static final int    DEFAULT_OSSI_TIMEOUT        = 15;
  public static final int    TRIGGER_INTERVAL            = 60000;
  public static final int    DEFAULT_ES_TIMER            = 5000;
  public static final int    MAX_ES_TIMER                = 30;
  public static final int    DEFAULT_LOG4J_WATCH_TIMER   = 3;

  public static final String LOCALHOST_IP  = "127.0.0.1";
  public static final String LOCALHOST     = "localhost"; 

  // Number of devices that can be cached before the clean up thread is called
  public static final int MAX_DEVICE_LIMIT = 10;

  // Number of stored phone data keys that can be called before the clean up thread is called
  public static final int MAX_DATA_LIMIT = 10;

  // Interval time between clean up calls
  public static final int DATA_CLEANUP_INTERVAL = 90;

  // Maximum number of lines, buttons, and stations a phone keeps in its data base
  public static final int MAX_DEVICE_DATA_SIZE = 8000;

  // number of regions in the device's system-parameters configuraton
  public static final int MAX_CM_REGIONS = 250;
  /**
   * One more than MAX_CM_REGIONS (250 + 1 = 251), so an array of this size has indexes 0 through
   * 250 inclusive.
   */
  public static final int REGION_ARRAY_SIZE = ( MAX_CM_REGIONS+1 );
  
  /**
   * Default value of SSL/TLS basic authentication policy.
   * This is where SPIRIT looks on the RenderingSession to determine
   * of PPM should do basic authentication over an SSL channel.
   * Generally this should be true.
   */
  public static final boolean DEFAULT_BASIC_AUTH_POLICY = true;

  /**
   * ECC EDGE properties keys.
   */
  public static final String EDGE_USER      = "EdgeUsername";
  public static final String HOME_USER      = "HomeUsername";
  public static final String EDGE_PWD       = "EdgePassword";
  public static final String HOME_PWD       = "HomePassword";

  /** Various constants for LDAP access **/
  public static final String PROXY_APP      = "mvssproxy";
  public static final String AUTH_SCOPE     = "AuthenticationComponent";
  public static final String REALM          = "Realm";
  public static final String DOMAIN         = "Domain";
  public static final String CCS_APP        = "ccs";
  public static final String SYSTEM_SCOPE   = "system";
  public static final String PARENT         = "parent";
  public static final String TOP_URL        = "top_url";
  public static final String NODE_TYPE      = "node_type";
  public static final String DEFAULT_APPLICATION    = "presence";

  /** 
   * Default permissions when reading credentia values from 
   * XDMS network and no permissions are specified  
   **/
  public static final String DEFAULT_PERMISSIONS = "*";

  /**
	 * Extension table constants - used when talking about extensions 
	 */
  public static final String ACTIVE      = "ACTIVE";
  /**
   * Extension states are compared as these exact uppercase strings.
   */
  public static final String RETAINED    = "RETAINED";

  /** Rules table constants **/
  public static final String ALLOW = "A";
  /**
   * Rules are stored as single-letter codes, "A" for allow and "D" for deny.
   */
  public static final String DENY  = "D";

  /**
   * CM translations table constants - used to translate CM 
   * translations records to CCS security records when synchronizing
   * security records with CM using User Manager.
   */
  public static final String AARFAC    = "AccessCode[35]";
  public static final String ARSFAC1   = "AccessCode[5]";
  public static final String ARSFAC2   = "AccessCode[60]";

  /* String offset for getting phone history */
  public static final int    DPASTRINGOFFSET = 120;
  
  /** The top group lineage **/
  public static final String TOP_GROUP_LINEAGE = "0";

  /**
   * SMS Protocol as required by MAWS
   *
   */
  public static final String DEFAULT_OSSI_PROTOCOL = "ssh";
  public static final int DEFAULT_OSSI_PORT = 5022;
  public static final String CORES_OSSI_PROTOCOL = "cores";

  public static final String SMS_ALL_FIELDS = "*";

  /** Field names for get/set settings **/
  public static final String  MSG_WAIT_EXT            = "Message_Lamp_Ext";
  /**
   * Built from MSG_WAIT_EXT, giving "Message_Lamp_Ext=", so the name and its "name=" prefix cannot
   * drift apart. The other _EQ constants follow the same pattern.
   */
  public static final String  MSG_WAIT_EXT_EQ         = MSG_WAIT_EXT + "=";
  public static final String  AUTO_ANS                = "Auto_Answer"; 
  public static final String  AUTO_ANS_EQ             = AUTO_ANS + "=";
  public static final String  IDLE_PREF               = "Idle_Appearance"; 
  public static final String  IDLE_PREF_EQ            = IDLE_PREF + "=";
  public static final String  BRIDGE_PREF             = "Bridged_Idle_Line";
  public static final String  BRIDGE_PREF_EQ          = BRIDGE_PREF + "=";
  /**
   * This field has no "=" form defined here.
   */
  public static final String  EMU_INACTIVITY_INTERVAL =  "EMU_Inactivity_Interval";
  /**
   * Unlike the fields above, these two include the trailing "=" in the base constant, and there is
   * no plain-name form.
   */
  public static final String  IP_SOFTPHONE            =  "IP_Softphone=";
  public static final String  IP_VIDEO                =  "IP_Video=";

  /** 
   * A value used in pushing/popping SPIRIT sniplets.
   */
  public static final short BUTTON_BASE_VALUE         = 4;
  /**
   * Volume and cadence settings run from VOLSET_MIN (1) up to their MAX_ value (10).
   */
  public static final short VOLSET_MIN                = 1;
  public static final short MAX_RINGER_VOLUME         = 10;
  public static final short MAX_SPEAKER_VOLUME        = 10;
  public static final short MAX_RECEIVER_VOLUME       = 10;
  public static final short MAX_RINGER_CADENCE        = 10;
  public static final short MAX_STR_SIZE              = 32;   

  /** Size of a MAC address string **/
  public static final short MAC_ADDR_SIZE             = 17;   

  /**
   * Constants used in DBCP pooling.
   * DEFAULT_DBCP_MAX_ACTIVE defines number of Max active DB connections 
   * DEFAULT_DBCP_MAX_WAIT defines Max time passed while waiting for DB connection.
   */
  public static final int    DEFAULT_DBCP_MAX_ACTIVE = 10;
  public static final int    DEFAULT_DBCP_MAX_WAIT   = 1000;
    
  public static final String SIPDB_DATASOURCE = "SipDbDataSource";
  public static final String LFS_DATASOURCE = "LFSDataSource";

  /** datastore class name **/
  public static final String LSS_DB_CONNECTION = "com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection";
  public static final String SES_DB_CONNECTION = "com.jaltatia.ccs.ppm.ses.SESDatabaseConnection";

  /** jdbc driver **/
  public static final String LSS_DB_DRIVER = "SQLite.JDBCDriver";
  public static final String SES_DB_DRIVER = "org.postgresql.Driver";

  /** jdbc urls for databases **/
  public static final String LSS_SIPDB_URL  = "jdbc:sqlite://var/db/sipdb.sql";
  public static final String SES_SIPDB_URL  = "jdbc:postgresql:mvss";

  
  public static final String LSS_LFSDB_URL  = "jdbc:sqlite://tmp/db/startup_config.sql";

  /**
   * Maximum number of diagit map terms (expressions).
   * Note that changing the definition of the terms field in the 
   * dialplan table will require a corresponding change in this value.
   */
  public static final int     MAX_DIGITMAP_TERMS = 300;

  public static final int     HORIZONTAL = 0;
  public static final int     VERTICAL   = 1;

  /**
   * Some constants defining DB structures.
   */
  public static final int MAX_HANDLE_SIZE = 256;

  public static final int MAX_CONTACTADDRESS_SIZE = 256;
  public static final int MAX_CONTACTNAME_SIZE    = 64;
  public static final int MAX_GROUPNAME_SIZE      = 32;
  public static final int MAX_CONTACTALIAS_SIZE   = 32;
  public static final int MAX_CONTACTEMAIL_SIZE   = 256;
  public static final int MAX_CONTACTNOTES_SIZE   = 1024;
  public static final int MAX_PHONENUMBER_SIZE    = 256;
  public static final int MAX_PREFIX_SIZE         = 4;
  public static final int MAX_LABEL_SIZE          = 16;
  /**
   * Separate from ONE_TOUCH_LBL_SZ even though both are 20, so changing one does not change the
   * other.
   */
  public static final int MAX_BTN_LABEL_SIZE      = 20;
  
  /**
   * No more then 32 bytes for extension types to 
   * match CCS DB design (dialplan).
   */
  public static final int MAX_PHONECATEGORY_SIZE  = 32;
  public static final int MAX_PHONETYPE_SIZE      = 32;
  public static final int MAX_CONTACT_PHONES      = 6;
  /**
   * Minimum password length.
   */
   public static final int MIN_PWD_LENGTH        = 6;         
  /**
   * Maximum password length.
   */
   public static final int MAX_PWD_LENGTH        = 12;     
  
  /**
   * One touch address array in 256 bytes.
   */
  public static final int ONE_TOUCH_ADDR_SZ       = 256;
  /**
   * One touch label array in 20 bytes.
   */
  public static final int ONE_TOUCH_LBL_SZ        = 20;

  /**
   * Maximum of 66 speed dial buttons.
   */
  public static final int ONE_TOUCH_MAX_LOC       = 66;

  /**
   * Ringer set address array in 256 bytes.
   */
  public static final int RINGER_SET_ADDR_SZ      = 256;

  /**
   * Maximum scope size.
   */
  public static final int MAX_SCOPE_SIZE        = 16;
  /**
   * Default scope value.
   */
  public static final String DEFAULT_SCOPE      = "default";
  
  /**
   * Timers array size
   */
  public static final int   TIMER_ARRAY_SIZE = 6;
  /**
   * The hour and second defaults must agree: 24 h * 3600 s = 86400 s.
   */
  public static final String INACTIVITY_TIMER_DEFAULT_HR = "24";
  public static final String INACTIVITY_TIMER_DEFAULT_SEC = "86400"; // 24 hour
  /**
   * Registration and subscription expiry default to the same 86400 seconds as inactivity, but each
   * can be changed on its own.
   */
  public static final String REG_EXPIRATION_TIMER_DEFAULT_SEC = "86400"; // 24 hour
  public static final String SUB_EXPIRATION_TIMER_DEFAULT_SEC = "86400"; // 24 hour
  public static final String LINE_RES_TIMER_DEFAULT_SEC = "30"; // 30 seconds

  /** 
   * Contact priorities. Default for Active is 0.8, for Inactive 0.
   **/
  public static final String ACTIVE_CONTACT  = "0.800000";
  public static final String INACTIVE_CONTACT  = "0.000000";

  /**
   * IDs within the array of timers.
   */
  public static final int    HOME_SERVER             = 0;
  /**
   * These IDs run 0 through 5 and are compared against TIMER_ARRAY_SIZE.
   */
  public static final int    CM_CONFIG               = 1;
  public static final int    CONTACT_LIST            = 2;
  public static final int    AWAY_MESSAGES           = 3;
  public static final int    PERMISSIONS             = 4;
  public static final int    MAINTENANCE             = 5;

  /**
   * maintenance - command defaults.
   */
  public static final String RELOAD_PROFILE          = "ReloadProfile";
  /**
   * getEventCommands returns these three in this order; a new command has to be added there too.
   */
  public static final String REBOOT                  = "Reboot";
  public static final String REPORT_STATUS           = "ReportStatus";

  /**
   * Startup - wait time before prompting to show dummy data.
   */
  public static final int DEFAULT_LOG_WAIT_TIME   = 5;

  /**
   * maximum seconds we will wait for user to see logged msg.
   */
  public static final int MAX_LOG_WAIT_TIMER      = 1440;

  
  /**
   * error message constants 
   */
  public static final String LOG_DB_ERROR              = "logDBError";
  public static final String LOG_DB_CORRUPT            = "logDBCorrupt";
  public static final String LOG_SMS_ERROR             = "logSMSError";
  public static final String LOG_MAWS_ERROR            = "logMAWSError";
  public static final String LOG_ES_ERROR              = "logESError";
  public static final String LOG_DPTRUNC_ERROR         = "logDpTruncError";
  public static final String LOG_SERVER_ERROR          = "logServerError";
  /**
   * server startup failures logging keys.
   */
  public static final String LOG_INIT_SEC_LIBRARY      = "logInitSpecLib";
  public static final String LOG_INIT_CONFIG_FILE      = "logInitConfigFile";
  public static final String LOG_INIT_STATE            = "logInitState";
  public static final String LOG_INIT_DB_DRIVER        = "logInitDbDriver";
  public static final String LOG_INIT_DB_URL           = "logInitDbUrl";
  public static final String LOG_INIT_SMS_POOL         = "logInitSmsPool";
  public static final String LOG_INIT_DB_READ          = "logInitDbRead";
  public static final String LOG_INIT_SHUTDOWN         = "logInitShutdown";
  public static final String LOG_INIT_TRIGGER          = "logInitTrigger";
  public static final String LOG_INIT_SDI              = "logInitSDI";
  public static final String LOG_INIT_MTCE             = "logInitMtce";
  public static final String LOG_INIT_PLATFORM_TARGET  = "logInitPlatformTarget";
  public static final String LOG_INIT_DATABASE_CONNECTION="logInitDatabaseConnection";

  /** SIP properties constants **/
  public static final int SIP_UDP_TCP_PORT    = 5060;
  /**
   * 5061 is the well-known port for SIP over TLS, and 5060 is the one for SIP over UDP and TCP.
   */
  public static final int SIP_TLS_PORT        = 5061;
  public static final String  DEFAULT_CMVERSION   = "R013x.00.0.0";
  public static final int SERVICE_VERSION     = 1;
  
  /** 
   * Conferencing constants
   **/
  public static final String     CONFERENCE_USER        = "confsvr";
  public static final String     CONFERENCE_APPLICATION = "conference";
  public static final String     CONFERENCE_NAME        = "conference-server";
  public static final String     FEATURE_SIZE           = "size";
  public static final int        CONFERENCE_VERSION     = 1;
  public static final String     CONFERENCE_SIZE        = "6";
  public static final String     CONFERENCE_EXTENSION   = "c";

  /** SIP Feature data constants **/
  public static final String EP_REFLECTION      = "endpoint-reflection";
  public static final String PPM_FEATURES       = "ppm-features";

  public static final String FS_DEVICE_DATA_NAME     = "FS-DeviceData";
  public static final String FS_DEVICE_DATA_VALUE    = "FS-Available";
  /**
   * Versions are boxed Integer objects rather than int, unlike SERVICE_VERSION and
   * CONFERENCE_VERSION.
   */
  public static final Integer FS_DEVICE_DATA_VERSION  = new Integer(2);

  public static final String FEATURE_VOLUMES_NAME    = "setVolumeSettings";
  public static final String FEATURE_VOLUMES_VALUE   = "Method-Available";
  public static final Integer FEATURE_VOLUMES_VERSION = new Integer(1);

  public static final String FEATURE_CHPASSWORD_NAME  = "changePassword";
  public static final String FEATURE_CHPASSWORD_VALUE = "Method-Unavailable";
  public static final Integer FEATURE_CHPASSWORD_VERSION = new Integer(1);

  public static final String FEATURE_ONETOUCH_NAME  = "setOneTouchDialList";
  public static final String FEATURE_ONETOUCH_VALUE = "Method-Unavailable";
  public static final Integer FEATURE_ONETOUCH_VERSION = new Integer(1);

  public static final String FS_DO_NAME              = "FS-Branch";
  public static final String FS_DO_VALUE	           = "FS-Available";
  public static final Integer FS_DO_VERSION	         = new Integer(1);

  public static final String FEATURE_GETALLCONFIG_NAME   = "getAllEndpointConfiguration";
  public static final String FEATURE_GETALLCONFIG_VALUE  = "Method-Available";
  public static final Integer FEATURE_GETALLCONFIG_VERSION = new Integer(1);


  public static final String PROXY_SERVICE             = "proxy-server";
  public static final String SERVICE_PRIORITY_NAME     = "servicePriority";
  /**
   * "1" marks the primary service and "2" the secondary; both are strings, not numbers.
   */
  public static final String SERVICE_PRIORITY_PRI_VALUE= "1";
  public static final String SERVICE_PRIORITY_SEC_VALUE= "2";
  public static final String MUST_DUAL_REGISTER_NAME   = "mustDualRegister";
  public static final String MUST_DUAL_REGISTER_VALUE  = "true";
  public static final String FS_AST_NAME               = "FS-AST";
  public static final String FS_AST_AVL_VALUE          = "FS-Available";
  /**
   * FS_AST and FS_PPM share the same available and unavailable strings as the other FS_ features.
   */
  public static final String FS_AST_UNAVL_VALUE        = "FS-Unavailable";
  public static final String FS_PPM_NAME               = "FS-PPM";
  public static final String FS_PPM_AVL_VALUE          = "FS-Available";
  public static final String FS_PPM_UNAVL_VALUE        = "FS-Unavailable";
  public static final Integer SURVIVABLE_CALL_PROCESSOR_VERSION = new Integer(2);

  /**
   * Constants for LessSupportServer
   */
  public static final String PUBLIC_ADDRESS_DAO = "PublicAddressDAO";
  public static final String CONTACT_DAO = "ContactDAO";
  public static final String PHONE_PARAMETERS_DAO = "PhoneParametersDAO";
  public static final String SYSTEM_PARAMETERS_DAO = "SystemParametersDAO";
  public static final String LOCAL_PARAMETERS_DAO = "LocalParametersDAO";
  public static final String CCS_USER_DAO = "CCSUserDAO";
  public static final String NODE_DAO = "NodeDAO";
  public static final String SURVIVABLE_CALL_PROCESSORS_DAO = "SurvivableCallProcessorsDAO";
  public static final String DEVICE_DAO = "DeviceDAO";
  public static final String PRIVATEID_DAO = "PrivateIdDAO";
  public static final String EXTENSION_DAO = "ExtensionDAO";


  /**
   * Names for the properties in the contacts table within LSS
   */
  public static final String HANDLE_PRIMARY                 = "PrimaryHandle";
  public static final String HANDLE_EXTENSION                 = "Extension";
  public static final String HANDLE_ALIAS                   = "Alias";

  /*
   *  value for the time between runs of the evictor in seconds
   */
  public static final int IDLE_EVICTION_INTERVAL = 60;
  
  
  /*
   * value for the number of connections tested every run
   */
  public static final int TESTS_PER_IDLE_EVICTION = 10;


  
  /**
   * Return an array of all event codes.
   * @return  an ArrayList of Integer codes, one for each of the different
   *          event types.
   */
  public static final ArrayList getEventCodes() {
    // Capacity 6 matches the six codes 0 through 5. A new list is built on each call, so callers
    // may change it without affecting other callers.
    ArrayList e = new ArrayList(6);
    
    Integer t0 = new Integer(0);
    Integer t1 = new Integer(1);
    Integer t2 = new Integer(2);
    Integer t3 = new Integer(3);
    Integer t4 = new Integer(4);
    Integer t5 = new Integer(5);
    
    e.add(t0);
    e.add(t1);
    e.add(t2);
    e.add(t3);
    e.add(t4);
    e.add(t5);
    
    return e;
  }

  /**
   * Return an array of all event commands.
   * @return  an ArrayList of String commands.
   */
  public static final ArrayList getEventCommands() {
    // Also a new list on each call, sized for the three maintenance commands.
    ArrayList c = new ArrayList(3);
    
    c.add(RELOAD_PROFILE);
    c.add(REBOOT);
    c.add(REPORT_STATUS);
    return c;
  }

}
