package com.jaltatia.ccs.ppm.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jaltatia.ccs.ppm.AllEndpointConfigInfo;
import com.jaltatia.ccs.ppm.AutoAnsType;
import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.EndpointConfigurationFields;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.HomeServerInfo;
import com.jaltatia.ccs.ppm.LinePref;
import com.jaltatia.ccs.ppm.OptionalBoolean;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.SearchCriteria;
import com.jaltatia.ccs.ppm.SearchResult;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.stubs.ses.SesStandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PPM jobs that reach the outside services, through the PPM client stub against the service of
 * TestPPMService, whose SES stand-ins (stubs module) run here on the ports the seed and web.xml name:
 * the SMS on 4085 and the master admin service on 4086, both up before PPM starts so that it builds
 * its switch data caches, and the event server on 4080. The stand-ins write the trust store where
 * ccs.conf's CERT_DIR names it.
 */
public class TestSesJobs {

    @BeforeClass
    public static void start() throws Exception {
        TestPPMService.startService(SesStandIns.SMS_PORT, SesStandIns.MAWS_PORT);
    }

    @AfterClass
    public static void stop() throws Exception {
        TestPPMService.stopService();
    }

    private static PPM alice() throws Exception {
        return TestPPMService.ppm("1001", "alice123");
    }

    /** Whether switch data of 1001 comes through. */
    private static boolean answers() throws Exception {
        try {
            // Auto answer type comes from switch data; a PPMOperationFault counts as false, and
            // other exceptions are thrown on through eventually.
            return alice().getAutoAnswerType("1001") == AutoAnsType.none;
        } catch (PPMOperationFault f) {
            return false;
        }
    }

    @Test
    public void switchDataThroughSms() throws Exception {
        PPM p = alice();
        ButtonData[] buttons = p.getButtonAssignments("1001").getButtonAssignment();
        // Entry 4 is a bridged appearance of 1002 at location 10.
        assertEquals("brdg-appr", buttons[4].getButtonType().getValue());
        assertEquals(10, buttons[4].getLocation());
        assertEquals("1002", buttons[4].getAddress());
        assertEquals("Call Forward All", buttons[8].getLabel());
        // 1001's set type 4624A is an alias of the 4624, whose soft keys are buttons 60..71
        ButtonData[] keys = p.getSoftMenuKeysAssignments("1001").getButtonAssignment();
        assertEquals(3, keys.length);
        assertEquals("Redial Last Num", keys[1].getLabel());
        assertSame(LinePref.y, p.getIdleLineSelection("1001").getCallAppPreference());
        assertSame(LinePref.n, p.getIdleLineSelection("1001").getBridgeAppPreference());
        assertEquals("1001", p.getMessageWaitingExt("1001"));
        assertSame(OptionalBoolean.value1, p.getVideoInformation("1001").getIPSoftphoneEnable());
        assertEquals("28800", p.getTimers("1001").getTimerList()[0].getTimerValue());   // 8 hours
        List dialplan = Arrays.asList(p.getDialPlan("1001").getDialPlan());
        // containsAll lets the plan hold more entries, and the message prints the whole list on
        // failure.
        assertTrue(dialplan.toString(), dialplan.containsAll(Arrays.asList("1xxx", "8Z555xxxx", "9Z217xxxxxxx", "9Z911")));
        assertEquals(2, p.getEndpointConfiguration("1001").getListOfRingerOnOffData().getNoOfElements());
        assertEquals("jaltatia-cm-fnu=call-unpark", p.getHomeCapabilities("1001").getFNUList()[0].getFNUType());
        // 1002 answers with intercom, unlike the none that answers() expects for 1001.
        assertSame(AutoAnsType.icom, TestPPMService.ppm("1002", "bob12345").getAutoAnswerType("1002"));
    }

    @Test
    public void allEndpointConfigurationForNoFields() throws Exception {
        // an empty list of fields asks for all of them
        AllEndpointConfigInfo all = alice().getAllEndpointConfiguration("1001", new EndpointConfigurationFields[0], null);
        // The same two ringer entries that getEndpointConfiguration returns for the named field.
        assertEquals(2, all.getListOfRingerOnOffData().getNoOfElements());
    }

    @Test
    public void searchThroughMaws() throws Exception {
        File conf = new File("src/main/webapp/WEB-INF/ccs.conf");
        File remote = new File("target/ccs-maws-search.conf");
        // A copy of ccs.conf under target with local search off, so the source file stays
        // untouched; the replace takes effect only if the line reads exactly LOCAL_SEARCH=true.
        Files.writeString(remote.toPath(), Files.readString(conf.toPath()).replace("LOCAL_SEARCH=true", "LOCAL_SEARCH=false"));
        PPMUtils.readCcsConf(remote.getPath());
        try {
            SearchCriteria q = new SearchCriteria();
            q.setLastName("vale");   // users of another node, known only to the master admin service
            assertEquals(2, alice().searchContactCount(q));
            SearchResult[] found = alice().searchContact(q, 0, 10).getSearchResultsInfo();
            assertEquals("2001", found[0].getPrimaryHandle());
            // The second alternate address of the first match, in the order the master admin
            // service gave.
            assertEquals("robin.vale@branch.example", found[0].getAlternateAddresses().getAlternateAddressList()[1]);
            assertEquals("2002", found[1].getPrimaryHandle());
        } finally {
            // Loads the real configuration again even when an assertion fails.
            PPMUtils.readCcsConf(conf.getPath());
        }
    }

    @Test
    public void homeServerAndPasswordThroughMaws() throws Exception {
        // 2001 is not at home here: no password is stored, and MAWS names the home
        HomeServerInfo home = TestPPMService.ppm("2001", "any").getHomeServer("2001");
        assertEquals("http://127.0.0.2/axis/services/PPM", home.getPpmServer());
        assertEquals("branch.example", home.getSipDomain());
        // Two transport entries, as the master admin service describes the home.
        assertEquals(2, home.getTransportDataInfo().getNoOfElements());

        // With the master admin service reachable, the change goes through; changed logs in with
        // the new password.
        assertSame(PPMResponse.PPM_Success, alice().changePassword("1001", "alice456"));
        PPM changed = TestPPMService.ppm("1001", "alice456");
        // A wrong home password in system_parameters makes the master admin service refuse the
        // change.
        TestPPMService.sql("UPDATE system_parameters SET value = 'wrong' WHERE name = 'HomePassword'");
        try {
            changed.changePassword("1001", "alice789");
            fail("password changed though the master admin refused");
        } catch (PPMOperationFault f) {
            assertEquals(PPMFaultCodes.ServiceError, f.getFault());
        } finally {
            // Restores the seed's home password, so the next change and other tests can reach the
            // master admin service.
            TestPPMService.sql("UPDATE system_parameters SET value = 'home1234' WHERE name = 'HomePassword'");
        }
        // Sets 1001's password back to the seed's, which the other tests log in with.
        assertSame(PPMResponse.PPM_Success, changed.changePassword("1001", "alice123"));
    }

    @Test
    public void commandsThroughEventServer() throws Exception {
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReloadProfile");
        cmd.setEventcode(0);
        // A command from 1001 to 1002, then the same command to all devices sent by the admin
        // account with no target.
        assertSame(PPMResponse.PPM_Success, alice().sendCommand("1001", new String[] {"1002"}, cmd));
        assertSame(PPMResponse.PPM_Success, TestPPMService.ppm("ppmadmin", "admin1234").sendCommandAll(null, cmd));
    }

    @Test
    public void acpChangeRebuildsSmsPools() throws Exception {
        // an SMS address where nothing listens (a refused login would block SMS logins for a while)
        TestPPMService.sql("UPDATE acp SET sms_address_1 = 'http://127.0.0.1:9/saw/SystemManagementService.php'");
        try {
            // Waits until the rebuilt pools use the unreachable address; finally restores the
            // seed's address.
            assertTrue("pools kept the old address", TestPPMService.eventually(() -> !answers()));
        } finally {
            TestPPMService.sql("UPDATE acp SET sms_address_1 = '127.0.0.1'");
        }
        // A second wait shows that a later acp change rebuilds the pools again.
        assertTrue("pools not rebuilt", TestPPMService.eventually(() -> answers()));
    }

    @Test
    public void commandLineTestsExitZero() throws Exception {
        // The port is taken from base, since Jetty chose it at start.
        String port = String.valueOf(new java.net.URL(TestPPMService.base).getPort());
        assertEquals(0, client("setTermInfo", "1001", "-u", "1001", "-w", "alice123", "-p", port));
        assertEquals(0, client("bit", "1001", "-u", "ppmadmin", "-w", "admin1234", "-p", port));
        assertEquals(0, client("btntests", "1001", "-u", "1001", "-w", "alice123", "-p", port));
    }

    /** Runs a command-line client of ppm/clients against the service; its exit status. */
    private static int client(String name, String... args) throws Exception {
        // Uses this JVM's java binary and class path, so the client runs against the same classes;
        // the class name is the client name under ppm.clients.
        List command = new java.util.ArrayList(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "com.jaltatia.ccs.ppm.clients." + name));
        command.addAll(Arrays.asList(args));
        // The host goes after the caller's arguments, so every client targets loopback.
        command.addAll(Arrays.asList("-h", "127.0.0.1"));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Merged output is read to the end before waitFor, so the child cannot stall on a full
        // pipe.
        String out = new String(p.getInputStream().readAllBytes());
        int status = p.waitFor();
        // Output is printed only when the client fails.
        if (status != 0) {
            System.out.println(out);
        }
        return status;
    }
}
