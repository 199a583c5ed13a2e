/*
 * Checks, through JUnit 3 test methods, how the object returned by PPMFNU.getInstance maps button
 * type names onto ButtonData and how it looks up button labels. Each test method first calls init
 * with a function data file and a label file, then queries the same object, so init must come
 * before any mapButton or getButtonLabel call. testGoodFNU calls mapButton for each type under
 * several values of its fourth argument and compares the resulting FNU type, flags, label, address
 * and FNUData entries with fixed values. testBadFNU repeats two lookups against a test data file,
 * and testLabelFile checks getButtonLabel on empty, unknown, shortened and absent label entries.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.FNUparamtype;
import com.jaltatia.ccs.ppm.core.PPMFNU;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for the PPMFNU class
 */
public class TestPPMFNU extends TestCase
{
    /**
     * Most button types are tried three times, with cm21, cm30 and cm52, each time on a new
     * ButtonData. The cm21 call must return false and the other two true, and only the object
     * filled by the cm52 call is then inspected field by field. assist and extnd-call follow a
     * different pattern and also use cm50. Because fail throws, the first mismatch ends this
     * method, so every check after it is skipped for that run.
     */
    public void testGoodFNU()
    {
        // These four strings are passed unchanged as the fourth argument of mapButton. The
        // expected results show that the same button type can map under one of them and not under
        // another, so changing any of them changes which calls must return true.
        String cm21 = "R012x.01.0.000";
        String cm30 = "R013x.00.0.300";
        String cm50 = "R015x.00.0.000";
        String cm52 = "R015x.02.0.000";
        // Holds the result of one mapButton call at a time and is overwritten before every check,
        // so each if tests only the call directly above it.
        boolean  changed;
        PPMFNU   ppmf;

        // The other test methods call init on this same object with different file pairs and
        // expect different labels and results, so the values checked below depend on the two files
        // named here.
        ppmf = PPMFNU.getInstance();
        ppmf.init("conf/ses/Fnudata", "conf/LabelData");

        // Each call gets its own new ButtonData, so the checks on the cm52 object see only what
        // that one call wrote and nothing left over from an earlier call.
        ButtonData bd_1 = new ButtonData();
        changed = ppmf.mapButton("auto-cback", null, null, cm21, bd_1);
        // A true result here counts as a failure, because auto-cback must not map under cm21. Only
        // the returned flag is checked; whether bd_1 was left untouched is not examined.
        if (changed) fail("mapButton changed ButtonData for auto-cback for cm2.1");

        ButtonData bd_2 = new ButtonData();
        changed = ppmf.mapButton("auto-cback", null, null, cm30, bd_2);
        // The cm30 object is checked for the returned flag alone; its fields are never read.
        if (!changed) fail("mapButton did not change ButtonData for auto-cback for cm3.0");

        ButtonData bd = new ButtonData();
        changed = ppmf.mapButton("auto-cback", null, null, cm52, bd);
        // Only bd, filled under cm52, is examined in the checks that follow.
        if (!changed) fail("mapButton did not change ButtonData for auto-cback for cm5.2");


        // Verify that ButtonData was built correctly for the auto-cback button
        if (bd.getFNUType().compareTo("jaltatia-cm-fnu=auto-callback") != 0 ||
            bd.isApp() != false || bd.isMedia() != false)
        {
            // Reached when the FNU type differs from jaltatia-cm-fnu=auto-callback or either flag
            // is true. compareTo returns 0 only for equal strings, and a null FNU type would
            // instead throw NullPointerException, which JUnit reports as an error rather than as
            // this failure.
            fail("incorrect data for auto-cback button");
        }
        // equals is called on the returned label itself, so a null label ends the method with an
        // exception before this message could be produced.
        if (!bd.getLabel().equals("Auto Callback"))
        {
            fail("wrong label for auto-cback: " + bd.getLabel());
        }
        // A null array skips both the count check and the field checks; only a non-null result is
        // held to exactly one entry.
        FNUData fd[] = bd.getFNUInfo();
        if (fd != null)
        {
            if (fd.length != 1)
            {
                fail("bad FNU param count for auto-cback button");
            }
            else
            {
                // The single entry must be the bare "jaltatia-cm-action=" with nothing after the
                // equals sign, be required, and have must-complete type offon; any one mismatch
                // fails.
                if (fd[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd[0].isRequired() != true
                    || fd[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for auto-cback btn: " + fd[0].getParameter());
                }
            }
        }

        // auto-icom is the first type here given both optional arguments; as with auto-cback, cm21
        // must give false and cm30 and cm52 true.
        ButtonData bd1_1 = new ButtonData();
        // For auto-icom both extra arguments go into parameters: "2" becomes jaltatia-cm-group=2 and
        // "3" becomes jaltatia-cm-dial-code=3. Both are required and of type none.
        changed = ppmf.mapButton("auto-icom", "2", "3", cm21, bd1_1);
        if (changed) fail("mapButton changed ButtonData for auto-icom for cm2.1");

        ButtonData bd1_2 = new ButtonData();
        changed = ppmf.mapButton("auto-icom", "2", "3", cm30, bd1_2);
        if (!changed) fail("mapButton did not change ButtonData for auto-icom for cm3.0");

        ButtonData bd1 = new ButtonData();
        changed = ppmf.mapButton("auto-icom", "2", "3", cm52, bd1);
        if (!changed) fail("mapButton did not change ButtonData for auto-icom for cm5.2");

        // Verify that ButtonData was built correctly for the auto-icom button
        if (bd1.getFNUType().compareTo("jaltatia-cm-fnu=auto-intercom") != 0 ||
            bd1.isApp() != true || bd1.isMedia() != true)
        {
            // auto-icom is expected with isApp and isMedia both true, unlike auto-cback, where
            // both had to be false.
            fail("incorrect data for auto-icom button");
        }
        if (!bd1.getLabel().equals("Auto Intercom"))
        {
            fail("wrong label for auto-icom: " + bd1.getLabel());
        }
        FNUData fd1[] = bd1.getFNUInfo();
        if (fd1 != null)
        {
            // Exactly two entries are needed, and their order matters: index 0 is compared with
            // the group entry and index 1 with the dial-code entry.
            if (fd1.length != 2)
            {
                fail("bad FNU param count for auto-icom button");
            }
            else
            {
                // The value after the equals sign is the second argument of the call, "2", so
                // changing that argument would change the expected string.
                if (fd1[0].getParameter().compareTo("jaltatia-cm-group=2") != 0
                    || fd1[0].isRequired() != true
                    || fd1[0].getMustComplete() != FNUparamtype.none)
                {
                    fail("bad FNU def for auto-icom btn: " + fd1[0].getParameter());
                }
                // Both entries are checked in turn inside the same else branch, so a bad first
                // entry ends the method before the second is looked at.
                if (fd1[1].getParameter().compareTo("jaltatia-cm-dial-code=3") != 0
                    || fd1[1].isRequired() != true
                    || fd1[1].getMustComplete() != FNUparamtype.none)
                {
                    fail("bad FNU def for auto-icom btn: " + fd1[1].getParameter());
                }
            }
        }


        ButtonData bd2_1 = new ButtonData();
        // For call-fwd, "5550100" goes to the ButtonData address (checked at 141), not into the
        // destination parameter. That parameter stays "jaltatia-cm-destination=" and is not required.
        changed = ppmf.mapButton("call-fwd", "5550100", null, cm21, bd2_1);
        if (changed) fail("mapButton changed ButtonData for call-fwd for cm2.1");

        ButtonData bd2_2 = new ButtonData();
        changed = ppmf.mapButton("call-fwd", "5550100", null, cm30, bd2_2);
        // The address argument is the same "5550100" for all three calls, so only the fourth
        // argument differs between them.
        if (!changed) fail("mapButton did not change ButtonData for call-fwd for cm3.0");

        ButtonData bd2 = new ButtonData();
        changed = ppmf.mapButton("call-fwd", "5550100", null, cm52, bd2);
        if (!changed) fail("mapButton did not change ButtonData for call-fwd for cm5.2");

        // Verify that ButtonData was built correctly for the call-fwd button
        if (bd2.getFNUType().compareTo("jaltatia-cm-fnu=call-forwarding-all") != 0 ||
            bd2.isApp() != true || bd2.isMedia() != true)
        {
            fail("incorrect data for call-fwd button");
        }
        // The expected label is compared exactly, including spaces and capitals.
        if (!bd2.getLabel().equals("Call Forward All"))
        {
            fail("wrong label for call-fwd: " + bd2.getLabel());
        }
        // getAddress is called on directly, so a null address fails through an exception rather
        // than this message; the empty-address round below accepts null.
        if (!bd2.getAddress().equals("5550100"))
        {
            fail("wrong address for call-fwd: " + bd2.getAddress());
        }
        FNUData fd2[] = bd2.getFNUInfo();
        if (fd2 != null)
        {
            if (fd2.length != 2)
            {
                fail("bad FNU param count for call-fwd button");
            }
            else
            {
                // Index 0 must be the optional destination entry of type address and index 1 the
                // required offon action entry; swapping their order would fail both checks.
                if (fd2[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd2[0].isRequired() != false
                    || fd2[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for call-fwd btn: " + fd2[0].getParameter());
                }
                if (fd2[1].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd2[1].isRequired() != true
                    || fd2[1].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for call-fwd btn: " + fd2[1].getParameter());
                }
            }
        }


        // Same button type as the round above, but with an empty string as the address argument;
        // the call must still return true under cm30 and cm52, so an empty address alone does not
        // make mapButton refuse the type.
        ButtonData bd3_1 = new ButtonData();
        changed = ppmf.mapButton("call-fwd", "", null, cm21, bd3_1);
        if (changed) fail("mapButton changed ButtonData for 2nd call-fwd for cm2.1");

        ButtonData bd3_2 = new ButtonData();
        changed = ppmf.mapButton("call-fwd", "", null, cm30, bd3_2);
        if (!changed) fail("mapButton did not change ButtonData for 2nd call-fwd for cm3.0");

        ButtonData bd3 = new ButtonData();
        changed = ppmf.mapButton("call-fwd", "", null, cm52, bd3);
        if (!changed) fail("mapButton did not change ButtonData for 2nd call-fwd for cm5.2");


        // Verify that ButtonData was built correctly for the 2nd call-fwd button
        if (bd3.getFNUType().compareTo("jaltatia-cm-fnu=call-forwarding-all") != 0 ||
            bd3.isApp() != true || bd3.isMedia() != true)
        {
            fail("incorrect data for 2nd call-fwd button");
        }
        if (!bd3.getLabel().equals("Call Forward All"))
        {
            fail("wrong label for call-fwd: " + bd3.getLabel());
        }
        // Either null or an empty string passes here; only an address of length one or more fails.
        // The null test comes first so length() is never called on null.
        if (bd3.getAddress() != null && bd3.getAddress().length() > 0)
        {
            fail("wrong address for call-fwd: " + bd3.getAddress());
        }
        FNUData fd3[] = bd3.getFNUInfo();
        if (fd3 != null)
        {
            if (fd3.length != 2)
            {
                fail("bad FNU param count for 2nd call-fwd button");
            }
            else
            {
                // The entries must match those expected when an address was given, so the address
                // argument may change only the ButtonData address and not the FNU entries.
                if (fd3[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd3[0].isRequired() != false
                    || fd3[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for 2nd call-fwd btn: " + fd3[0].getParameter());
                }
                if (fd3[1].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd3[1].isRequired() != true
                    || fd3[1].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for 2nd call-fwd btn: " + fd3[1].getParameter());
                }
            }
        }


        ButtonData bd4_1 = new ButtonData();
        // cfwd-bsyda repeats the call-fwd pattern, first with "5550100" as the address and later
        // with null, and the entry checks are the same in both rounds.
        changed = ppmf.mapButton("cfwd-bsyda", "5550100", null, cm21, bd4_1);
        if (changed) fail("mapButton changed ButtonData for cfwd-bsyda for cm2.1");

        ButtonData bd4_2 = new ButtonData();
        changed = ppmf.mapButton("cfwd-bsyda", "5550100", null, cm30, bd4_2);
        if (!changed) fail("mapButton did not change ButtonData for cfwd-bsyda for cm3.0");

        ButtonData bd4 = new ButtonData();
        changed = ppmf.mapButton("cfwd-bsyda", "5550100", null, cm52, bd4);
        if (!changed) fail("mapButton did not change ButtonData for cfwd-bsyda for cm5.2");


        // Verify that ButtonData was built correctly for the cfwd-bsyda button
        if (bd4.getFNUType().compareTo("jaltatia-cm-fnu=call-forwarding-busy-no-answer") != 0 ||
            bd4.isApp() != true || bd4.isMedia() != true)
        {
            fail("incorrect data for cfwd-bsyda button");
        }
        // The slash and the capitals in "Call Fwd Busy/DA" are part of the exact match.
        if (!bd4.getLabel().equals("Call Fwd Busy/DA"))
        {
            fail("wrong label for cfwd-bsyda: " + bd4.getLabel());
        }
        if (!bd4.getAddress().equals("5550100"))
        {
            fail("wrong address for cfwd-bsyda: " + bd4.getAddress());
        }
        FNUData fd4[] = bd4.getFNUInfo();
        if (fd4 != null)
        {
            if (fd4.length != 2)
            {
                fail("bad FNU param count for cfwd-bsyda button");
            }
            else
            {
                // Same layout as call-fwd: an optional destination entry of type address at index
                // 0, then a required offon action entry at index 1.
                if (fd4[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd4[0].isRequired() != false
                    || fd4[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for cfwd-bsyda btn: " + fd4[0].getParameter());
                }
                if (fd4[1].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd4[1].isRequired() != true
                    || fd4[1].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for cfwd-bsyda btn: " + fd4[1].getParameter());
                }
            }
        }

        ButtonData bd5_1 = new ButtonData();
        // Here the address argument is null rather than the empty string used in the second
        // call-fwd round; both forms must leave the address null or empty.
        changed = ppmf.mapButton("cfwd-bsyda", null, null, cm21, bd5_1);
        if (changed) fail("mapButton changed ButtonData for 2nd cfwd-bsyda for cm2.1");

        ButtonData bd5_2 = new ButtonData();
        changed = ppmf.mapButton("cfwd-bsyda", null, null, cm30, bd5_2);
        if (!changed) fail("mapButton did not change ButtonData for cfwd-bsyda for cm3.0");

        ButtonData bd5 = new ButtonData();
        changed = ppmf.mapButton("cfwd-bsyda", null, null, cm52, bd5);
        if (!changed) fail("mapButton did not change ButtonData for 2nd cfwd-bsyda for cm5.2");

        // Verify that ButtonData was built correctly for the 2nd cfwd-bsyda button
        if (bd5.getFNUType().compareTo("jaltatia-cm-fnu=call-forwarding-busy-no-answer") != 0 ||
            bd5.isApp() != true || bd5.isMedia() != true)
        {
            fail("incorrect data for 2nd cfwd-bsyda button");
        }
        if (!bd5.getLabel().equals("Call Fwd Busy/DA"))
        {
            fail("wrong label for cfwd-bsyda: " + bd5.getLabel());
        }
        // A null address or an empty one both pass this check.
        if (bd5.getAddress() != null && bd5.getAddress().length() > 0)
        {
            fail("wrong address for cfwd-bsyda: " + bd5.getAddress());
        }
        FNUData fd5[] = bd5.getFNUInfo();
        if (fd5 != null)
        {
            if (fd5.length != 2)
            {
                fail("bad FNU param count for 2nd cfwd-bsyda button");
            }
            else
            {
                // The entry list must be identical to the round with an address, so a null address
                // argument may not add, drop or reorder entries.
                if (fd5[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd5[0].isRequired() != false
                    || fd5[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for 2nd cfwd-bsyda btn: " + fd5[0].getParameter());
                }
                if (fd5[1].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd5[1].isRequired() != true
                    || fd5[1].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for 2nd cfwd-bsyda btn: " + fd5[1].getParameter());
                }
            }
        }

        // call-park is expected with both flags false and no parameter entries at all.
        ButtonData bd6_1 = new ButtonData();
        changed = ppmf.mapButton("call-park", null, null, cm21, bd6_1);
        if (changed) fail("mapButton changed ButtonData for call-park for cm2.1");

        ButtonData bd6_2 = new ButtonData();
        changed = ppmf.mapButton("call-park", null, null, cm30, bd6_2);
        if (!changed) fail("mapButton did not change ButtonData for call-park for cm3.0");

        ButtonData bd6 = new ButtonData();
        changed = ppmf.mapButton("call-park", null, null, cm52, bd6);
        if (!changed) fail("mapButton did not change ButtonData for call-park for cm5.2");

        // Verify that ButtonData was built correctly for the call-park button
        if (bd6.getFNUType().compareTo("jaltatia-cm-fnu=call-park") != 0 ||
            bd6.isApp() != false || bd6.isMedia() != false)
        {
            fail("incorrect data for 2nd call-park button");
        }
        // Label check for call-park: "Call Park", compared exactly.
        if (!bd6.getLabel().equals("Call Park"))
        {
            fail("wrong label for call-park: " + bd6.getLabel());
        }
        FNUData fd6[] = bd6.getFNUInfo();
        // For a type with no parameters, a null array and an empty array both pass; any entry at
        // all fails.
        if (fd6 != null && fd6.length != 0)
        {
            fail("bad FNU param count for call-park button");
        }

        // The type name passed here is "call-pkup"; the longer "call-pickup" used later must be
        // refused.
        ButtonData bd7_1 = new ButtonData();
        changed = ppmf.mapButton("call-pkup", null, null, cm21, bd7_1);
        if (changed) fail("mapButton changed ButtonData for call-pkup for cm2.1");

        ButtonData bd7_2 = new ButtonData();
        changed = ppmf.mapButton("call-pkup", null, null, cm30, bd7_2);
        if (!changed) fail("mapButton did not change ButtonData for call-pkup for cm3.0");

        ButtonData bd7 = new ButtonData();
        changed = ppmf.mapButton("call-pkup", null, null, cm52, bd7);
        // Only the message text says call-pickup; the type actually passed is "call-pkup".
        if (!changed) fail("mapButton did not change ButtonData for call-pickup for cm5.2");

        // Verify that ButtonData was built correctly for the call-pickup button
        if (bd7.getFNUType().compareTo("jaltatia-cm-fnu=call-pickup") != 0 ||
            bd7.isApp() != true || bd7.isMedia() != true)
        {
            // The FNU type string for call-pkup is jaltatia-cm-fnu=call-pickup, so the button type
            // name and the FNU suffix need not match.
            fail("incorrect data for call-pickup button");
        }
        if (!bd7.getLabel().equals("Call Pickup"))
        {
            fail("wrong label for call-pkup: " + bd7.getLabel());
        }
        FNUData fd7[] = bd7.getFNUInfo();
        if (fd7 != null && fd7.length != 0)
        {
            fail("bad FNU param count for call-pickup button");
        }

        // "call-pickup" is not a valid button type; only "call-pkup" is
        ButtonData bd8 = new ButtonData();
        // With cm52, under which call-pkup maps, this call must still return false, so an unknown
        // type name gives false rather than an exception.
        changed = ppmf.mapButton("call-pickup", null, null, cm52, bd8);
        if (changed) fail("mapButton did not catch bad type call-pickup");

        // cpn-blk and cpn-unblk are each expected to carry one optional destination entry of type
        // address and no action entry; both are called with null for both optional arguments.
        ButtonData bd9_1 = new ButtonData();
        changed = ppmf.mapButton("cpn-blk", null, null, cm21, bd9_1);
        if (changed) fail("mapButton changed ButtonData for cpn-blk for cm2.1");

        ButtonData bd9_2 = new ButtonData();
        changed = ppmf.mapButton("cpn-blk", null, null, cm30, bd9_2);
        if (!changed) fail("mapButton did not change ButtonData for cpn-blk for cm3.0");

        ButtonData bd9 = new ButtonData();
        changed = ppmf.mapButton("cpn-blk", null, null, cm52, bd9);
        if (!changed) fail("mapButton did not change ButtonData for cpn-blk for cm5.2");

        // Verify that ButtonData was built correctly for the cpn-blk button
        if (bd9.getFNUType().compareTo("jaltatia-cm-fnu=calling-party-block") != 0 ||
            bd9.isApp() != true || bd9.isMedia() != true)
        {
            fail("incorrect data for cpn-blk button");
        }
        // "Calling Num Block" differs from the cpn-unblk label only in the last word, so each
        // label is checked separately.
        if (!bd9.getLabel().equals("Calling Num Block"))
        {
            fail("wrong label for cpn-blk: " + bd9.getLabel());
        }
        FNUData fd9[] = bd9.getFNUInfo();
        if (fd9 != null)
        {
            if (fd9.length != 1)
            {
                fail("bad FNU param count for cpn-blk button");
            }
            else
            {
                // With no address argument the destination entry keeps nothing after the equals
                // sign and stays optional.
                if (fd9[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd9[0].isRequired() != false
                    || fd9[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for cpn-blk btn: " + fd9[0].getParameter());
                }
            }
        }

        // cpn-unblk is checked exactly like cpn-blk, with its own FNU type and label.
        ButtonData bd10_1 = new ButtonData();
        changed = ppmf.mapButton("cpn-unblk", null, null, cm21, bd10_1);
        if (changed) fail("mapButton changed ButtonData for cpn-unblk for cm2.1");

        ButtonData bd10_2 = new ButtonData();
        changed = ppmf.mapButton("cpn-unblk", null, null, cm30, bd10_2);
        if (!changed) fail("mapButton did not change ButtonData for cpn-unblk for cm3.0");

        ButtonData bd10 = new ButtonData();
        changed = ppmf.mapButton("cpn-unblk", null, null, cm52, bd10);
        if (!changed) fail("mapButton did not change ButtonData for cpn-unblk for cm5.2");

        // Verify that ButtonData was built correctly for the cpn-unblk button
        if (bd10.getFNUType().compareTo("jaltatia-cm-fnu=calling-party-unblock") != 0 ||
            bd10.isApp() != true || bd10.isMedia() != true)
        {
            fail("incorrect data for cpn-unblk button");
        }
        if (!bd10.getLabel().equals("Calling Num UnBlock"))
        {
            fail("wrong label for cpn-unblk: " + bd10.getLabel());
        }
        FNUData fd10[] = bd10.getFNUInfo();
        if (fd10 != null)
        {
            if (fd10.length != 1)
            {
                fail("bad FNU param count for cpn-unblk button");
            }
            else
            {
                // Same single optional destination entry as cpn-blk.
                if (fd10[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd10[0].isRequired() != false
                    || fd10[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for cpn-unblk btn: " + fd10[0].getParameter());
                }
            }
        }

        // priority has the same one-entry layout as cpn-blk and cpn-unblk, with both flags true.
        ButtonData bd11_1 = new ButtonData();
        changed = ppmf.mapButton("priority", null, null, cm21, bd11_1);
        if (changed) fail("mapButton changed ButtonData for priority for cm2.1");

        ButtonData bd11_2 = new ButtonData();
        changed = ppmf.mapButton("priority", null, null, cm30, bd11_2);
        if (!changed) fail("mapButton did not change ButtonData for priority for cm3.0");

        ButtonData bd11 = new ButtonData();
        changed = ppmf.mapButton("priority", null, null, cm52, bd11);
        if (!changed) fail("mapButton did not change ButtonData for priority for cm5.2");

        // Verify that ButtonData was built correctly for the priority button
        if (bd11.getFNUType().compareTo("jaltatia-cm-fnu=priority-call") != 0 ||
            bd11.isApp() != true || bd11.isMedia() != true)
        {
            fail("incorrect data for priority button");
        }
        if (!bd11.getLabel().equals("Priority"))
        {
            fail("wrong label for priority: " + bd11.getLabel());
        }
        FNUData fd11[] = bd11.getFNUInfo();
        if (fd11 != null)
        {
            if (fd11.length != 1)
            {
                fail("bad FNU param count for priority button");
            }
            else
            {
                // The destination entry for priority is optional, of type address, and empty after
                // the equals sign.
                if (fd11[0].getParameter().compareTo("jaltatia-cm-destination=") != 0
                    || fd11[0].isRequired() != false
                    || fd11[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for priority btn: " + fd11[0].getParameter());
                }
            }
        }

        ButtonData bd12_1 = new ButtonData();
        // dial-icom gets only the group value. Its dial-code parameter is left as
        // "jaltatia-cm-dial-code=", not required and of type dialcode, unlike auto-icom, where a
        // third argument fills it.
        changed = ppmf.mapButton("dial-icom", "2", null, cm21, bd12_1);
        // As for the other types, a true result under cm21 fails.
        if (changed) fail("mapButton changed ButtonData for dial-icom for cm2.1");

        ButtonData bd12_2 = new ButtonData();
        changed = ppmf.mapButton("dial-icom", "2", null, cm30, bd12_2);
        if (!changed) fail("mapButton did not change ButtonData for dial-icom for cm3.0");

        ButtonData bd12 = new ButtonData();
        changed = ppmf.mapButton("dial-icom", "2", null, cm52, bd12);
        if (!changed) fail("mapButton did not change ButtonData for dial-icom for cm5.2");

        // Verify that ButtonData was built correctly for the dial-icom button
        if (bd12.getFNUType().compareTo("jaltatia-cm-fnu=dial-intercom") != 0 ||
            bd12.isApp() != true || bd12.isMedia() != true)
        {
            fail("incorrect data for dial-icom button");
        }
        if (!bd12.getLabel().equals("Dial Intercom"))
        {
            fail("wrong label for dial-icom: " + bd12.getLabel());
        }
        FNUData fd12[] = bd12.getFNUInfo();
        if (fd12 != null)
        {
            if (fd12.length != 2)
            {
                fail("bad FNU param count for dial-icom button");
            }
            else
            {
                // The group entry takes its value from the second argument, "2", and is required
                // with type none, the same as for auto-icom.
                if (fd12[0].getParameter().compareTo("jaltatia-cm-group=2") != 0
                    || fd12[0].isRequired() != true
                    || fd12[0].getMustComplete() != FNUparamtype.none)
                {
                    fail("bad FNU def for dial-icom btn: " + fd12[0].getParameter());
                }
                // The dial-code entry must be of type dialcode here, not none as for auto-icom,
                // and must be optional.
                if (fd12[1].getParameter().compareTo("jaltatia-cm-dial-code=") != 0
                    || fd12[1].isRequired() != false
                    || fd12[1].getMustComplete() != FNUparamtype.dialcode)
                {
                    fail("bad FNU def for dial-icom btn: " + fd12[1].getParameter());
                }
            }
        }


        // dir-pkup is expected to use an extension entry rather than a destination entry.
        ButtonData bd13_1 = new ButtonData();
        changed = ppmf.mapButton("dir-pkup", null, null, cm21, bd13_1);
        if (changed) fail("mapButton changed ButtonData for dir-pkup for cm2.1");

        ButtonData bd13_2 = new ButtonData();
        changed = ppmf.mapButton("dir-pkup", null, null, cm30, bd13_2);
        if (!changed) fail("mapButton did not change ButtonData for dir-pkup for cm3.0");

        ButtonData bd13 = new ButtonData();
        changed = ppmf.mapButton("dir-pkup", null, null, cm52, bd13);
        if (!changed) fail("mapButton did not change ButtonData for dir-pkup for cm5.2");

        // Verify that ButtonData was built correctly for the dir-pkup button
        if (bd13.getFNUType().compareTo("jaltatia-cm-fnu=call-pickup-directed") != 0 ||
            bd13.isApp() != true || bd13.isMedia() != true)
        {
            fail("incorrect data for dir-pkup button");
        }
        if (!bd13.getLabel().equals("Direct Call Pickup"))
        {
            fail("wrong label for dir-pkup: " + bd13.getLabel());
        }
        FNUData fd13[] = bd13.getFNUInfo();
        if (fd13 != null)
        {
            if (fd13.length != 1)
            {
                fail("bad FNU param count for dir-pkup button");
            }
            else
            {
                // The one entry is "jaltatia-cm-extension=" with no value, optional and of type
                // address.
                if (fd13[0].getParameter().compareTo("jaltatia-cm-extension=") != 0
                    || fd13[0].isRequired() != false
                    || fd13[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for dir-pkup btn: " + fd13[0].getParameter());
                }
            }
        }


        // whisp-act has the same one-entry extension layout as dir-pkup, with both flags true.
        ButtonData bd14_1= new ButtonData();
        changed = ppmf.mapButton("whisp-act", null, null, cm21, bd14_1);
        if (changed) fail("mapButton changed ButtonData for whisp-act for cm2.1");

        ButtonData bd14_2= new ButtonData();
        changed = ppmf.mapButton("whisp-act", null, null, cm30, bd14_2);
        if (!changed) fail("mapButton did not change ButtonData for whisp-act for cm3.0");

        ButtonData bd14 = new ButtonData();
        changed = ppmf.mapButton("whisp-act", null, null, cm52, bd14);
        if (!changed) fail("mapButton did not change ButtonData for whisp-act for cm5.2");

        // Verify that ButtonData was built correctly for the whisp-act button
        if (bd14.getFNUType().compareTo("jaltatia-cm-fnu=whisper-page") != 0 ||
            bd14.isApp() != true || bd14.isMedia() != true)
        {
            fail("incorrect data for whisp-act button");
        }
        if (!bd14.getLabel().equals("Whisper Page"))
        {
            fail("wrong label for whisp-act: " + bd14.getLabel());
        }
        FNUData fd14[] = bd14.getFNUInfo();
        if (fd14 != null)
        {
            if (fd14.length != 1)
            {
                fail("bad FNU param count for whisp-act button");
            }
            else
            {
                // Same optional, valueless extension entry of type address as for dir-pkup.
                if (fd14[0].getParameter().compareTo("jaltatia-cm-extension=") != 0
                    || fd14[0].isRequired() != false
                    || fd14[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for whisp-act btn: " + fd14[0].getParameter());
                }
            }
        }


        // exclusion is expected with both flags false and one required offon action entry.
        ButtonData bd15_1= new ButtonData();
        changed = ppmf.mapButton("exclusion", null, null, cm21, bd15_1);
        if (changed) fail("mapButton changed ButtonData for exclusion for cm2.1");

        ButtonData bd15_2= new ButtonData();
        changed = ppmf.mapButton("exclusion", null, null, cm30, bd15_2);
        if (!changed) fail("mapButton did not change ButtonData for exclusion for cm3.0");

        ButtonData bd15 = new ButtonData();
        changed = ppmf.mapButton("exclusion", null, null, cm52, bd15);
        if (!changed) fail("mapButton did not change ButtonData for exclusion for cm5.2");

        // Verify that ButtonData was built correctly for the exclusion button
        if (bd15.getFNUType().compareTo("jaltatia-cm-fnu=exclusion") != 0 ||
            bd15.isApp() != false || bd15.isMedia() != false)
        {
            // Reached when the FNU type is not jaltatia-cm-fnu=exclusion or either flag is true.
            fail("incorrect data for exclusion button");
        }
        if (!bd15.getLabel().equals("Exclusion"))
        {
            fail("wrong label for exclusion: " + bd15.getLabel());
        }
        FNUData fd15[] = bd15.getFNUInfo();
        if (fd15 != null)
        {
            if (fd15.length != 1)
            {
                fail("bad FNU param count for exclusion button");
            }
            else
            {
                // The action entry for exclusion matches the one for auto-cback exactly.
                if (fd15[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd15[0].isRequired() != true
                    || fd15[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for exclusion btn: " + fd15[0].getParameter());
                }
            }
        }

        // send-calls is checked in two rounds, first with a null address and then with "5550100";
        // the single action entry must be the same in both.
        ButtonData bd16_1= new ButtonData();
        changed = ppmf.mapButton("send-calls", null, null, cm21, bd16_1);
        if (changed) fail("mapButton changed ButtonData for send-calls for cm2.1");

        ButtonData bd16_2= new ButtonData();
        changed = ppmf.mapButton("send-calls", null, null, cm30, bd16_2);
        if (!changed) fail("mapButton did not change ButtonData for send-calls for cm3.0");

        ButtonData bd16 = new ButtonData();
        changed = ppmf.mapButton("send-calls", null, null, cm52, bd16);
        if (!changed) fail("mapButton did not change ButtonData for send-calls for cm5.2");

        // Verify that ButtonData was built correctly for the send-calls button
        if (bd16.getFNUType().compareTo("jaltatia-cm-fnu=sac") != 0 ||
            bd16.isApp() != false || bd16.isMedia() != false)
        {
            fail("incorrect data for send-calls button");
        }
        if (!bd16.getLabel().equals("Send All Calls"))
        {
            fail("wrong label for send-calls: " + bd16.getLabel());
        }
        // With a null address argument the address must come back null or empty.
        if (bd16.getAddress() != null && bd16.getAddress().length() > 0)
        {
            fail("wrong address for send-calls: " + bd16.getAddress());
        }
        FNUData fd16[] = bd16.getFNUInfo();
        if (fd16 != null)
        {
            if (fd16.length != 1)
            {
                fail("bad FNU param count for send-calls button");
            }
            else
            {
                // One required offon action entry, as for exclusion.
                if (fd16[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd16[0].isRequired() != true
                    || fd16[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for send-calls btn: " + fd16[0].getParameter());
                }
            }
        }

        // Second send-calls round: the only change from the first is the address argument
        // "5550100".
        ButtonData bd16b_1= new ButtonData();
        changed = ppmf.mapButton("send-calls", "5550100", null, cm21, bd16b_1);
        if (changed) fail("mapButton changed ButtonData for send-calls for cm2.1");

        ButtonData bd16b_2= new ButtonData();
        changed = ppmf.mapButton("send-calls", "5550100", null, cm30, bd16b_2);
        if (!changed) fail("mapButton did not change ButtonData for send-calls for cm3.0");

        ButtonData bd16b = new ButtonData();
        changed = ppmf.mapButton("send-calls", "5550100", null, cm52, bd16b);
        if (!changed) fail("mapButton did not change ButtonData for send-calls for cm5.2");

        // Verify that ButtonData was built correctly for the send-calls button
        if (bd16b.getFNUType().compareTo("jaltatia-cm-fnu=sac") != 0 ||
            bd16b.isApp() != false || bd16b.isMedia() != false)
        {
            fail("incorrect data for send-calls button");
        }
        if (!bd16b.getLabel().equals("Send All Calls"))
        {
            fail("wrong label for send-calls: " + bd16b.getLabel());
        }
        // Here the address must equal "5550100" exactly, while the action entry below stays
        // unchanged, so the address argument reaches only the ButtonData address.
        if (!bd16b.getAddress().equals("5550100"))
        {
            fail("wrong address for send-calls: " + bd16b.getAddress());
        }
        FNUData fd16b[] = bd16b.getFNUInfo();
        if (fd16b != null)
        {
            if (fd16b.length != 1)
            {
                fail("bad FNU param count for send-calls button");
            }
            else
            {
                // Same action entry as in the first send-calls round.
                if (fd16b[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd16b[0].isRequired() != true
                    || fd16b[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for send-calls btn: " + fd16b[0].getParameter());
                }
            }
        }


        // mct-act is expected with both flags false and no entries.
        ButtonData bd17_1= new ButtonData();
        changed = ppmf.mapButton("mct-act", null, null, cm21, bd17_1);
        if (changed) fail("mapButton changed ButtonData for mct-act for cm2.1");

        ButtonData bd17_2= new ButtonData();
        changed = ppmf.mapButton("mct-act", null, null, cm30, bd17_2);
        if (!changed) fail("mapButton did not change ButtonData for mct-act for cm3.0");

        ButtonData bd17 = new ButtonData();
        changed = ppmf.mapButton("mct-act", null, null, cm52, bd17);
        if (!changed) fail("mapButton did not change ButtonData for mct-act for cm5.2");

        // Verify that ButtonData was built correctly for the mct-act button
        if (bd17.getFNUType().compareTo("jaltatia-cm-fnu=mct") != 0 ||
            bd17.isApp() != false || bd17.isMedia() != false)
        {
            fail("incorrect data for mct-act button");
        }
        if (!bd17.getLabel().equals("Malicious Trace"))
        {
            fail("wrong label for mct-act: " + bd17.getLabel());
        }
        FNUData fd17[] = bd17.getFNUInfo();
        // A null or empty array passes; any entry fails.
        if (fd17 != null && fd17.length != 0)
        {
            fail("bad FNU param count for mct-act button");
        }


        // last-numb is expected with both flags true and no entries.
        ButtonData bd18_1= new ButtonData();
        changed = ppmf.mapButton("last-numb", null, null, cm21, bd18_1);
        if (changed) fail("mapButton changed ButtonData for last-numb for cm2.1");

        ButtonData bd18_2= new ButtonData();
        changed = ppmf.mapButton("last-numb", null, null, cm30, bd18_2);
        if (!changed) fail("mapButton did not change ButtonData for last-numb for cm3.0");

        ButtonData bd18 = new ButtonData();
        changed = ppmf.mapButton("last-numb", null, null, cm52, bd18);
        if (!changed) fail("mapButton did not change ButtonData for last-numb for cm5.2");

        // Verify that ButtonData was built correctly for the last-numb button
        if (bd18.getFNUType().compareTo("jaltatia-cm-fnu=last-number-dialed") != 0 ||
            bd18.isApp() != true || bd18.isMedia() != true)
        {
            fail("incorrect data for last-numb button");
        }
        // Label for last-numb is "Redial Last Num".
        if (!bd18.getLabel().equals("Redial Last Num"))
        {
            fail("wrong label for last-numb: " + bd18.getLabel());
        }
        FNUData fd18[] = bd18.getFNUInfo();
        // Null or empty both pass for last-numb.
        if (fd18 != null && fd18.length != 0)
        {
            fail("bad FNU param count for last-numb button");
        }

        // Cover NULL param
        ButtonData bd19 = null;
        // mapButton must return false for a null ButtonData instead of throwing; a
        // NullPointerException here would end the method as an error, not a failure.
        changed = ppmf.mapButton("last-numb", null, null, cm52, bd19);
        if (changed)
        {fail("mapButton did not catch null ButtonData param");}


        // The cm21 and cm52 calls pass "0100" as the address argument, but the cm30 call passes
        // null, so the cm30 result shows only that the type maps without that argument.
        ButtonData bd20_1 = new ButtonData();
        changed = ppmf.mapButton("audix-rec", "0100", null, cm21, bd20_1);
        if (changed) fail("mapButton changed ButtonData for audix-rec for cm2.1");

        ButtonData bd20_2 = new ButtonData();
        changed = ppmf.mapButton("audix-rec", null, null, cm30, bd20_2);
        if (!changed) fail("mapButton did not change ButtonData for audix-rec for cm3.0");


        ButtonData bd20 = new ButtonData();
        // "0100" fills the second parameter as a required jaltatia-cm-extension=0100, leading zero
        // kept. The action parameter comes first.
        changed = ppmf.mapButton("audix-rec", "0100", null, cm52, bd20);
        if (!changed) fail("mapButton did not change ButtonData for audix-rec for cm5.2");

        // Verify that ButtonData was built correctly for the audix-rec button
        if (!bd20.getLabel().equals("One-Touch Record"))
        {
            fail("wrong label for audix-rec: " + bd20.getLabel());
        }
        // For audix-rec the label is checked before the FNU type, the reverse of the other blocks;
        // since fail throws, a wrong label is reported first when both are wrong.
        if (bd20.getFNUType().compareTo("jaltatia-cm-fnu=one-touch-recording") != 0 ||
            bd20.isApp() != false || bd20.isMedia() != false)
        {
            fail("incorrect data for audix-rec button");
        }
        FNUData fd20[] = bd20.getFNUInfo();
        if (fd20 != null)
        {
            // Two entries are required, the action entry first and the extension entry second.
            if (fd20.length != 2)
            {
                fail("bad FNU param count for audix-rec button");
            }
            else
            {
                // The action entry is required and offon, as for auto-cback.
                if (fd20[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd20[0].isRequired() != true
                    || fd20[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for audix-rec btn: " + fd20[0].getParameter());
                }
                // The leading zero of "0100" must survive; a numeric conversion would drop it and
                // fail this comparison.
                if (fd20[1].getParameter().compareTo("jaltatia-cm-extension=0100") != 0
                    || fd20[1].isRequired() != true
                    || fd20[1].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for dial-icom btn: " + fd20[1].getParameter());
                }
            }
        }


        // ec500 is expected with both flags false and one required offon action entry.
        ButtonData bd21_1 = new ButtonData();
        changed = ppmf.mapButton("ec500", null, null, cm21, bd21_1);
        if (changed) fail("mapButton changed ButtonData for ec500 for cm2.1");

        ButtonData bd21_2 = new ButtonData();
        changed = ppmf.mapButton("ec500", null, null, cm30, bd21_2);
        if (!changed) fail("mapButton did not change ButtonData for ec500 for cm3.0");

        ButtonData bd21 = new ButtonData();
        changed = ppmf.mapButton("ec500", null, null, cm52, bd21);
        if (!changed) fail("mapButton did not change ButtonData for ec500 for cm5.2");

        // Verify that ButtonData was built correctly for the ec500 button
        if (bd21.getFNUType().compareTo("jaltatia-cm-fnu=off-pbx") != 0 ||
            bd21.isApp() != false || bd21.isMedia() != false)
        {
            // The FNU type for ec500 is jaltatia-cm-fnu=off-pbx, so the type name and the FNU
            // suffix differ here too.
            fail("incorrect data for off-pbx button");
        }
        if (!bd21.getLabel().equals("Off-PBX Extension"))
        {
            fail("wrong label for ec500: " + bd21.getLabel());
        }
        FNUData fd21[] = bd21.getFNUInfo();
        if (fd21 != null)
        {
            if (fd21.length != 1)
            {
                fail("bad FNU param count for off-pbx button");
            }
            else
            {
                // Same required offon action entry as exclusion and send-calls.
                if (fd21[0].getParameter().compareTo("jaltatia-cm-action=") != 0
                    || fd21[0].isRequired() != true
                    || fd21[0].getMustComplete() != FNUparamtype.offon)
                {
                    fail("bad FNU def for off-pbx btn: " + fd21[0].getParameter());
                }
            }
        }


        // drop is expected with both flags false and no entries.
        ButtonData bd22_1 = new ButtonData();
        changed = ppmf.mapButton("drop", null, null, cm21, bd22_1);
        if (changed) fail("mapButton changed ButtonData for drop for cm2.1");

        ButtonData bd22_2 = new ButtonData();
        changed = ppmf.mapButton("drop", null, null, cm30, bd22_2);
        if (!changed) fail("mapButton did not change ButtonData for drop for cm3.0");

        ButtonData bd22 = new ButtonData();
        changed = ppmf.mapButton("drop", null, null, cm52, bd22);
        if (!changed) fail("mapButton did not change ButtonData for drop for cm5.2");

        // Verify that ButtonData was built correctly for the drop button
        if (bd22.getFNUType().compareTo("jaltatia-cm-fnu=drop") != 0 ||
            bd22.isApp() != false || bd22.isMedia() != false)
        {
            fail("incorrect data for drop button");
        }
        if (!bd22.getLabel().equals("Drop"))
        {
            fail("wrong label for drop: " + bd22.getLabel());
        }
        FNUData fd22[] = bd22.getFNUInfo();
        // A null or empty array passes for drop; any entry fails.
        if (fd22 != null && fd22.length != 0)
        {
            fail("bad FNU param count for drop button");
        }


        // busy-ind is called without an address under cm21 and cm30, and with "5550199" under
        // cm52.
        ButtonData bd23_1 = new ButtonData();
        changed = ppmf.mapButton("busy-ind", null, null, cm21, bd23_1);
        if (changed) fail("mapButton changed ButtonData for busy-ind for cm2.1");

        ButtonData bd23_2 = new ButtonData();
        changed = ppmf.mapButton("busy-ind", null, null, cm30, bd23_2);
        if (!changed) fail("mapButton did not change ButtonData for busy-ind for cm3.0");

        ButtonData bd23 = new ButtonData();
        // busy-ind fills its one parameter from the address argument: "5550199" becomes a required
        // jaltatia-cm-destination=5550199. Compare call-fwd, where the same kind of argument leaves
        // the destination parameter empty.
        changed = ppmf.mapButton("busy-ind", "5550199", null, cm52, bd23);
        if (!changed) fail("mapButton did not change ButtonData for busy-ind for cm5.2");

        // Verify that ButtonData was built correctly for the busy-ind button
        if (bd23.getFNUType().compareTo("jaltatia-cm-fnu=busy-indicator") != 0 ||
            bd23.isApp() != true || bd23.isMedia() != true)
        {
            fail("incorrect data for busy-ind button");
        }
        // Label for busy-ind is "Busy Indicator".
        if (!bd23.getLabel().equals("Busy Indicator"))
        {
            fail("wrong label for busy-ind: " + bd23.getLabel());
        }
        FNUData fd23[] = bd23.getFNUInfo();
        if (fd23 != null)
        {
            if (fd23.length != 1)
            {

                fail("bad FNU param count for busy-ind button");
            }
            else
            {
                // Unlike the empty destination entries above, this one carries the address value
                // and is required, still with type address.
                if (fd23[0].getParameter().compareTo("jaltatia-cm-destination=5550199") != 0
                    || fd23[0].isRequired() != true
                    || fd23[0].getMustComplete() != FNUparamtype.address)
                {
                    fail("bad FNU def for busy-ind btn: " + fd23[0].getParameter());
                }
            }
        }

        // assist must return false under all four strings, cm50 and cm52 included, so no
        // ButtonData field is checked for it.
        ButtonData bd24_1 = new ButtonData();
        changed = ppmf.mapButton("assist", "2", "1", cm21, bd24_1);
        if (changed) fail("mapButton changed ButtonData for assist for cm2.1");

        ButtonData bd24_2 = new ButtonData();
        changed = ppmf.mapButton("assist", "2", "1", cm30, bd24_2);
        // A true result under cm30 fails here, unlike the types above, which must map under cm30.
        if (changed) fail("mapButton changed ButtonData for assist for cm3.0");

        ButtonData bd24_3 = new ButtonData();
        // assist and extnd-call are the only types called with cm50.
        changed = ppmf.mapButton("assist", "2", "1", cm50, bd24_3); 
        if (changed) fail("mapButton changed ButtonData for assist for cm5.0");

        ButtonData bd24_4 = new ButtonData();
        changed = ppmf.mapButton("assist", "2", "1", cm52, bd24_4);
        if (changed) fail("mapButton changed ButtonData for assist for cm5.2");

        // extnd-call must return false under cm21 and cm30 and true under cm50 and cm52, so its
        // result changes between cm30 and cm50.
        ButtonData bd25_1 = new ButtonData();
        changed = ppmf.mapButton("extnd-call", null, null, cm21, bd25_1);
        if (changed) fail("mapButton changed ButtonData for extnd-call for cm2.1");

        ButtonData bd25_2 = new ButtonData();
        changed = ppmf.mapButton("extnd-call", null, null, cm30, bd25_2);
        if (changed) fail("mapButton changed ButtonData for extnd-call for cm3.0");

        ButtonData bd25_3 = new ButtonData();
        changed = ppmf.mapButton("extnd-call", null, null, cm50, bd25_3); 
        // The cm50 object is checked for the returned flag only.
        if (!changed) fail("mapButton did not change ButtonData for extnd-call for cm5.0");

        ButtonData bd25 = new ButtonData();
        changed = ppmf.mapButton("extnd-call", null, null, cm52, bd25);
        if (!changed) fail("mapButton did not change ButtonData for extnd-call for cm5.2");
    
        // Verify that ButtonData was built correctly for the extnd-call button
        if (bd25.getFNUType().compareTo("jaltatia-cm-fnu=extend-call") != 0 ||
            bd25.isApp() != false || bd25.isMedia() != false)
        {
            fail("incorrect data for extnd-call button");
        }
        if (!bd25.getLabel().equals("Extend Call"))
        {
            fail("wrong label for extnd-call: " + bd25.getLabel());
        }
        FNUData fd25[] = bd25.getFNUInfo();
        // extnd-call is expected with no entries; null or empty passes.
        if (fd25 != null && fd25.length != 0)
        {
            fail("bad FNU param count for extnd-call button");
        }

    }

    /**
     * Test a bad data file, should be no fatal errors
     */
    public void testBadFNU()
    {
        // This string has two digits in its third dot-separated group where the cm52 of
        // testGoodFNU has one; call-pkup must still map with it.
        String cm52 = "R015x.02.00.000";
        boolean changed;
        PPMFNU  ppmf;

        ppmf = PPMFNU.getInstance();
        // init is called again, now with the test data file and the same label file as
        // testGoodFNU. The method has no exception handling, so an exception from reading the data
        // ends it as an error.
        ppmf.init("testTools/testSupport/Fnudata.test", "conf/LabelData");


        // call-pkup must map as it did in testGoodFNU, with the same FNU type, flags set and no
        // entries.
        ButtonData bd7 = new ButtonData();
        changed = ppmf.mapButton("call-pkup", null, null, cm52, bd7);
        if (!changed) fail("mapButton did not change ButtonData for call-pickup");

        // Same expected FNU type and flags for call-pkup as with the other data file.
        if (bd7.getFNUType().compareTo("jaltatia-cm-fnu=call-pickup") != 0 ||
            bd7.isApp() != true || bd7.isMedia() != true)
        {
            fail("incorrect data for call-pickup button");
        }
        FNUData fd7[] = bd7.getFNUInfo();
        // Null or empty passes; any entry fails.
        if (fd7 != null && fd7.length != 0)
        {
            fail("bad FNU param count for call-pickup button");
        }


        // The test requires true for cpn-blk with this data file and checks none of bd19's fields
        // afterwards.
        ButtonData bd19 = new ButtonData();
        changed = ppmf.mapButton("cpn-blk", null, null, cm52, bd19);
        if (!changed)
        {fail("mapButton did not skip bad cpn-blk FNUData");}
    }


    /**
     * Test for button labels from label file
     */
    public void testLabelFile()
    {
        PPMFNU  ppmf;
        ppmf = PPMFNU.getInstance();
        // Uses the same function data file as testGoodFNU but a test label file, so the label
        // results below come from that test file.
        ppmf.init("conf/ses/Fnudata", "testTools/testSupport/LabelData");

        // Check for an empty list
        String label = ppmf.getButtonLabel("exclusion");

        // equals is called on the returned value, so a null here would throw; the test requires an
        // empty string, not null, for exclusion.
        if (!label.equals(""))
        {
            fail("expected empty, getButtonLabel returned " + label);
        }

        // Check for a non-button
        label = ppmf.getButtonLabel("fred");

        // For a name that is not a button type, null is expected rather than an empty string.
        if (label != null)
        {
            fail("expected null for non-button, getButtonLabel returned " + label);
        }

        // Check for truncated string
        label = ppmf.getButtonLabel("whisp-act");

        // The expected "Whisper Page Activat" is 20 characters long, so a longer or shorter result
        // fails.
        if (!label.equals("Whisper Page Activat"))
        {
            fail("expecting truncated string, getButtonLabel returned " + label);
        }

        // Check for missing entry
        label = ppmf.getButtonLabel("priority");

        // priority maps in testGoodFNU, yet null is expected here, the same result as for the
        // unknown name "fred"; an empty string would fail.
        if (label != null)
        {
            fail("expected null for priority, getButtonLabel returned " + label);
        }


        // Check for re-synch after bad list
        label = ppmf.getButtonLabel("drop");

        // Check for non-null
        if (label == null)
        {
            // The drop lookup comes after the empty, shortened and absent entries checked above;
            // null is tested on its own first so that equals below is never called on null.
            fail("drop button label is null, probably stopped reading file");
        }

        // Check for any old text
        if (!label.equals("Drop"))
        {
            // The drop label must be exactly "Drop".
            fail("expected Drop, getButtonLabel returned " + label);
        }
    }



    /**
     * Builds the suite from this class; JUnit 3 collects each public void method whose name starts
     * with "test", so all three methods run, each starting with its own init call.
     */
    public static Test suite()
    { return new TestSuite(TestPPMFNU.class); }

    /**
     * Runs the suite through the text-mode TestRunner, which prints the results to standard
     * output.
     */
    public static void main(String args[])
    { TestRunner.run(suite()); }
}
