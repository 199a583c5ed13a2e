package com.jaltatia.ccs.stubs.ses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.axis.AxisFault;

/**
 * Switch data of the SMS stand-in (see SmsStandIn): the switches it reaches, each with the OSSI
 * login and password it accepts, and the tables it answers from: system items (software version,
 * system features), stations with their fields, station aliases, the IP network map, network
 * regions and their locations, the default region of each SIP proxy, feature access codes, the
 * dial plan analysis, AAR and ARS analysis and the locations' ARS access codes. The data file
 * (sms-switches.txt beside this class) has one entry per line; its comments give the forms. Answers
 * are '|'-separated Name=value items in the form the OSSI queries give them. Sessions opened by a
 * login are kept until released.
 */
public class SwitchData {

    private final Map switches = new LinkedHashMap();
    private final Map sessions = new ConcurrentHashMap();
    private final AtomicInteger sessionCount = new AtomicInteger();

    /** One switch: its login and tables. Rows are String[] in the order of the data file. */
    static class Switch {
        String login;
        String password;
        final Map system = new LinkedHashMap();       // item name -> value
        final Map stations = new LinkedHashMap();     // extension -> Map(item name -> value)
        final List aliases = new ArrayList();         // {alias, supported type}
        final List netmap = new ArrayList();          // {from ip, to ip, region}
        final Map regions = new HashMap();            // region -> location ("" for none)
        final Map defaultRegions = new HashMap();     // proxy ip -> region
        final Map facs = new LinkedHashMap();         // feature index -> access code
        final List dialplan = new ArrayList();        // {dialed string, total length, call type}
        final List aar = new ArrayList();             // {dialed string, min, max}
        final List ars = new ArrayList();             // {location or "all", dialed string, min, max}
        final Map locationFacs = new LinkedHashMap(); // location -> ARS access code
    }

    public SwitchData(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Switch sw = null;
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+");
            String kind = w[0];
            if (kind.equals("switch")) {
                sw = new Switch();
                sw.login = w[2];
                sw.password = w[3];
                switches.put(w[1], sw);
            } else if (kind.equals("system")) {
                put(sw.system, line.split("\\s+", 2)[1]);
            } else if (kind.equals("station")) {
                Map fields = (Map) sw.stations.get(w[1]);
                if (fields == null) {
                    fields = new LinkedHashMap();
                    sw.stations.put(w[1], fields);
                }
                put(fields, line.split("\\s+", 3)[2]);
            } else if (kind.equals("alias")) {
                sw.aliases.add(new String[] {w[1], w[2]});
            } else if (kind.equals("netmap")) {
                sw.netmap.add(new String[] {w[1], w[2], w[3]});
            } else if (kind.equals("region")) {
                sw.regions.put(w[1], w.length > 2 ? w[2] : "");
            } else if (kind.equals("default-region")) {
                sw.defaultRegions.put(w[1], w[2]);
            } else if (kind.equals("fac")) {
                sw.facs.put(w[1], w[2]);
            } else if (kind.equals("dialplan")) {
                sw.dialplan.add(new String[] {w[1], w[2], w[3]});
            } else if (kind.equals("aar")) {
                sw.aar.add(new String[] {w[1], w[2], w[3]});
            } else if (kind.equals("ars")) {
                sw.ars.add(new String[] {w[1], w[2], w[3], w[4]});
            } else if (kind.equals("location")) {
                sw.locationFacs.put(w[1], w[2]);
            } else {
                throw new IOException("unknown entry: " + line);
            }
        }
    }

    private static void put(Map items, String item) {
        int eq = item.indexOf('=');
        items.put(item.substring(0, eq), item.substring(eq + 1));
    }

    // ------------------------------------------------------------------ sessions and login

    /**
     * The switch of an open session, or null when the id names none.
     */
    Switch session(String id) {
        return (id == null) ? null : (Switch) sessions.get(id);
    }

    /**
     * Logs in with the HTTP Basic credentials PPM sends: the user is
     * login@switch:port;ProxyOptions=...;OSSI_ResponseTimeout=n, so the password is what follows
     * the ':' after the timeout. Opens a session and returns its id.
     */
    String login(String authorization) throws AxisFault {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new AxisFault("Client.Login", "OSSI login: Authentication Failure (no credentials)", null, null);
        }
        String user = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int at = user.indexOf('@');
        int timeout = user.indexOf(";OSSI_ResponseTimeout=");
        int colon = (timeout < 0) ? -1 : user.indexOf(':', timeout);
        if (at < 0 || colon < 0) {
            throw new AxisFault("Client.Login", "OSSI login: Authentication Failure (malformed user)", null, null);
        }
        String login = user.substring(0, at);
        String address = user.substring(at + 1, user.indexOf(':', at));
        String password = user.substring(colon + 1);
        Switch sw = (Switch) switches.get(address);
        if (sw == null) {
            throw new AxisFault("Server.Connect", "no connection to switch " + address, null, null);
        }
        if (!sw.login.equals(login) || !sw.password.equals(password)) {
            throw new AxisFault("Client.Login", "OSSI login: Authentication Failure for " + login + "@" + address, null, null);
        }
        String id = "sms-" + sessionCount.incrementAndGet();
        sessions.put(id, sw);
        return id;
    }

    void release(String id) {
        if (id != null) {
            sessions.remove(id);
        }
    }

    // ------------------------------------------------------------------ queries

    /**
     * The answer of one switch to one request: result code 0 and the data, or 1 and a message.
     */
    static SmsStandIn.Result answer(Switch sw, String model, String qualifier, String fields) {
        String data;
        if (model.equals("SoftwareVersion") || model.equals("SystemFeatures")) {
            data = select(sw.system, fields);
        } else if (model.equals("Station")) {
            Map station = (Map) sw.stations.get(qualifier);
            if (station == null) {
                return result(1, "station " + qualifier + " does not exist", null);
            }
            data = select(station, fields);
        } else if (model.equals("AliasStation")) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < sw.aliases.size(); i++) {
                String[] a = (String[]) sw.aliases.get(i);
                item(b, "Alias[" + (i + 1) + "]", a[0]);
                item(b, "Supported_Type[" + (i + 1) + "]", a[1]);
            }
            data = b.toString();
        } else if (model.equals("IPNetworkMap")) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < sw.netmap.size(); i++) {
                String[] row = (String[]) sw.netmap.get(i);
                octets(b, "FromIPAddress", i + 1, row[0]);
                octets(b, "ToIPAddress", i + 1, row[1]);
                item(b, "Region[" + (i + 1) + "]", row[2]);
            }
            data = b.toString();
        } else if (model.equals("IPNetworkRegion")) {
            String location = (String) sw.regions.get(qualifier);
            if (location == null) {
                return result(1, "region " + qualifier + " is not administered", null);
            }
            data = "Location=" + location;
        } else if (model.equals("DefaultRegion")) {
            // qualifier: <proxy address>@<SIP domain>
            String proxy = (qualifier == null) ? "" : qualifier.substring(0, Math.max(0, qualifier.indexOf('@')));
            String region = (String) sw.defaultRegions.get(proxy);
            if (region == null) {
                return result(1, "no signaling group for " + qualifier, null);
            }
            String location = (String) sw.regions.get(region);
            data = "Region=" + region + "|Location=" + (location == null ? "" : location);
        } else if (model.equals("FeatureAccessCodes")) {
            StringBuilder b = new StringBuilder();
            for (Object k : sw.facs.keySet()) {
                item(b, "AccessCode[" + k + "]", (String) sw.facs.get(k));
            }
            data = b.toString();
        } else if (model.equals("DialPlan")) {
            StringBuilder b = new StringBuilder();
            for (int n = 1; n <= sw.dialplan.size(); n++) {
                String[] row = (String[]) sw.dialplan.get(n - 1);
                // the table comes in pages of 120 rows; page k > 0 is named Dialed_String<k>[i]
                String page = (n / 120 == 0) ? "" : String.valueOf(n / 120);
                String index = "[" + (n % 120) + "]";
                item(b, "Dialed_String" + page + index, row[0]);
                item(b, "Total_Length" + page + index, row[1]);
                item(b, "Call_Type" + page + index, row[2]);
            }
            data = b.toString();
        } else if (model.equals("AARAnalysis")) {
            data = analysis(sw.aar, 0, null);
        } else if (model.equals("ARSAnalysis")) {
            // qualifier "" lists the entries for all locations, "location\t<n>" adds those of n
            String location = (qualifier == null || qualifier.length() == 0) ? null : qualifier.substring(qualifier.indexOf('\t') + 1);
            data = analysis(sw.ars, 1, location);
        } else if (model.equals("Locations")) {
            StringBuilder b = new StringBuilder();
            for (Object k : sw.locationFacs.keySet()) {
                item(b, "ARS_FAC[" + k + "]", (String) sw.locationFacs.get(k));
            }
            data = b.toString();
        } else {
            return result(1, "model " + model + " is not supported", null);
        }
        return result(0, "", data);
    }

    private static SmsStandIn.Result result(int code, String message, String data) {
        SmsStandIn.Result r = new SmsStandIn.Result();
        r.setResult_code(code);
        r.setMessage_text(message);
        r.setResult_data(data);
        return r;
    }

    /**
     * The items named in fields ("*" for all, else names separated by '|'), in stored order.
     */
    private static String select(Map items, String fields) {
        List wanted = (fields == null || fields.equals("*")) ? null : Arrays.asList(fields.split("\\|"));
        StringBuilder b = new StringBuilder();
        for (Object k : items.keySet()) {
            String name = (String) k;
            int bracket = name.indexOf('[');
            if (wanted == null || wanted.contains(bracket < 0 ? name : name.substring(0, bracket))) {
                item(b, name, (String) items.get(k));
            }
        }
        return b.toString();
    }

    /**
     * Rows of an AAR or ARS analysis, numbered from 0; skip leading columns name the location.
     */
    private static String analysis(List rows, int skip, String location) {
        StringBuilder b = new StringBuilder();
        int i = 0;
        for (Object o : rows) {
            String[] row = (String[]) o;
            if (skip > 0 && !row[0].equals("all") && !row[0].equals(location)) {
                continue;
            }
            item(b, "Dialed_String[" + i + "]", row[skip]);
            item(b, "Total_min[" + i + "]", row[skip + 1]);
            item(b, "Total_max[" + i + "]", row[skip + 2]);
            i++;
        }
        return b.toString();
    }

    private static void octets(StringBuilder b, String name, int row, String address) {
        String[] o = address.split("\\.");
        for (int i = 0; i < 4; i++) {
            item(b, name + (i + 1) + "[" + row + "]", o[i]);
        }
    }

    private static void item(StringBuilder b, String name, String value) {
        if (b.length() > 0) {
            b.append('|');
        }
        b.append(name).append('=').append(value);
    }
}
