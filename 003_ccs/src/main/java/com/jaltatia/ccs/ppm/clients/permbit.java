/*
 * Exercises the presence permission operations of a PPM web service against one handle, taken from
 * the first command-line argument, in a single scripted pass. It reads the ACL and default policy,
 * authorizes one address and blocks another, then rereads the ACL expecting two more entries. It
 * lists watchers, removes both addresses, flips the default policy and rereads the ACL expecting
 * the original length. The first read feeds the later steps: its entry count is the baseline for
 * both length checks, and its policy decides the new one. Each step catches its own service fault
 * so later steps still run, and faults and null replies are tallied into the exit status.
 */
package com.jaltatia.ccs.ppm.clients;

import com.jaltatia.ccs.ppm.AccessEntry;
import com.jaltatia.ccs.ppm.ListPermissionInfo;
import com.jaltatia.ccs.ppm.PPM;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.PPMResponse;
import com.jaltatia.ccs.ppm.PPMService;
import com.jaltatia.ccs.ppm.PPMServiceLocator;
import com.jaltatia.ccs.ppm.PermissionArea;
import com.jaltatia.ccs.ppm.PermissionsType;
import com.jaltatia.ccs.ppm.WatcherListInfo;

import java.io.File;
import java.net.URL;

import org.apache.axis.utils.Options;

public class permbit {

    /**
     * Counts replies that arrived as null instead of data, kept apart from faults; any nonzero
     * value makes the process exit with status 1.
     */
    static int nullData = 0;

    /**
     * This does a compete add/remove/get test for ACL. The user is specified
     * on the command line, and it causes a variety of permission handling calls
     * to be made.
     */
    public static void main(String[] args) throws Exception {
        // Axis Options parses the -u, -w, -h, -p and -z flags, but the handle is read straight
        // from args[0], so it must be the first argument.
        Options   opts = new Options(args);

        // With no arguments only the usage text is printed, no service call is made and main
        // returns normally.
        if (args.length < 1) {
            System.out.println("\nusage: bit handle -u user -w password -h host [-p port] [-z]");
            System.out.println("    Handle & user are probably the same, unless you are trying something clever.");
            System.out.println("    Use -z for HTTPS transport.");
            System.out.println("    If you omit the port, the program will probably pick the correct port.\n    Otherwise, use 80 for HTTP, 443 for HTTPS.");
            System.out.println("\nexample: bit tester -u tester -w password -h sipproxy.example -z");

        }
        else {
            System.out.println("You must set sendXsiTypes = true in server-config.wsdd on\nthe server for this to work.");

            PPMService ppmService = new PPMServiceLocator();
            // The locator's built-in address is the fallback that the service URL is built from
            // when the host, port or path flags are omitted.
            opts.setDefaultURL(ppmService.getPPMAddress());

            String spec;
            // HTTPS mode picks a trust store file, registers it with the JVM and switches the URL
            // scheme, all before the URL and stub are created.
            if (opts.isFlagSet('z') > 0) {
                String keystore = "/usr/impress/sip-server/etc/client.keystore";
                boolean defaultKeystore = true;

                // make a best-effort to find a local keystore, else keep the default
                String localDir = System.getProperty("user.dir");
                // Two locations relative to the working directory are tried; if neither one
                // applies, the fixed default path stays in place.
                File keyfile = null;
                try {
                    keyfile = new File("./conf/client.keystore");
                    // A keystore under ./conf wins, and its absolute path is built from user.dir;
                    // for example, working directory /opt/x gives /opt/x/conf/client.keystore.
                    if (keyfile.exists()) {
                        keystore = localDir + "/conf/client.keystore";
                    } else {
                        // Throwing here jumps into the catch block, which serves as the fallback
                        // search in the parent directory.
                        throw new Exception();
                    }
                }
                catch (Exception e) {
                    try {
                        keyfile = new File("../conf/client.keystore");
                        if (keyfile.exists()) {
                            // The parent-directory file is used only when the working directory
                            // contains /ppm/classes. For example, /work/ppm/classes gives index 5,
                            // substring(0, 9) is /work/ppm, and the result is
                            // /work/ppm/conf/client.keystore; without that segment the default
                            // stays.
                            int pathIndex = localDir.indexOf("/ppm/classes");
                            if (pathIndex >= 0) {
                                // keep the path up to and including "/ppm"
                                keystore = localDir.substring(0, pathIndex+4) + "/conf/client.keystore";
                            }
                        }
                    }
                    catch (Exception e2) {
                    }
                }

                // verify that the file actually exists
                if (defaultKeystore) {
                    // Whatever path was chosen is checked before use, and a missing file or an
                    // error while checking ends the process with status 1 before any service call.
                    try {
                        File testFile = new File(keystore);
                        if (!testFile.exists()) {
                            System.out.println("default keystore file " + keystore + " does not exist");
                            System.exit(1);
                        }
                    }
                    catch (Exception e) {
                        System.out.println("fault accessing keystore file " + keystore + ": " + e);
                        System.exit(1);
                    }
                }
                System.out.println("keystore file = " + keystore);
                // Makes the chosen keystore the JVM-wide trust store used to verify the server
                // certificate on HTTPS connections.
                System.setProperty("javax.net.ssl.trustStore", keystore);
                // Directs java.net.URL to look up protocol handlers, including the one for https,
                // in the listed package.
                System.setProperty("java.protocol.handler.pkgs", "com.sun.net.ssl.internal.www.protocol");
                spec = opts.getURL();
                spec = spec.replaceFirst("http","https");
            }
            else {
                spec = opts.getURL();
            }

            URL serviceURL = new URL(spec);

            // Every later call goes through this one stub, so the credentials set on it below
            // apply to all of them.
            PPM mp = ppmService.getPPM(serviceURL);

            // add authentication information to the message
            ((org.apache.axis.client.Stub)mp).setPassword(opts.getPassword());
            ((org.apache.axis.client.Stub)mp).setUsername(opts.getUser());

            // Counts service faults from every step; together with nullData it decides the exit
            // status.
            int numErrors = 0;
            int clSize = 0;

            // this is used for all the results
            PPMResponse resp = null;

            // get length of ACL
            int acllen = 0;

            // remember the type so the default policy can be toggled later
            PermissionsType origType = null;

            System.out.println("getting permissions");
            try {
                ListPermissionInfo perm = mp.getPermissionsType(args[0], PermissionArea.presence);
                if (perm == null) {
                    System.out.println("    null permissions info");
                    nullData++;
                }
                else {
                    // Saved for the policy toggle near the end; it stays null if this read faults
                    // or returns nothing.
                    origType = perm.getDefaultPolicy();
                    System.out.println("    " + "default policy = " + origType.toString());
                    // Becomes the baseline for both later length checks; if this read fails it
                    // stays 0, so those checks then expect 2 and 0.
                    int nump = perm.getNoOfElements();
                    acllen = nump;
                    System.out.println("    " + "number of entries in ACL: " + nump);
                    AccessEntry []acl = perm.getAccessControlList();
                    // Iterates up to the reported element count rather than the array length, so
                    // the two are expected to agree.
                    for (int j=0; j<nump; j++) {
                        System.out.println("    " + acl[j].getAddress() + ":" + acl[j].getAction().toString());
                    }
                }
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("adding user to allowed list");
            try {
                // Success is judged only by the absence of a fault; the returned response is kept
                // in resp but never inspected.
                resp = mp.authorizeUser(args[0], "testera@corp.example", PermissionArea.presence);
                System.out.println("    user added to allowed list");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("adding user to blocked list");
            try {
                // After this step the ACL should hold one allowed and one blocked entry more than
                // at the start.
                resp = mp.blockUser(args[0], "testerb@corp.example", PermissionArea.presence);
                System.out.println("    user added to blocked list");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("checking ACL after additions...");
            try {
                ListPermissionInfo perm = mp.getPermissionsType(args[0], PermissionArea.presence);
                if (perm == null) {
                    System.out.println("    null permissions info");
                    nullData++;
                }
                else {
                    int nump = perm.getNoOfElements();
                    // Both additions should appear, so a baseline of 3 entries expects 5; a
                    // mismatch is only printed and does not count toward the exit status.
                    if (nump != (acllen + 2)) {
                        System.out.println("ACL length not expected: " + nump);
                    }
                    System.out.println("    ACL after adds:");
                    AccessEntry []acl = perm.getAccessControlList();
                    for (int j=0; j<nump; j++) {
                        System.out.println("      " + acl[j].getAddress() + ":" + acl[j].getAction().toString());
                    }
                }
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }


            System.out.println("getting watchers");
            try {
                // Watchers are fetched for the handle alone, with no permission area, and this
                // step does not depend on the ACL changes.
                WatcherListInfo wl = mp.getWatchers(args[0]);
                if (wl == null) {
                    System.out.println("    null watcher list");
                    nullData++;
                }
                else {
                    int numw = wl.getNoOfElements();
                    System.out.println("    " + "number of watchers: " + numw);
                    String [] watchers = wl.getWatchers();
                    for (int j=0; j<numw; j++) {
                        System.out.println("    " + watchers[j]);
                    }

                }
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("removing user from allowed list");
            try {
                // One removal call serves both lists; the entry is identified only by handle,
                // address and area.
                resp = mp.removeUserFromList(args[0], "testera@corp.example", PermissionArea.presence);
                System.out.println("    user removed from allowed list");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("removing user from blocked list");
            try {
                resp = mp.removeUserFromList(args[0], "testerb@corp.example", PermissionArea.presence);
                System.out.println("    user removed from blocked list");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("Changing default policy.");
            try {
                PermissionsType newType = null;
                // AllowAll becomes BlockAll, and anything else, including null when the first read
                // failed, becomes AllowAll. The changed policy is left in place when the program
                // exits, so a later run flips it again.
                if (origType == PermissionsType.AllowAll) {
                    newType = PermissionsType.BlockAll;
                }
                else {
                    newType = PermissionsType.AllowAll;
                }
                resp = mp.setPermissionsType(args[0], newType, PermissionArea.presence);
                System.out.println("    default policy changed");
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }

            System.out.println("checking ACL after removals...");
            try {
                ListPermissionInfo perm = mp.getPermissionsType(args[0], PermissionArea.presence);
                if (perm == null) {
                    System.out.println("    null permissions info");
                    nullData++;
                }
                else {
                    System.out.println("    " + "default policy = " + perm.getDefaultPolicy().toString());
                    int nump = perm.getNoOfElements();
                    // Both added entries were removed, so the length should match the baseline
                    // again; for example, 3 before the additions means 3 now.
                    if (nump != acllen) {
                        System.out.println("ACL length not expected: " + nump);
                    }
                    System.out.println("    ACL after removals:");
                    AccessEntry []acl = perm.getAccessControlList();
                    for (int j=0; j<nump; j++) {
                        System.out.println("      " + acl[j].getAddress() + ":" + acl[j].getAction().toString());
                    }
                }
            }
            catch (PPMOperationFault e) {
                PPMFaultCodes fc = e.getFault();
                System.out.println("    " + "fault = " + fc.toString());
                numErrors++;
            }


            System.out.println("Completed, fault count =  " + numErrors + ", null data responses = " + nullData);
            // Exit status is 0 only when no step faulted and no reply was null; ACL length
            // mismatches do not affect it.
            if (numErrors == 0 && nullData == 0) {
                System.exit(0);
            }
            else {
                System.exit(1);
            }
        }
    }
}
