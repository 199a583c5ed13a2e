/*
 * Exercises PPMSendCommand with JUnit 3, covering command validation, the per-user button-cache
 * reload, and the sendCommand and sendCommandAll paths that go through an event-server client and
 * a maintenance component. Collaborators are swapped by class name in factory or utility
 * registries: DAOFactory gets mock DAO classes, PPMESClientFactory gets MockPPMESClient, and
 * PPMUtils gets MockMaintenance, whose recorded flags the tests read back after each call. These
 * registries and MockPPMESClient's return code are shared across tests, so each test that depends
 * on them sets them up itself, and a test that changes the return code restores it in a finally
 * block. MockSendCommand, an inner subclass, lets the tests call the validation and reload steps
 * directly.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMConstants;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMSendCommand;
import com.jaltatia.ccs.ppm.core.PPMUtils;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.ppmeventserver.PPMESClientFactory;
import com.jaltatia.ccs.ppm.ppmeventserver.test.MockPPMESClient;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * TestSuite(TestPPMSendCommand.class) turns each public no-argument method whose name starts with
 * test into its own test case, and JUnit 3 runs each one on a fresh instance of this class.
 */
public class TestPPMSendCommand extends TestCase {
    /**
     * Fully qualified class names handed to DAOFactory.setImplementation under the keys
     * ContactDAO, PublicAddressDAO and SystemParametersDAO; instance fields are enough because
     * every test gets a new instance.
     */
    private String contactImpl            = "com.jaltatia.ccs.ppm.dao.test.MockContact";
    private String publicAddressImpl      = "com.jaltatia.ccs.ppm.dao.test.MockPublicAddress";
    private String systemParametersImpl   = "com.jaltatia.ccs.ppm.dao.test.MockSystemParameters";
    
    /**
     * JUnit calls this before every test method, so the policy and the debug logging are in place
     * whatever order the suite runs the tests in.
     */
    protected void setUp() throws Exception {
        super.setUp();
        prepareAuthPolicy();
        prepareLogging();
    }
    
    /**
     * This test will attempt to call the PPMSendCommand.validateEndpointCommand method
     * with an EndptCmd with valid values.
     */
    public void testValidateEndpointCommand() {
        MockSendCommand sendCmd = new MockSendCommand();
        // One EndptCmd is reused for every pair; each pass overwrites both the command and the
        // event code before validating, so nothing from an earlier pair leaks into the next.
        EndptCmd cmd = new EndptCmd();
        // The zero-length array tells toArray the element type; because it cannot hold the
        // elements, toArray returns a new array of that type sized to the collection, and that
        // array replaces the placeholder.
        String[] validEventCommands = new String[0];
        validEventCommands = (String[])PPMConstants.getEventCommands().toArray(validEventCommands);
        Integer[] validEventCodes = new Integer[0];
        validEventCodes = (Integer[])PPMConstants.getEventCodes().toArray(validEventCodes);
        // Every command is checked with every event code, so with, say, 3 commands and 5 codes the
        // validate call runs 15 times, and a single exception from any pair fails the test.
        for(int i=0; i<validEventCommands.length; i++) {
            cmd.setCmd(validEventCommands[i]);
            for(int j=0; j<validEventCodes.length; j++) {
                cmd.setEventcode(validEventCodes[j]);
                try {
                    // MockSendCommand.validate does not pass the method name on, so only cmd
                    // affects the outcome here.
                    sendCmd.validate(cmd, PPMMethodNames.sendCommand);
                } catch(Exception e) {
                    fail("Failed to verify a valid EndptCmd");
                }
            }
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.validateEndpointCommand method
     * with an invalid EndptCmd (i.e. null value)
     */
    public void testInvalidEndptCmd() {
        MockSendCommand sendCmd = new MockSendCommand();
        // A null command must be rejected with a PPMOperationFault carrying InvalidValue; reaching
        // the fail on the next line means nothing was thrown.
        EndptCmd cmd = null;
        try {
            sendCmd.validate(cmd, PPMMethodNames.sendCommand);
            fail("Should have thrown InvalidValue");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.InvalidValue)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.InvalidValue + ", but got " + pof.getFault());
            }
        } catch(Exception e) {
            fail("Should have thrown InvalidValue but" + 
                    "instead threw " + e.toString());
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.validateEndpointCommand method
     * with an EndptCmd with an invalid command.
     */
    public void testInvalidEventCommand() {
        MockSendCommand sendCmd = new MockSendCommand();
        EndptCmd cmd = new EndptCmd();
        // Event code 0 is one the reload tests send without error, so the expected InvalidValue
        // here is attributable to the unknown command name.
        cmd.setCmd("BadCommand");
        cmd.setEventcode(0);
        try {
            sendCmd.validate(cmd, PPMMethodNames.sendCommand);
            fail("Should have thrown InvalidValue");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.InvalidValue)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.InvalidValue + ", but got " + pof.getFault());
            }
        } catch(Exception e) {
            fail("Should have thrown InvalidValue but" +
                    "instead threw " + e.toString());
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.validateEndpointCommand method
     * with an EndptCmd with an invalid event code.
     */
    public void testInvalidEventCode() {
        MockSendCommand sendCmd = new MockSendCommand();
        EndptCmd cmd = new EndptCmd();
        // ReloadProfile is accepted elsewhere in these tests, so the expected InvalidValue must
        // come from event code 6.
        cmd.setCmd("ReloadProfile");
        cmd.setEventcode(6);
        try {
            // sendCommandAll is passed as the method name, but validate ignores it, so this is the
            // same check that testInvalidEventCommand makes.
            sendCmd.validate(cmd, PPMMethodNames.sendCommandAll);
            fail("Should have thrown InvalidValue");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.InvalidValue)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.InvalidValue + ", but got " + pof.getFault());
            }
        } catch(Exception e) {
            fail("Should have thrown InvalidValue but" +
                    "instead threw " + e.toString());
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.reloadButtonCache method
     * with a valid user.
     */
    public void testReloadButtonCache() {
        MockSendCommand sendCmd = new MockSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("Reboot");
        cmd.setEventcode(1);
        PPMMethodNames method = PPMMethodNames.sendCommand;
        // The mock Contact and PublicAddress DAOs are registered before reload runs; the
        // expectation that handle1 triggers a button reload, while handle2 in testRegisteredUser
        // does not, rests on the data these mocks return.
        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation("ContactDAO", contactImpl);
        factory.setImplementation("PublicAddressDAO", publicAddressImpl);
        // Installs MockMaintenance and clears its flags, so getReloadButtons below reports only
        // what this reload did.
        prepareMaintenance();
        try {
            // This handle carries a sip: scheme and a domain; testNoDomain sends the bare handle1
            // and expects the same outcome.
            sendCmd.reload("sip:handle1@ppm.example", cmd, method);
        } catch(Exception e) {
            fail("failed to reload button cache");
        }
        // Returning without an exception is not enough; the mock must also have recorded a
        // button-cache reload.
        if(!MockMaintenance.getReloadButtons()) {
            fail("Failed to reload caches");
        }
    }

    /**
     * This test will verify the domain name should the handle not contain it.
     */
    public void testNoDomain() {
        MockSendCommand sendCmd = new MockSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReloadProfile");
        cmd.setEventcode(1);
        PPMMethodNames method = PPMMethodNames.sendCommand;
        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation("ContactDAO", contactImpl);
        factory.setImplementation("PublicAddressDAO", publicAddressImpl);
        // Unlike testReloadButtonCache, a SystemParametersDAO mock is also registered before the
        // bare handle is reloaded.
        factory.setImplementation("SystemParametersDAO", systemParametersImpl);
        prepareMaintenance();
        try {
            sendCmd.reload("handle1", cmd, method);
        } catch(Exception e) {
            fail("failed to reload button cache");
        }
        if(!MockMaintenance.getReloadButtons()) {
            fail("Failed to reload caches");
        }
    }
    
    /**
     * This test will ensure that the cache will not be reloaded, when calling
     * PPMSendCommand.reloadButtonCache method, with a registered user.
     */
    public void testRegisteredUser() {
        MockSendCommand sendCmd = new MockSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("Reboot");
        cmd.setEventcode(1);
        PPMMethodNames method = PPMMethodNames.sendCommand;
        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation("ContactDAO", contactImpl);
        factory.setImplementation("PublicAddressDAO", publicAddressImpl);
        factory.setImplementation("SystemParametersDAO", systemParametersImpl);
        prepareMaintenance();
        try {
            // Same setup as testNoDomain but with handle2; here success means the call returns
            // without an exception and the button flag stays false.
            sendCmd.reload("handle2", cmd, method);
        } catch(Exception e) {
            fail("failed to reload button cache");
        }
        if(MockMaintenance.getReloadButtons()) {
            fail("Failed, should not have reloaded the cache");
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.sendCommand method
     * with all valid values.
     */
    public void testSendCommand() {
        // A plain PPMSendCommand is enough because sendCommand is public and called directly.
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        String handle = "handle";
        // Two users are sent for every pair; with more than one user the reload tests expect no
        // button reload, so this test only checks that nothing is thrown.
        String[] userList = {"user1@domain.com","user2@domain.com"};
        String[] validEventCommands = new String[0];
        validEventCommands = (String[])PPMConstants.getEventCommands().toArray(validEventCommands);
        Integer[] validEventCodes = new Integer[0];
        validEventCodes = (Integer[])PPMConstants.getEventCodes().toArray(validEventCodes);
        // The mock client must be installed before any send, and prepareMaintenance routes any
        // reload a ReloadProfile pair causes to MockMaintenance.
        prepareEventServer();
        prepareMaintenance();
        for(int i=0; i<validEventCommands.length; i++) {
            cmd.setCmd(validEventCommands[i]);
            for(int j=0; j<validEventCodes.length; j++) {
                cmd.setEventcode(validEventCodes[j]);
                try {
                    sendCmd.sendCommand(handle, userList, cmd);
                } catch(Exception e) {
                    fail("sendCommand failed for valid EndptCmd");
                }
            }
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.sendCommand method.
     * It will test for the following cases:
     *  1-valid user and reload command with eventcode of 1 <- SHOULD RELOAD CACHES
     *  2-multiple users and reload command with eventcode of 1  <- SHOULD NOT RELOAD BUTTON CACHE
     *  3-valid user, and reload command with an eventcode of 0 <- SHOULD NOT RELOAD ANYTHING
     *  4-valid user and other commands (Reboot) with eventcode of 1 <- SHOULD NOT RELOAD ANYTHING
     */
    public void testSendCommand_Reload() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        // The same handle acts as the caller and as the single listed user in cases 1, 3 and 4.
        String handle = "sips:handle@ppm.example";
        String[] userList = new String[0];
        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation("ContactDAO", contactImpl);
        factory.setImplementation("PublicAddressDAO", publicAddressImpl);
        prepareMaintenance();
        prepareEventServer();
        /* test valid user and ReloadProfile command with eventcode of 1 */
        try {
            cmd.setCmd("ReloadProfile");
            cmd.setEventcode(1);
            // Case 1: one user and ReloadProfile with code 1; both the button-cache flag and the
            // CM-cache flag must be set afterwards.
            userList = new String[]{handle};
            sendCmd.sendCommand(handle, userList, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(!MockMaintenance.getReloadButtons() || !MockMaintenance.getReloadCache()) {
            fail("Should have reloaded both caches");
        }

        /* test multiple users and ReloadProfile command with event code of 1 */
        MockMaintenance.reset();
        // Case 2: the flags were cleared just above, so the checks below see only this call.
        // Listing the handle twice counts as multiple users, so the CM cache is expected to reload
        // but the button cache is not.
        try {
            cmd.setCmd("ReloadProfile");
            cmd.setEventcode(1);
            userList = new String[]{handle, handle};
            sendCmd.sendCommand(handle, userList, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(MockMaintenance.getReloadButtons()) {
            fail("Should NOT have reloaded the button cache");
        }
        if(!MockMaintenance.getReloadCache()) {
            fail("Should have reloaded the CM cache");
        }


        /* test valid user and ReloadProfile command with eventcode of 0 */
        MockMaintenance.reset();
        // Case 3: ReloadProfile with code 0 must reload neither cache, which shows the reload
        // depends on code 1 and not on the command alone.
        try {
            cmd.setCmd("ReloadProfile");
            cmd.setEventcode(0);
            userList = new String[]{handle};
            sendCmd.sendCommand(handle, userList, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(MockMaintenance.getReloadButtons()) {
            fail("Should NOT have reloaded the button cache");
        }
        if(MockMaintenance.getReloadCache()) {
            fail("Should NOT have reloaded the CM cache");
        }

        /* test valid user and other command (Reboot) with a valid eventcode */
        MockMaintenance.reset();
        // Case 4: Reboot with code 1 must also reload nothing, so the code alone is not enough
        // either; with case 1 this pins the rule to ReloadProfile together with code 1.
        try {
            cmd.setCmd("Reboot");
            cmd.setEventcode(1);
            userList = new String[]{handle};
            sendCmd.sendCommand(handle, userList, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(MockMaintenance.getReloadButtons()) {
            fail("Should NOT have reloaded the button cache");
        }
        if(MockMaintenance.getReloadCache()) {
            fail("Should NOT have reloaded the CM cache");
        }

    }

    /**
     * This test will cover the PPMSendCommand.sendCommand method
     * for the case of a bad return code from the Event Server.
     */
    public void testSendCommand_ESRequestFails() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReportStatus");
        cmd.setEventcode(4);
        String handle = "handle";
        String[] userList = {"user1@domain.com","user2@domain.com"};
        prepareEventServer();
        // MockPPMESClient keeps its return code statically; -1 makes the next send report failure,
        // which sendCommand must turn into a ServiceError fault tagged with the sendCommand
        // method.
        MockPPMESClient.setReturnCode(-1);
        try {
            sendCmd.sendCommand(handle, userList, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            if(!pof.getPPMMethod().equals(PPMMethodNames.sendCommand)) {
                fail("Wrong MethodName in PPMOperationFault, should be " + 
                        PPMMethodNames.sendCommand + ", but got " + pof.getPPMMethod());
            }
        } finally {
            // Restoring 0 in finally keeps later tests that use the mock client from failing, and
            // it runs even when an assertion above throws.
            MockPPMESClient.setReturnCode(0);
        }
    }

    /**
     * This test will cover the PPMSendCommand.sendCommand method for
     * sending bad values to the factory for creating the 
     * PPMESClient implementation
     */
    public void testSendCommand_BadPPMESClientImpl() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReportStatus");
        cmd.setEventcode(4);
        String handle = "";
        String[] userList = {"user1@domain.com","user2@domain.com"};
        
        // No prepareEventServer call here: the factory is given a class name that does not
        // resolve, and the failed client creation must surface as a ServiceError fault. The
        // setting stays in the factory after this test, which is why other sending tests install
        // the mock client themselves.
        PPMESClientFactory.setImplementation("bad.impl");
        try {
            sendCmd.sendCommand(handle, userList, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            // Comparing from the constant side means a fault with no method set fails through
            // fail() instead of throwing a NullPointerException.
            if(!PPMMethodNames.sendCommand.equals(pof.getPPMMethod())) {
                fail("Wrong MethodName in PPMOperationFault, should be " + 
                        PPMMethodNames.sendCommand + ", but got " + pof.getPPMMethod());
            }
        }
        
        // The same setting and call are made a second time, and the fault must be raised again in
        // the same form.
        PPMESClientFactory.setImplementation("bad.impl");
        try {
            sendCmd.sendCommand(handle, userList, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            if(!PPMMethodNames.sendCommand.equals(pof.getPPMMethod())) {
                fail("Wrong MethodName in PPMOperationFault, should be " + 
                        PPMMethodNames.sendCommand + ", but got " + pof.getPPMMethod());
            }
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.sendCommandAll method
     * with all valid values.
     */
    public void testSendCommandAll() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        // sendCommandAll takes no user list; an empty caller handle is expected to pass for every
        // command and code pair.
        String handle = "";
        String[] validEventCommands = new String[0];
        validEventCommands = (String[])PPMConstants.getEventCommands().toArray(validEventCommands);
        Integer[] validEventCodes = new Integer[0];
        validEventCodes = (Integer[])PPMConstants.getEventCodes().toArray(validEventCodes);
        prepareEventServer();
        prepareMaintenance();
        for(int i=0; i<validEventCommands.length; i++) {
            cmd.setCmd(validEventCommands[i]);
            for(int j=0; j<validEventCodes.length; j++) {
                cmd.setEventcode(validEventCodes[j]);
                try {
                    sendCmd.sendCommandAll(handle, cmd);
                } catch(Exception e) {
                    // The stack trace is printed before failing because fail reports only its
                    // message and discards the caught exception.
                    e.printStackTrace();
                    fail("sendCommand failed for valid EndptCmd");
                }
            }
        }
    }

    /**
     * This test will attempt to call the PPMSendCommand.sendCommandAll method.
     * It will test for the following cases:
     *  1-reload command with eventcode of 1 <- SHOULD RELOAD CACHE
     *  2-reload command with eventcode of 0 <- SHOULD NOT RELOAD CACHE
     *  3-other commands (Reboot) with eventcode of 1 <- SHOULD NOT RELOAD CACHE
     */
    public void testSendCommandAll_Reload() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        String handle = "";
        // The DAO mocks are registered even though sendCommandAll takes no users; on this path the
        // tests read only getReloadCache and never the button flag.
        DAOFactory factory = DAOFactory.newInstance();
        factory.setImplementation("ContactDAO", contactImpl);
        factory.setImplementation("PublicAddressDAO", publicAddressImpl);
        prepareMaintenance();
        prepareEventServer();
        /* test ReloadProfile command with eventcode of 1 */
        try {
            cmd.setCmd("ReloadProfile");
            cmd.setEventcode(1);
            sendCmd.sendCommandAll(handle, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        // Case 1: ReloadProfile with code 1 must set the cache flag.
        if(!MockMaintenance.getReloadCache()) {
            fail("Should have reloaded both caches");
        }


        /* test ReloadProfile command with eventcode of 0*/
        MockMaintenance.reset();
        // Case 2: the flags were cleared just above; code 0 must leave the cache untouched.
        try {
            cmd.setCmd("ReloadProfile");
            cmd.setEventcode(0);
            sendCmd.sendCommandAll(handle, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(MockMaintenance.getReloadCache()) {
            fail("Should NOT have reloaded the CM cache");
        }

        /* test other command (Reboot) with a valid eventcode */
        MockMaintenance.reset();
        // Case 3: Reboot with code 1 reloads nothing, matching the sendCommand rule that
        // ReloadProfile and code 1 are both required.
        try {
            cmd.setCmd("Reboot");
            cmd.setEventcode(1);
            sendCmd.sendCommandAll(handle, cmd);
        } catch(Exception e) {
            fail("sendCommand failed for valid EndptCmd");
        }
        if(MockMaintenance.getReloadCache()) {
            fail("Should NOT have reloaded the CM cache");
        }

    }

    /**
     * This test will cover the PPMSendCommand.sendCommandAll method
     * for the case of a bad return code from the Event Server.
     */
    public void testSendCommandAll_ESRequestFails() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReportStatus");
        cmd.setEventcode(4);
        String handle = "";
        prepareEventServer();
        // With the static return code at -1, sendCommandAll must fail with ServiceError tagged
        // with the sendCommandAll method rather than sendCommand.
        MockPPMESClient.setReturnCode(-1);
        try {
            sendCmd.sendCommandAll(handle, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            if(!pof.getPPMMethod().equals(PPMMethodNames.sendCommandAll)) {
                fail("Wrong MethodName in PPMOperationFault, should be " + 
                        PPMMethodNames.sendCommandAll + ", but got " + pof.getPPMMethod());
            }
        } finally {
            // Restored in finally for the same reason as in testSendCommand_ESRequestFails, since
            // the return code is shared by every test in the run.
            MockPPMESClient.setReturnCode(0);
        }
    }

    /**
     * This test will cover the PPMSendCommand.sendCommandAll method for
     * sending bad values to the factory for creating the 
     * PPMESClient implementation
     */
    public void testSendCommandAll_BadPPMESClientImpl() {
        PPMSendCommand sendCmd = new PPMSendCommand();
        EndptCmd cmd = new EndptCmd();
        cmd.setCmd("ReportStatus");
        cmd.setEventcode(4);
        String handle = "";
        // As in the sendCommand variant, the unresolvable class name must surface as ServiceError,
        // here tagged with sendCommandAll; the setting stays in the factory afterwards.
        PPMESClientFactory.setImplementation("bad.impl");
        try {
            sendCmd.sendCommandAll(handle, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " + 
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            if(!PPMMethodNames.sendCommandAll.equals(pof.getPPMMethod())) {
                fail("Wrong MethodName in PPMOperationFault, should be " + 
                        PPMMethodNames.sendCommandAll + ", but got " + pof.getPPMMethod());
            }
        }
        // The same call is repeated with the same setting and must fault in the same way.
        PPMESClientFactory.setImplementation("bad.impl");
        try {
            sendCmd.sendCommandAll(handle, cmd);
            fail("Event Server failure should throw a PPMOperationFault");
        } catch(PPMOperationFault pof) {
            if(!pof.getFault().equals(PPMFaultCodes.ServiceError)) {
                fail("Wrong Fault in PPMOperationFault, should be " +
                        PPMFaultCodes.ServiceError + ", but got " + pof.getFault());
            }
            if(!PPMMethodNames.sendCommandAll.equals(pof.getPPMMethod())) {
                fail("Wrong MethodName in PPMOperationFault, should be " +
                        PPMMethodNames.sendCommandAll + ", but got " + pof.getPPMMethod());
            }
        }
    }
    
    /******************** Private Methods ****************************/
    private void prepareEventServer() {
        // Every test that sends through the mock client calls this first, since the
        // BadPPMESClientImpl tests leave an unusable class name in the factory.
        PPMESClientFactory.setImplementation("com.jaltatia.ccs.ppm.ppmeventserver.test.MockPPMESClient");
    }
    
    private void prepareMaintenance() {
        // Setting the maintenance class and then clearing the mock's flags gives each test that
        // checks reload flags a clean starting state.
        PPMUtils.setPPMMaintenance("com.jaltatia.ccs.ppm.core.test.MockMaintenance");
        MockMaintenance.reset();
    }

    private void prepareLogging() {
        // In log4j's hierarchy, loggers below com.jaltatia.ccs.ppm that set no level of their own
        // inherit this DEBUG level too.
        Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
        Level newLevel = Level.toLevel("DEBUG");
        logger.setLevel(newLevel);
    }

    private void prepareAuthPolicy() {
        // The shared policy instance is initialized before every test, ahead of any validation or
        // send.
        PPMPolicy pol = PPMPolicy.getInstance();
        pol.init(true);
    }
    
    /******************** Test Suite Stuff ***************************/
    public static Test suite() {
        // Builds the suite by reflection from the public test methods of this class.
        return new TestSuite(TestPPMSendCommand.class);
    }

    public static void main(String[] args) {
        // Lets the class run from the command line with JUnit's text runner, which prints the
        // results to standard output.
        TestRunner.run(suite());
    }

    /** 
     * Exposes the internal PPMSendCommand.validateEndpointCommand
     * and PPMSendCommand.reloadButtonCache methods
     */
    public class MockSendCommand extends PPMSendCommand  {
        /**
         * The method argument is accepted to match how the tests call it, but it is not passed on;
         * only user and cmd reach reloadButtonCache.
         */
        public void reload( String user, EndptCmd cmd, PPMMethodNames method ) 
                        throws PPMOperationFault {
            reloadButtonCache( user, cmd );
        }

        /**
         * As with reload, the method name is dropped, so validation depends only on cmd and a null
         * cmd goes straight through to validateEndpointCommand.
         */
        public void validate( EndptCmd cmd, PPMMethodNames method ) 
                        throws PPMOperationFault {
            validateEndpointCommand( cmd );
        }
    }
    
}
