package com.jaltatia.ccs.ppm.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactListInfo;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.DeviceActivity;
import com.jaltatia.ccs.ppm.DeviceActivityListInfo;
import com.jaltatia.ccs.ppm.ActivityState;
import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.DeviceIdentityInfo;
import com.jaltatia.ccs.ppm.DeviceListInfo;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.MaintenanceData;
import com.jaltatia.ccs.ppm.OnOffSet;
import com.jaltatia.ccs.ppm.OneTouchButton;
import com.jaltatia.ccs.ppm.OneTouchDialListInfo;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.RingerOnOffData;
import com.jaltatia.ccs.ppm.RingerOnOffListInfo;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResultListInfo;
import com.jaltatia.ccs.ppm.TerminalInfo;
import com.jaltatia.ccs.ppm.VolumeSet;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.ses.ppmsms.PPMSMSManager;
import com.jaltatia.ccs.stubs.ses.SesStandIns;

import java.io.File;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PPM service as its clients use it: the web application of src/main/webapp in an embedded
 * Jetty on a free port, over the database mvss on 127.0.0.1 (schema and seed of src/main/sql
 * loaded first), called through the PPM client stub as subscriber 1001 (password alice123). PPM
 * tells the event server of device activity: the SES stand-ins' event server runs on 4080 (their
 * SMS and master admin service on free ports, where PPM does not look for them, unless a caller
 * names their ports).
 */
public class TestPPMService {

    /**
     * Jetty instance created by startService and stopped in stopService; TestSesJobs reuses it
     * through the same static methods.
     */
    private static Server server;
    private static SesStandIns standIns;
    /**
     * Endpoint ending in /axis/services/PPM, carrying the port Jetty bound. post appends control
     * paths to it, ppm builds stubs on it, and TestSesJobs takes its port for the command-line
     * clients.
     */
    static String base;

    @BeforeClass
    public static void startService() throws Exception {
        startService(0, 0);
    }

    /** Starts the stand-ins (the SMS and master admin service on the given ports), then PPM. */
    static void startService(int smsPort, int mawsPort) throws Exception {
        // -t and -A strip headers and alignment, so the output holds 1 only when mvss exists;
        // creating the database only in the other case keeps a second run from failing under
        // ON_ERROR_STOP.
        if (!psql("postgres", "-tAc", "select 1 from pg_database where datname='mvss'").contains("1")) {
            psql("postgres", "-c", "create database mvss");
        }
        // Schema and seed run in one psql call, schema first, so the seed finds its tables; a
        // failing statement makes psql exit non-zero, and psql() then fails the setup.
        psql("mvss", "-f", "src/main/sql/mvss.sql", "-f", "src/main/sql/seed.sql");
        standIns = SesStandIns.start(smsPort, mawsPort, SesStandIns.EVENT_SERVER_PORT, new File("target/ses-certs"));
        server = new Server();
        // No port is set, so Jetty binds one the system chooses, and only on loopback;
        // getLocalPort gives it after start.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // The unpacked webapp directory is served under the context /axis, which the service URL
        // below depends on.
        WebAppContext app = new WebAppContext("src/main/webapp", "/axis");
        // Parent-first class loading gives the webapp the test's own classes, so the tests see the
        // same static state as the service: logger levels, the configuration PPMUtils.readCcsConf
        // loads, and the PPMSMSManager instance.
        app.setParentLoaderPriority(true);
        server.setHandler(app);
        server.start();
        // Read after start, because the port is bound only then.
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/axis/services/PPM";
    }

    @AfterClass
    public static void stopService() throws Exception {
        try {
            // ppmctl stop: maintenance shuts down, the status turns to 503, requests are refused
            assertEquals(200, post("/ppmstop"));
            assertEquals(503, post("/ppmstatus"));
            assertEquals(503, post(""));
        } finally {
            server.stop();
            standIns.stop();
        }
    }

    /**
     * Runs psql on loopback as postgres, quietly, against the named database, with args appended
     * after the ten fixed words: ("mvss", "-f", a, "-f", b) gives a 14-word command. Stderr is
     * merged in and read to the end before waitFor, so a full pipe cannot block the process. A
     * non-zero exit fails, with the output as the message.
     */
    private static String psql(String db, String... args) throws Exception {
        String[] cmd = {"psql", "-h", "127.0.0.1", "-U", "postgres", "-q", "-v", "ON_ERROR_STOP=1", "-d", db};
        cmd = Arrays.copyOf(cmd, cmd.length + args.length);
        // 10 is the length of the fixed part, so args fill the slots that copyOf added.
        System.arraycopy(args, 0, cmd, 10, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /**
     * Runs one update statement on mvss over JDBC as postgres with no password, on a fresh
     * connection each call; tests use it to change data behind the service.
     */
    static void sql(String statement) throws Exception {
        Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/mvss", "postgres", null);
        try {
            c.createStatement().executeUpdate(statement);
        } finally {
            c.close();
        }
    }

    /**
     * POSTs an empty body to base plus the control path and returns the HTTP status;
     * getResponseCode returns codes such as 503 instead of throwing.
     */
    private static int post(String control) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + control).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // setDoOutput makes this a request with a body, and closing the stream at once sends it
        // empty.
        c.getOutputStream().close();
        return c.getResponseCode();
    }

    /**
     * Builds a new stub for each call, with HTTP Basic credentials set through the Axis Stub, so
     * no credentials carry over between callers.
     */
    static PPM ppm(String user, String password) throws Exception {
        PPM p = new PPMServiceLocator().getPPM(new URL(base));
        ((Stub) p).setUsername(user);
        ((Stub) p).setPassword(password);
        return p;
    }

    private static PPM alice() throws Exception {
        return ppm("1001", "alice123");
    }

    /**
     * The identity of handle 1001 always has the same model, vendor and version, so the type alone
     * tells the identities of the tests apart.
     */
    private static DeviceIdentity identity(String type) {
        DeviceIdentity id = new DeviceIdentity();
        id.setDeviceHandle("1001");
        id.setDeviceType(type);
        id.setDeviceModel("4610");
        id.setDeviceVendor("Jaltatia");
        id.setDeviceVersion("1.0");
        return id;
    }

    private static DeviceData data(String category, String name, String value) {
        DeviceData d = new DeviceData();
        d.setDataCategory(category);
        d.setDataName(name);
        d.setDataValue(value);
        return d;
    }

    /** Polls until the condition holds, for at most 15 s (the trigger polls every 2 s). */
    static boolean eventually(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 60 checks 250 ms apart give the 15 s; an exception from the condition is thrown on, not
        // counted as false.
        for (int i = 0; i < 60; i++) {
            if (condition.call().booleanValue()) {
                return true;
            }
            Thread.sleep(250);
        }
        return false;
    }

    @Test
    public void controlRequestsAnswerBeforeAxis() throws Exception {
        // The logger levels read below are those of this JVM, which works only because the webapp
        // shares the test's classes.
        assertEquals(200, post("/ppmstatus"));
        // framework=y sets the Axis logger as well, as the second check shows.
        assertEquals(200, post("/ppmlog?level=DEBUG&framework=y"));
        assertSame(Level.DEBUG, Logger.getLogger("com.jaltatia.ccs.ppm").getLevel());
        assertSame(Level.DEBUG, Logger.getLogger("org.apache.axis").getLevel());
        // Put back to WARN, so the tests after this one do not log at DEBUG.
        assertEquals(200, post("/ppmlog?level=WARN&framework=y"));
        assertSame(Level.WARN, Logger.getLogger("com.jaltatia.ccs.ppm").getLevel());
    }

    @Test
    public void authenticationRefusesWrongPasswordOtherHandleAndPlainHttp() throws Exception {
        try {
            // A wrong password is refused at the HTTP level, so it arrives as an Axis fault
            // carrying status 401, not as a PPM fault.
            ppm("1001", "wrong1").getVolumeSettings("1001");
            fail("wrong password taken");
        } catch (AxisFault f) {
            assertTrue(f.getFaultString(), f.getFaultString().contains("401"));
        }
        try {
            // The credentials are right but the handle is another subscriber's: authentication
            // passes and the operation refuses with UserNotAuthorized.
            alice().getVolumeSettings("1002");
            fail("another user's handle taken");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.UserNotAuthorized, f.getFault());
        }
        // A temporary configuration that requires HTTPS for Basic authentication; loading it here
        // changes the running service, because the classes are shared.
        File conf = File.createTempFile("ccs", ".conf");
        try (FileWriter w = new FileWriter(conf)) {
            w.write("MVSS_USER=postgres\nBASIC_AUTH_HTTPS=true\n");
        }
        PPMUtils.readCcsConf(conf.getPath());
        try {
            alice().getVolumeSettings("1001");
            fail("Basic authentication taken over http");
        } catch (AxisFault f) {
            // Over plain http the service answers with a redirect, which Axis reports as a
            // Server.Redirect fault.
            assertEquals("Server.Redirect", f.getFaultCode().getLocalPart());
        } finally {
            // The webapp's own ccs.conf is loaded again even when the test fails, so later tests
            // run with the normal settings.
            PPMUtils.readCcsConf("src/main/webapp/WEB-INF/ccs.conf");
            conf.delete();
        }
    }

    @Test
    public void contactList() throws Exception {
        PPM p = alice();
        ContactData cd = new ContactData();
        cd.setAddress("carol@sip.example");
        cd.setName("Carol");
        cd.setGroup("top");
        cd.setParentGroup("top");
        cd.setIsBuddy(OptionalBoolean.value1);
        ContactPhoneData phone = new ContactPhoneData();
        phone.setPhoneNumber("5550100");
        phone.setType("Work");
        phone.setSpeedDialEnable(OptionalBoolean.value1);
        cd.setContactPhones(new ContactPhoneData[] {phone});
        // The same address added a second time is refused as DuplicateContact.
        assertSame(PPMResponse.PPM_Success, p.addContact("1001", cd));
        try {
            p.addContact("1001", cd);
            fail("duplicate contact added");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.DuplicateContact, f.getFault());
        }
        cd.setAlias("caz");
        // updateContact finds the contact by address and group, and here only the alias changes.
        assertSame(PPMResponse.PPM_Success, p.updateContact("1001", "carol@sip.example", "top", cd));
        ContactListInfo list = p.getContactList("1001");
        // The seeded contact and the new one; the new one comes back at index 1.
        assertEquals(2, list.getNoOfElements());
        assertEquals("caz", list.getContactInfo()[1].getAlias());
        // Two entries, as the test expects: the new phone had its speed dial flag on.
        assertEquals(2, p.getSpeedDialList("1001").getNoOfElements());
        assertEquals("Baker", p.getContactProfile("1002").getLastName());

        // The group is made under top, renamed, then deleted by its new name and its parent; the
        // contact goes last, so the list is back to the seed's single entry.
        assertSame(PPMResponse.PPM_Success, p.addGroup("1001", "top", "friends"));
        assertSame(PPMResponse.PPM_Success, p.updateGroup("1001", "friends", "pals"));
        assertSame(PPMResponse.PPM_Success, p.deleteGroup("1001", "pals", "top"));
        assertSame(PPMResponse.PPM_Success, p.deleteContact("1001", "carol@sip.example"));
        assertEquals(1, p.getContactList("1001").getNoOfElements());
    }

    @Test
    public void deviceSettings() throws Exception {
        PPM p = alice();
        // Holds only on a fresh seed, because the volumes set below stay in the database.
        assertEquals(5, p.getVolumeSettings("1001").getRingerVolume());   // the node's default
        VolumeSet vs = new VolumeSet();
        vs.setRingerVolume((short) 7);
        vs.setReceiverVolume((short) 6);
        vs.setSpeakerVolume((short) 3);
        vs.setRingerCadence((short) 2);
        p.setVolumeSettings("1001", vs);
        assertEquals(3, p.getVolumeSettings("1001").getSpeakerVolume());

        RingerOnOffData r = new RingerOnOffData();
        r.setButtonNumber((short) 11);
        r.setAddress("1003");
        r.setOnOffSet(OnOffSet.On);
        RingerOnOffListInfo rl = new RingerOnOffListInfo();
        rl.setNoOfElements(1);
        rl.setRingerOnOffList(new RingerOnOffData[] {r});
        p.setRingerSettings("1001", rl);
        RingerOnOffData[] ringers = p.getRingerSettings("1001").getRingerOnOffList();
        // The read list has the entry for button 11 second, at index 1.
        assertSame(OnOffSet.On, ringers[1].getOnOffSet());

        OneTouchButton b = new OneTouchButton();
        b.setButtonLocation((short) 10);
        b.setAddress("5550101");
        b.setLabel("desk");
        OneTouchDialListInfo ol = new OneTouchDialListInfo();
        ol.setNoOfElements(1);
        ol.setOneTouchDialList(new OneTouchButton[] {b});
        p.setOneTouchDialList("1001", ol);
        assertEquals("desk", p.getOneTouchDialList("1001").getOneTouchDialList()[0].getLabel());
        // The same list is set again, with the button moved to location 12; the phone has not
        // taken that button, so the service refuses it.
        b.setButtonLocation((short) 12);
        try {
            p.setOneTouchDialList("1001", ol);
            fail("a button the phone has not taken");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.ConfigurationMismatch, f.getFault());
        }

        TerminalInfo ti = new TerminalInfo();
        ti.setVendor("Jaltatia");
        ti.setPhoneType("46xx");
        ti.setProgramVersion("1.0");
        ti.setMacAddress("00:11:22:33:44:55");
        p.setTerminalInformation("1001", "1001", ti);
        assertEquals("46xx", p.getTerminalInformation("1001", "1001").getPhoneType());

        DeviceListInfo devices = p.getMyDevices("1001");
        assertEquals(1, devices.getNoOfElements());
        assertEquals("sip:1001@127.0.0.1:5062", devices.getDeviceList()[0].getContactUri());
        DeviceActivity a = new DeviceActivity();
        a.setContactUri("sip:1001@127.0.0.1:5062");
        a.setActiveState(ActivityState.inactive);
        DeviceActivityListInfo al = new DeviceActivityListInfo();
        al.setNoOfElements(1);
        al.setListOfDeviceActivity(new DeviceActivity[] {a});
        // Marking the device inactive by its contact URI shows up as a false active status in
        // getMyDevices.
        p.setDeviceActivity("1001", al);
        assertTrue(!p.getMyDevices("1001").getDeviceList()[0].isActiveStatus());

        assertSame(PPMResponse.PPM_Success,
                p.reportStatus("1001", "1001", "127.0.0.1", "desk", OnOffSet.Off, "online"));
        // These take no handle: node-wide values from the server's configuration.
        assertEquals(30, p.getLineReservationTimer());
        assertEquals(3600, p.getExpiredTimerVal());
        assertEquals(5005, p.getVMONInformation().getVmonPort());
    }

    @Test
    public void permissions() throws Exception {
        PPM p = alice();
        // Counts are compared with this starting state, not with fixed numbers, because other
        // tests change the presence list.
        ListPermissionInfo before = p.getPermissionsType("1001", PermissionArea.presence);
        assertSame(PermissionsType.AllowAll, before.getDefaultPolicy());
        p.authorizeUser("1001", "dave@sip.example", PermissionArea.presence);
        p.blockUser("1001", "eve@sip.example", PermissionArea.presence);
        assertEquals(before.getNoOfElements() + 2,
                p.getPermissionsType("1001", PermissionArea.presence).getNoOfElements());
        // Removing both added users and then setting BlockAll leaves the count as it was before,
        // so the policy change adds no entries.
        p.removeUserFromList("1001", "dave@sip.example", PermissionArea.presence);
        p.removeUserFromList("1001", "eve@sip.example", PermissionArea.presence);
        p.setPermissionsType("1001", PermissionsType.BlockAll, PermissionArea.presence);
        ListPermissionInfo after = p.getPermissionsType("1001", PermissionArea.presence);
        assertSame(PermissionsType.BlockAll, after.getDefaultPolicy());
        assertEquals(before.getNoOfElements(), after.getNoOfElements());
        // The watcher comes from the seed, not from this test.
        assertEquals("sip:1002@sip.example", p.getWatchers("1001").getWatchers()[0]);
    }

    @Test
    public void allowOnListTwice() throws Exception {
        PPM p = alice();
        ListPermissionInfo before = p.getPermissionsType("1001", PermissionArea.presence);
        // Set twice on purpose: the second call must not add the entries made from the contact
        // list a second time.
        p.setPermissionsType("1001", PermissionsType.AllowOnList, PermissionArea.presence);
        p.setPermissionsType("1001", PermissionsType.AllowOnList, PermissionArea.presence);
        // Restoring the policy read at the start leaves the area as the test found it.
        p.setPermissionsType("1001", before.getDefaultPolicy(), PermissionArea.presence);
        // the entries made from the contact list leave with the list policy
        assertEquals(before.getNoOfElements(),
                p.getPermissionsType("1001", PermissionArea.presence).getNoOfElements());
    }

    @Test
    public void localSearch() throws Exception {
        SearchCriteria q = new SearchCriteria();
        q.setLastName("Baker");
        // A local database search, since the webapp's ccs.conf has local search on; the count and
        // the first page of ten must agree on the single seeded match.
        assertEquals(1, alice().searchContactCount(q));
        SearchResultListInfo found = alice().searchContact(q, 0, 10);
        assertEquals("1002", found.getSearchResultsInfo()[0].getPrimaryHandle());
        assertEquals("Bob", found.getSearchResultsInfo()[0].getFirstName());
    }

    @Test
    public void homeServerRegistrationsAndPassword() throws Exception {
        PPM p = alice();
        HomeServerInfo home = p.getHomeServer("1001");
        // Subscriber 1001 is at home on this node, so the answer comes from local configuration.
        assertEquals("http://127.0.0.1/axis/services/PPM", home.getPpmServer());
        assertEquals("sip.example", home.getSipDomain());
        assertEquals("sip:1001@127.0.0.1:5062", p.getRegistrations("1001").getRegistrationsList()[0]);
        try {
            // Three characters are refused as InvalidValue.
            p.changePassword("1001", "abc");
            fail("a short password taken");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.InvalidValue, f.getFault());
        }
        // The master admin service (MAWS) does not take it: the stored password stays.
        sql("UPDATE system_parameters SET value = CASE name WHEN 'top_url' THEN 'https://127.0.0.1:9'"
                + " ELSE 'home' END WHERE name IN ('top_url', 'node_type')");
        try {
            // With the master admin service out of reach, the change fails as ServiceError.
            p.changePassword("1001", "alice456");
            fail("password changed without the master admin");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.ServiceError, f.getFault());
        }
        // Logging in with the old password still works, so the stored password was kept.
        assertNotNull(alice().getRegistrations("1001"));
    }

    @Test
    public void deviceData() throws Exception {
        PPM p = alice();
        DeviceIdentity id = identity("phone");
        DeviceData ring = data("private", "ringtone", "classic");
        // One private item and one public item for the same identity.
        p.setDeviceData("1001", id, new DeviceData[] {ring, data("public", "contactURI", "sip:1001@127.0.0.1:5062")});
        // A null name returns every private item; index 0 is the one identity asked for.
        ListOfDeviceData data = p.getDeviceData("1001", id, "private", null);
        assertEquals("classic", data.getDeviceIdentityList()[0].getDeviceDataList()[0].getDataValue());
        p.deleteDeviceData("1001", id, new DeviceData[] {ring});
        // With the private item deleted, only the public contactURI is left, counted with both
        // filters null.
        assertEquals(1, p.getDeviceData("1001", id, null, null).getDeviceIdentityList()[0].getNoOfElements());

        MaintenanceData[] md = p.getMaintenanceData("1001", null, "46xx").getMaintenanceDataList();
        // Two entries: the value for 46xx takes the place of the default, it does not add a row.
        assertEquals(2, md.length);
        assertEquals("34", md[1].getMDValue());   // the 46xx value replaces the default 46
    }

    @Test
    public void deviceDataOfEveryIdentity() throws Exception {
        PPM p = alice();
        p.setDeviceData("1001", identity("desk"), new DeviceData[] {data("private", "label", "desk")});
        p.setDeviceData("1001", identity("pad"), new DeviceData[] {data("private", "label", "pad")});
        // without an identity, each of the user's identities comes with its own data
        int seen = 0;
        // Other tests also store identities for 1001, such as phone and softphone, so only desk
        // and pad are checked and counted.
        for (DeviceIdentityInfo info : p.getDeviceData("1001", null, "private", "label").getDeviceIdentityList()) {
            String type = info.getIdentity().getDeviceType();
            if (type.equals("desk") || type.equals("pad")) {
                assertEquals(type, 1, info.getNoOfElements());
                assertEquals(type, info.getDeviceDataList()[0].getDataValue());
                seen++;
            }
        }
        // 2 means desk and pad each came back once, each carrying its own label.
        assertEquals(2, seen);
    }

    @Test
    public void databaseTriggers() throws Exception {
        final PPM p = alice();
        final DeviceIdentity id = identity("softphone");
        // The contact URI is on port 5070, not the registered one on 5062, so this device counts
        // as not registered.
        p.setDeviceData("1001", id, new DeviceData[] {data("public", "contactURI", "sip:1001@127.0.0.1:5070")});
        // a change to contact: the public data of devices no longer registered is removed
        sql("DELETE FROM contact WHERE address = 'nobody'");
        // Polled, because the service sees the change only on the trigger's next poll, not during
        // the SQL call.
        assertTrue("device data kept", eventually(() ->
                p.getDeviceData("1001", id, "public", null).getDeviceIdentityList()[0].getNoOfElements() == 0));
        // a change to acp: the SMS pools are built again
        assertNull(PPMSMSManager.getInstance().getSMSPool("127.0.0.2"));
        // The values follow the column order of the acp table; this row adds a second switch.
        sql("INSERT INTO acp VALUES (2, '127.0.0.2', 'ossi', NULL, '127.0.0.1', NULL, 'notavail', 15, 5022, 'cm2')");
        assertTrue("no SMS pool", eventually(() -> PPMSMSManager.getInstance().getSMSPool("127.0.0.2") != null));
    }
}
