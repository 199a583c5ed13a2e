package com.jaltatia.ccs.stubs.ses;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Stand-in for the master admin web service (MAWS) that PPM asks for the home of a user who is not
 * at home, tells of password changes and searches for contacts; that server cannot be had. An Axis
 * RPC/encoded service (maws.wsdd, served over https) in the namespace
 * http://xml.jaltatia.com/service/sip/MasterAdminService/092004 over the user list of
 * maws-users.txt (beside this class), with the operations PPM calls: getHomeServer,
 * changePassword, searchContactCount and searchContact. Every request must carry the HTTP Basic
 * credentials named on the list's "auth" line (PPM sends system_parameters ccs HomeUsername and
 * HomePassword); others get the fault NotAllowed. An unknown user gets the fault InvalidUser.
 */
public class MawsStandIn {

    static final String NS = "http://xml.jaltatia.com/service/sip/MasterAdminService/092004";
    /** Engine option holding the Users. */
    static final String USERS = "ses.mawsUsers";

    /**
     * The home of a user: PPM server, SIP server, SIP domain and the tcp, tls and udp ports (0 for
     * a transport the home lacks). The cookie is the Authorization header the user gave PPM.
     */
    public void getHomeServer(String uri, String cookie, StringHolder rsburi, StringHolder ccsAddress,
            StringHolder cookie2, IntHolder ccsPort, IntHolder preallocationPercentage, IntHolder retCode) throws AxisFault {
        String[] u = users().find(uri);
        rsburi.value = u[1];
        ccsAddress.value = u[2];
        cookie2.value = u[3];
        ccsPort.value = Integer.parseInt(u[4]);
        preallocationPercentage.value = Integer.parseInt(u[5]);
        retCode.value = Integer.parseInt(u[6]);
    }

    /**
     * Records a user's new password. PPM sends the handle as newPassword and the new password, as
     * it stores it, as oldPassword.
     */
    public String changePassword(String newPassword, String oldPassword) throws AxisFault {
        Users users = users();
        synchronized (users) {
            users.find(newPassword)[17] = oldPassword;
        }
        return "Success";
    }

    public int searchContactCount(Criteria filter) throws AxisFault {
        return users().search(filter).size();
    }

    /**
     * Matching users from offset on, at most maxCount, as SearchIndex=<n>|PrimaryHandle=...|
     * records numbered from 0; null when none match.
     */
    public String searchContact(Criteria filter, int offset, int maxCount) throws AxisFault {
        List found = users().search(filter);
        String[] names = {"PrimaryHandle", "FirstName", "LastName", "Address1", "Address2", "City", "Country", "State", "Zip", "OfficeLocation"};
        StringBuilder b = new StringBuilder();
        for (int i = offset; i < found.size() && i < offset + maxCount; i++) {
            String[] u = (String[]) found.get(i);
            b.append("SearchIndex=").append(i - offset).append('|');
            for (int f = 0; f < names.length; f++) {
                b.append(names[f]).append('=').append(u[f == 0 ? 0 : f + 6]).append('|');
            }
            for (String alternate : u[16].split(",")) {
                if (alternate.length() > 0) {
                    b.append("AlternateAddresses=").append(alternate).append('|');
                }
            }
        }
        return b.length() == 0 ? null : b.toString();
    }

    /**
     * A bean's type description whose elements are its fields' names capitalised.
     */
    static TypeDesc typeDesc(Class bean, String namespace, String type, String[] fields) {
        TypeDesc desc = new TypeDesc(bean);
        desc.setXmlType(new QName(namespace, type));
        for (String field : fields) {
            ElementDesc element = new ElementDesc();
            element.setFieldName(field);
            element.setXmlName(new QName("", Character.toUpperCase(field.charAt(0)) + field.substring(1)));
            element.setNillable(true);
            desc.addFieldDesc(element);
        }
        return desc;
    }

    private static Users users() throws AxisFault {
        MessageContext mc = MessageContext.getCurrentContext();
        Users users = (Users) mc.getAxisEngine().getOption(USERS);
        users.checkCaller(mc.getStrProp(HTTPConstants.HEADER_AUTHORIZATION));
        return users;
    }

    /**
     * What a search asks for; unset fields match anything, '*' in a value matches any text, and
     * letters match in either case.
     */
    public static class Criteria implements java.io.Serializable {
        private String[] values = new String[10];
        private static final TypeDesc typeDesc = typeDesc(Criteria.class, NS, "SearchCriteria",
            new String[] {"primaryHandle", "firstName", "lastName", "address1", "address2", "city", "country", "state", "zip", "officeLocation"});

        /** The fields travel under capitalised names (PrimaryHandle, ...). */
        public static TypeDesc getTypeDesc() {
            return typeDesc;
        }

        private String get(int i) {
            return values[i];
        }

        private void set(int i, String value) {
            values[i] = value;
        }

        public String getPrimaryHandle() { return get(0); }
        public void setPrimaryHandle(String v) { set(0, v); }
        public String getFirstName() { return get(1); }
        public void setFirstName(String v) { set(1, v); }
        public String getLastName() { return get(2); }
        public void setLastName(String v) { set(2, v); }
        public String getAddress1() { return get(3); }
        public void setAddress1(String v) { set(3, v); }
        public String getAddress2() { return get(4); }
        public void setAddress2(String v) { set(4, v); }
        public String getCity() { return get(5); }
        public void setCity(String v) { set(5, v); }
        public String getCountry() { return get(6); }
        public void setCountry(String v) { set(6, v); }
        public String getState() { return get(7); }
        public void setState(String v) { set(7, v); }
        public String getZip() { return get(8); }
        public void setZip(String v) { set(8, v); }
        public String getOfficeLocation() { return get(9); }
        public void setOfficeLocation(String v) { set(9, v); }
    }

    /**
     * The user list: the caller's credentials and one row per user, the columns of
     * maws-users.txt plus the password last recorded (column 17).
     */
    static class Users {
        private String caller;
        private final List rows = new ArrayList();

        Users(InputStream in) throws IOException {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("auth ")) {
                    String[] w = line.split("\\s+");
                    caller = w[1] + ":" + w[2];
                    continue;
                }
                String[] row = new String[18];
                String[] cols = line.split("\\|", -1);
                System.arraycopy(cols, 0, row, 0, cols.length);
                rows.add(row);
            }
        }

        void checkCaller(String authorization) throws AxisFault {
            String given = null;
            if (authorization != null && authorization.startsWith("Basic ")) {
                given = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            }
            if (!caller.equals(given)) {
                throw new AxisFault("Client.NotAllowed", "NotAllowed: credentials refused", null, null);
            }
        }

        String[] find(String handle) throws AxisFault {
            for (Object row : rows) {
                if (((String[]) row)[0].equals(handle)) {
                    return (String[]) row;
                }
            }
            throw new AxisFault("Client.InvalidUser", "InvalidUser: " + handle, null, null);
        }

        List search(Criteria filter) {
            List found = new ArrayList();
            for (Object o : rows) {
                String[] row = (String[]) o;
                boolean match = true;
                for (int f = 0; f < 10 && match; f++) {
                    String want = filter.get(f);
                    if (want != null && want.length() > 0) {
                        String regex = "\\Q" + want.replace("*", "\\E.*\\Q") + "\\E";
                        match = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(row[f == 0 ? 0 : f + 6]).matches();
                    }
                }
                if (match) {
                    found.add(row);
                }
            }
            return found;
        }
    }
}
