package com.jaltatia.ccs.stubs.ses;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.description.TypeDesc;
import org.apache.commons.logging.Log;

/**
 * Stand-in for the event server's profile port, through which PPM has commands sent to endpoints
 * and tells of presence and database changes; that server cannot be had. An Axis RPC/encoded
 * service (event-server.wsdd, port 4080, path "/", dispatched on the body namespace
 * http://xml.jaltatia.com/service/sip/Event-Service/092004) with the operations PPM calls. Each
 * logs what it was told and answers 0; a command other than ReloadProfile, Reboot or ReportStatus
 * with an event code 0..5, or a sendCommand without targets, is refused with 1.
 */
public class EventServerStandIn {

    private static Log log = LogFactory.getLog(EventServerStandIn.class.getName());
    private static final List COMMANDS = Arrays.asList(new String[] {"ReloadProfile", "Reboot", "ReportStatus"});

    public int sendCommandAll(Command command) {
        return send("all endpoints", command);
    }

    public int sendCommand(String[] targets, Command command) {
        if (targets == null || targets.length == 0) {
            log.warn("event server: sendCommand without targets refused");
            return 1;
        }
        return send(Arrays.asList(targets).toString(), command);
    }

    private int send(String targets, Command command) {
        if (command == null || !COMMANDS.contains(command.getCommand()) || command.getArg() < 0 || command.getArg() > 5) {
            log.warn("event server: unknown command refused for " + targets);
            return 1;
        }
        log.info("event server: " + command.getCommand() + "(" + command.getArg() + ") sent to " + targets);
        return 0;
    }

    public int presenceListUpdate(String User) {
        log.info("event server: contact list of " + User + " changed");
        return 0;
    }

    public int presenceAuthorizationUpdate(String User) {
        log.info("event server: permissions of " + User + " changed");
        return 0;
    }

    public int DBUpdateNotification(String Table, Property action) {
        log.info("event server: " + action + " data of " + Table + " changed");
        return 0;
    }

    /**
     * A command for endpoints and its event code.
     */
    public static class Command implements java.io.Serializable {
        private String command;
        private int arg;
        private static final TypeDesc typeDesc = MawsStandIn.typeDesc(Command.class,
            "http://xml.jaltatia.com/service/sip/Event-Service/092004", "EndpointCommand", new String[] {"command", "arg"});

        /** The fields travel as Command and Arg. */
        public static TypeDesc getTypeDesc() {
            return typeDesc;
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public int getArg() {
            return arg;
        }

        public void setArg(int arg) {
            this.arg = arg;
        }
    }

    /**
     * What kind of data a DBUpdateNotification is about.
     */
    public static class Property implements java.io.Serializable {
        private static final HashMap values = new HashMap();
        public static final Property Contact = new Property("Contact");
        private final String value;

        private Property(String value) {
            this.value = value;
            values.put(value, this);
        }

        public String getValue() {
            return value;
        }

        public static Property fromString(String value) {
            Property p = (Property) values.get(value);
            if (p == null) {
                throw new IllegalArgumentException(value);
            }
            return p;
        }

        public String toString() {
            return value;
        }
    }
}
