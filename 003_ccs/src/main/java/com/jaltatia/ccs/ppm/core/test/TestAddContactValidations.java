/*
 * Runs JUnit checks on the validation rules applied when a contact or group is added. Before each
 * test, setUp reads a connection-interface class name from an ini file, configures either a pooled
 * data source or PPMUtils connection settings, and then initializes PPMPolicy. Each test builds a
 * ContactData that holds one ContactPhoneData in a two-slot array, pushes one field to a boundary
 * length or bad value, calls PPMListMember.validateContact and checks the PPMOperationFault code
 * and method name. The reflection helpers makeString and makePhoneString fill a named String field
 * with a given number of characters, and testASCII checks the result for a non-ASCII value. Tests
 * share one contact object per method, and a field is usually reset to a short value only when
 * validation throws.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.ContactData;
import com.jaltatia.ccs.ppm.ContactPhoneData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionInterface;
import com.jaltatia.ccs.ppm.common.DatabaseConnectionSource;
import com.jaltatia.ccs.ppm.core.PPMList;
import com.jaltatia.ccs.ppm.core.PPMListMember;
import com.jaltatia.ccs.ppm.core.PPMPolicy;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * JUnit 3 test case; the framework creates one instance per test method and calls setUp before
 * each, so every test starts with a freshly read ini file and a reinitialized policy.
 */
public class TestAddContactValidations
    extends TestCase {

    /**
     * The assertion cannot fail, so this test fails only when setUp throws, which makes it a check
     * of the ini and database setup alone.
     */
    public void testNothing() {

        assertTrue("nothing", true);
    }

    /**
     * Reads the interface class name, wires up the matching database settings and then initializes
     * PPMPolicy; policy init comes last so it runs after the connection settings are in place in
     * both branches.
     */
    public void setUp() throws Exception {

        super.setUp();

        // Relative path, resolved against the working directory of the JVM, so the tests must be
        // started from the folder that contains testTools.
        String filename = "testTools/testSupport/Junit.ini";

        File ini = null;
        FileReader fr = null;
        BufferedReader in = null;
        String databaseConnectionInterface = null;
        try {
            ini = new File(filename);
            fr = new FileReader(ini);
            in = new BufferedReader(fr);

            int index = 0;

            //first line of the ini should read databaseconnectioninterface=<<class name>>
            String line = in.readLine();
            // If the line has no '=', indexOf gives -1 and substring(0) keeps the whole line; e.g.
            // "databaseconnectioninterface = a.B " gives " a.B ", trimmed to "a.B". An empty file
            // makes readLine return null and this line throws NullPointerException.
            index = line.indexOf("=");
            databaseConnectionInterface = line.substring(index + 1);
            databaseConnectionInterface = databaseConnectionInterface.trim();
        }
        catch (Throwable e) {

            // Rethrown so setUp fails and the test errors instead of running with no interface
            // chosen.
            throw e;
        }
        finally {
            // Closing the BufferedReader also closes the FileReader it wraps; the FileReader is
            // closed directly only when the BufferedReader was never created.
            if (in != null) {
                in.close();
            }
            else if (fr != null) {
                fr.close();
            }
        }

        // Only this exact class name picks the pooled setup; any other value, including a
        // misspelling, falls through to the LSS branch.
        if ("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection".equals(databaseConnectionInterface)) {

            // Pool built with commons-dbcp; the class name is recorded in PPMUtils first, then the
            // connection source is asked for its interface and handed the pool, a
            // MockDataSourceLocator and the name SipDbDataSource.
            BasicDataSource ds = new BasicDataSource();

            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.ses.SESDatabaseConnection");
            ds.setDriverClassName("org.postgresql.Driver");
            ds.setUrl("jdbc:postgresql:mvss");
            ds.setUsername("username");
            ds.setPassword("password");
            // At most 30 connections open at once; a caller waits up to 1000 ms for a free one
            // before dbcp throws.
            ds.setMaxActive(30);
            ds.setMaxWait(1000);

            DatabaseConnectionInterface dci = DatabaseConnectionSource.getInstance().getInterface();
            dci.setupDataSource(ds, new MockDataSourceLocator(), "SipDbDataSource");
        }
        else {
            // Instead of a pool, this branch only records the driver and the two database URLs in
            // PPMUtils.
            PPMUtils.setDatabaseConnectionInterface("com.jaltatia.ccs.ppm.lss.LSSDatabaseConnection");
            PPMUtils.setDriverName("org.postgresql.Driver");
            PPMUtils.setSipDbUrl("/build.xml");
            PPMUtils.setLfsDbUrl("/build.xml"); 

        }
        PPMPolicy policy = PPMPolicy.getInstance();
        policy.init(true);

    }

    /**
     * Tries to add a group named Top, TOP and top under parent "top" and expects CannotAddTopGroup
     * each time, so the rejection must hold whatever the letter case. A different fault code fails
     * the test, and exceptions of other types propagate and error it.
     */
    public void testAddGroup() {

        String userHandle = "3111";
        String parentGroupName = "top";
        String groupName = "Top";
        PPMList ppmList = new PPMList();
        try {
            ppmList.addGroupDb(userHandle, parentGroupName, groupName);
            // fail raises a JUnit assertion error, which is not a PPMOperationFault, so it escapes
            // the catch below and reports that no fault was thrown.
            fail("Should return fault ");

        }
        catch (PPMOperationFault pop) {
            if (pop.getFault() != PPMFaultCodes.CannotAddTopGroup) {
                fail("Should return CannotAddTopGroup fault ");
            }
        }
        groupName = "TOP";

        try {
            ppmList.addGroupDb(userHandle, parentGroupName, groupName);
            fail("Should return fault ");

        }
        catch (PPMOperationFault pop) {
            if (pop.getFault() != PPMFaultCodes.CannotAddTopGroup) {
                fail("Should return CannotAddTopGroup fault ");
            }
        }
        groupName = "top";
        try {
            ppmList.addGroupDb(userHandle, parentGroupName, groupName);
            fail("Should return fault ");
        }
        catch (PPMOperationFault pop) {
            if (pop.getFault() != PPMFaultCodes.CannotAddTopGroup) {
                fail("Should return CannotAddTopGroup fault ");
            }
        }
    }

    /**
     * For each contact string field, tries the largest allowed length, then one character more,
     * then a non-ASCII value: address 256/257, group 32/33, parent group 32/33, name 64/65, alias
     * 32/33, email 256/257, notes 1024/1025.
     */
    public void testLargeParameterSizes() {

        PPMListMember member = new PPMListMember();
        ContactPhoneData phone = new ContactPhoneData();
        phone.setLabel_1("ABC");
        phone.setLabel_2("abc");
        phone.setPhoneNumber("555-0143");
        phone.setPrefixTelNum("#799");
        // Only slot 0 is filled, so validateContact also sees a null entry at index 1.
        ContactPhoneData[] arrPhone = new ContactPhoneData[2];
        arrPhone[0] = phone;

        ContactData contact = new ContactData();
        contact.setAddress("abc@hotmail.com");
        contact.setGroup("");
        contact.setParentGroup("");
        // The name ends with a tab character.
        contact.setName("ABC\t");
        contact.setAlias("abc");
        contact.setEmail("abc@hotmail.com");
        contact.setNotes("where ami i");
        contact.setContactPhones(null);
        contact.setContactPhones(arrPhone);

        //pass the max length string
        try {
            System.out.println("Calling the method for Address with valid size");

            // makeString changes the given object in place and returns it, so the address is now
            // 256 'j' characters.
            contact = makeString(256, "setAddress", contact);

            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact ||
                  e.getFault() != PPMFaultCodes.ContactAddressNull) &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            // Runs only on a fault; if validation passes, the long address stays until the next
            // case overwrites it.
            contact.setAddress("abc@hotmail.com");
        }

        //Any thing more than that..
        try {
            System.out.println("Calling the method for Address with Invalid size");
            contact = makeString(257, "setAddress", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault here.");
        }
        catch (PPMOperationFault e) {
            // The over-length address must fault with InvalidContact or ContactAddressNull, and
            // the fault must name addContact.
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setAddress("abc@hotmail.com");
        }

        // A single non-ASCII character; testASCII with true requires validation to fault for it.
        contact.setAddress("\uFFFD");
        testASCII(contact, member, true);

        contact.setAddress("abcs");

        //Any thing more than the max length..
        try {
            System.out.println("Calling the method for group name with Invalid size");
            // A 33-character group must be rejected with InvalidContact for addContact; if
            // validateContact returns, fail is reached.
            contact = makeString(33, "setGroup", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should not throw a fault");

        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setGroup("");
        }

        //pass the max length string
        try {
            System.out.println("Calling the method for group name with valid size");
            // At the 32-character limit; if a fault still comes, the check accepts it when either
            // the code is InvalidContact or the method is addContact.
            contact = makeString(32, "setGroup", contact);
            member.validateContact(contact, PPMMethodNames.addContact);

        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setGroup("");
        }

        contact.setGroup("\uFFFD");
        // With false, testASCII lets validation pass, so a non-ASCII group may be either accepted
        // or rejected, as long as any fault is InvalidContact or RequiredDataMissing.
        testASCII(contact, member, false);

        contact.setGroup("abcs");

        //Any thing more than the max length..
        try {
            System.out.println("Calling the method for Parent Group invalid size");
            contact = makeString(33, "setParentGroup", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault.");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            // Parent group becomes "top" rather than the empty string it started with, and later
            // cases run with that value.
            contact.setParentGroup("top");
        }

        try {
            System.out.println("Calling the method for Parent Group with valid size");
            contact = makeString(32, "setParentGroup", contact);
            member.validateContact(contact, PPMMethodNames.addContact);

        }
        catch (PPMOperationFault e) {
            // At the limit, InvalidParentGroup is accepted as well as InvalidContact.
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                e.getFault() != PPMFaultCodes.InvalidParentGroup &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setParentGroup("top");
        }

        try {
            System.out.println("Calling the method for Name valid size");
            // 64 characters is the largest name length treated as valid; 65 must fault in the next
            // case.
            contact = makeString(64, "setName", contact);
            member.validateContact(contact, PPMMethodNames.addContact);

        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            // Reset drops the trailing tab the name started with.
            contact.setName("ABC");
        }
        try {
            System.out.println("Calling the method for Name invalid size");
            contact = makeString(65, "setName", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault.");

        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setName("ABC");
        }

        try {
            System.out.println("Calling the method for Alias valid size");

            // Alias limit is 32 characters, the same as group and parent group.
            contact = makeString(32, "setAlias", contact);

            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setAlias("abc");
        }

        try {
            System.out.println("Calling the method for Alias invalid size");
            contact = makeString(33, "setAlias", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault.");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setAlias("abc");
        }

        contact.setAlias("\uFFFD");
        // Non-ASCII alias is checked the same lenient way as group.
        testASCII(contact, member, false);

        contact.setAlias("abcs");

        try {
            System.out.println("Calling the method for Email valid size");
            // Email limit matches the address limit of 256 characters.
            contact = makeString(256, "setEmail", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            // On a fault the email is cleared to an empty string, not put back to its start value.
            contact.setEmail("");
        }

        //Any thing more than that..
        try {
            System.out.println("Calling the method for Email invalid size");
            contact = makeString(257, "setEmail", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should not throw a fault.");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setEmail("");
        }

        contact.setEmail("\uFFFD");
        // Non-ASCII email, like non-ASCII address, must cause a fault.
        testASCII(contact, member, true);

        contact.setEmail("abc@hotmail.com");

        try {
            System.out.println("Calling the method for Notes valid size");
            // Notes allow the longest text of any field, 1024 characters.
            contact = makeString(1024, "setNotes", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setNotes("Where am i");

        }
        //Any thing more than that..
        try {
            System.out.println("Calling the method for Notes invalid size");
            contact = makeString(1025, "setNotes", contact);
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should not throw a fault.");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.InvalidContact ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            contact.setNotes("Where am i");

        }
        contact.setNotes("\uFFFD");
        // Non-ASCII notes may be accepted or rejected.
        testASCII(contact, member, false);

        contact.setNotes("abc@hotmail.com");
    }

    /**
     * Builds a string of length 'j' characters and passes it to the first public method named
     * feildName found on the object's class, which includes inherited methods. Every exception is
     * printed and swallowed: a misspelled name leaves cd unchanged, a negative length throws in
     * the StringBuffer constructor, and in both cases the same cd is returned with its old value.
     */
    public ContactData makeString(final int length, final String feildName,
                                  ContactData cd) {

        try {
            StringBuffer str = new StringBuffer(length);
            for (int i = 0; i < length; i++) {
                str.append("j");
            }
            // A String[] is an Object[], so invoke takes it as its argument list and the setter
            // receives one String, not the array.
            String[] strnew = {
                str.toString()};
            // Stops after the first match; getMethods returns methods in no set order, so with
            // overloads, whichever comes first is called, and a non-String parameter makes invoke
            // throw, which is caught below.
            boolean flag = true;

            Method[] methods = cd.getClass().getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(feildName) && flag) {

                    methods[i].invoke(cd, strnew);
                    flag = false;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();

        }

        return cd;
    }

    /**
     * Same logic as makeString, applied to a ContactPhoneData.
     */
    public ContactPhoneData makePhoneString(final int length,
                                            final String feildName,
                                            ContactPhoneData cd) {

        try {
            StringBuffer str = new StringBuffer(length);
            for (int i = 0; i < length; i++) {
                str.append("j");
            }
            String[] strnew = {
                str.toString()};
            boolean flag = true;

            Method[] methods = cd.getClass().getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(feildName) && flag) {

                    methods[i].invoke(cd, strnew);
                    flag = false;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();

        }

        return cd;
    }

    /**
     * Collects every public test method of this class into one suite.
     */
    public static Test suite() {
        return new TestSuite(TestAddContactValidations.class);
    }

    /**
     * Runs the suite with the JUnit text runner when started from the command line.
     */
    public static void main(String args[]) {
        TestRunner.run(suite());
    }

    /**
     * Checks phone field limits: label 16/17 characters, prefix 4/5 characters, number 256/257
     * characters, and a non-ASCII value in each.
     */
    public void testLengthPhoneData() {

        PPMListMember member = new PPMListMember();
        ContactPhoneData phone = new ContactPhoneData();
        phone.setLabel_1("ABC");
        phone.setLabel_2("abc");
        phone.setPhoneNumber("555-0143");
        phone.setPrefixTelNum("#799");
        ContactPhoneData[] arrPhone = new ContactPhoneData[2];
        arrPhone[0] = phone;

        ContactData contact = new ContactData();
        contact.setAddress("abc@hotmail.com");
        contact.setGroup("");
        contact.setParentGroup("");
        contact.setName("ABC\t");
        contact.setAlias("abc");
        contact.setEmail("abc@hotmail.com");
        contact.setNotes("where ami i");
        contact.setContactPhones(null);
        contact.setContactPhones(arrPhone);

        try {
            System.out.println("Calling the method for phone label");

            // phone is the same object held in arrPhone inside contact, so changing it here
            // changes what validateContact checks.
            phone = makePhoneString(16, "setLabel_1", phone);

            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact ||
                  e.getFault() != PPMFaultCodes.ContactAddressNull) &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setLabel_1("12");
        }
        try {
            System.out.println("Calling the method for invalid phone label");

            // A 17-character label must fault with InvalidContact or ContactAddressNull for
            // addContact.
            phone = makePhoneString(17, "setLabel_1", phone);

            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setLabel_1("12");
        }

        phone.setLabel_1("\uFFFD");
        // Non-ASCII label may be accepted or rejected; only the fault code is checked.
        testASCII(contact, member, false);

        phone.setLabel_1("#123");

        try {
            System.out.println("Calling the method for valid prefix data");
            // Four digits are expected to pass; the five-digit "13334" in the next case must
            // fault.
            phone.setPrefixTelNum("1323");
            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact ||
                  e.getFault() != PPMFaultCodes.ContactAddressNull) &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPrefixTelNum("12");
        }

        try {
            System.out.println("Calling the method for invalid prefix data");
            phone.setPrefixTelNum("13334");
            member.validateContact(contact, PPMMethodNames.addContact);

            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPrefixTelNum("12");
        }
        phone.setPrefixTelNum("\uFFFD");
        // Non-ASCII prefix may be accepted or rejected.
        testASCII(contact, member, false);
        phone.setPrefixTelNum("#123");

        try {

            System.out.println("Calling the method for valid phone number");
            // 256 characters is the largest phone number length treated as valid.
            phone = makePhoneString(256, "setPhoneNumber", phone);

            member.validateContact(contact, PPMMethodNames.addContact);
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact ||
                  e.getFault() != PPMFaultCodes.ContactAddressNull) &&
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPhoneNumber("12");
        }

        try {
            System.out.println("Calling the method for invalid phone number");
            phone = makePhoneString(257, "setPhoneNumber", phone);

            member.validateContact(contact, PPMMethodNames.addContact);

            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPhoneNumber("12");
        }

        phone.setPhoneNumber("\uFFFD");
        // A non-ASCII phone number must cause a fault.
        testASCII(contact, member, true);

        phone.setPhoneNumber("{}");

    }

    /**
     * Checks that every phone needs both a number and a type: number and type both unset, empty
     * number, empty type, null type and null number must each give RequiredDataMissing, and only
     * the last case, with both set, may pass.
     */
    public void testMandatoryParams() {
        PPMListMember member = new PPMListMember();
        ContactPhoneData phone = new ContactPhoneData();
        phone.setLabel_1("ABC");
        phone.setLabel_2("abc");
        phone.setPrefixTelNum("#799");
        ContactPhoneData[] arrPhone = new ContactPhoneData[2];
        arrPhone[0] = phone;

        ContactData contact = new ContactData();
        contact.setAddress("abc@hotmail.com");
        contact.setGroup("");
        contact.setParentGroup("");
        contact.setName("ABC\t");
        contact.setAlias("abc");
        contact.setEmail("abc@hotmail.com");
        contact.setNotes("where ami i");
        contact.setContactPhones(arrPhone);

        // phone number and type are both required for each phone
        try {
            // Neither a number nor a type has been set on this phone yet.
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.RequiredDataMissing) {
                fail("Wrong fault code ");

            }
        }

        phone.setPhoneNumber( "");
        phone.setType("work");
        try {
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if (e.getFault() != PPMFaultCodes.RequiredDataMissing) {
                fail("Wrong fault code ");

			}
		}

		phone.setPhoneNumber("555-0143");
		phone.setType("");

		try {
			member.validateContact (contact, PPMMethodNames.addContact);
			fail ("Should throw a fault");
		} catch (PPMOperationFault e) {
			if (e.getFault () != PPMFaultCodes.RequiredDataMissing ) {
				fail ("Wrong fault code ");
			}
		}
		
		
		phone.setPhoneNumber("555-0143");
		phone.setType(null);

		try {
			member.validateContact(contact, PPMMethodNames.addContact);
			fail("Should throw a fault");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.RequiredDataMissing) {
				fail("Wrong fault code ");
			}
		}

		phone.setPhoneNumber(null);
		phone.setType("work");

		try {
			member.validateContact(contact, PPMMethodNames.addContact);
			fail("Should throw a fault");
		} catch (PPMOperationFault e) {
			if (e.getFault() != PPMFaultCodes.RequiredDataMissing) {
				fail("Wrong fault code ");
			}
		}

		try {
			phone.setPhoneNumber("555-0143");
			phone.setType("work");
			// Also proves the rest of this contact passes: empty group and parent group, a name
			// ending in a tab, and a null second phone slot.
			member.validateContact(contact, PPMMethodNames.addContact);

		} catch (PPMOperationFault e) {
			fail("Should not throw fault ");
		}
	}

    /**
     * Prefix format checks: letters, a '*' between digits, and '*' right after a leading '#' must
     * each fault with InvalidContact or ContactAddressNull for addContact.
     */
    public void testPhonePrefix() {

        PPMListMember member = new PPMListMember();
        ContactPhoneData phone = new ContactPhoneData();
        phone.setLabel_1("ABC");
        phone.setLabel_2("abc");
        phone.setPhoneNumber("555-0143");

        phone.setPrefixTelNum("#799");

        ContactPhoneData[] arrPhone = new ContactPhoneData[2];
        arrPhone[0] = phone;

        ContactData contact = new ContactData();
        contact.setAddress("abc@hotmail.com");
        contact.setGroup("");
        contact.setParentGroup("");
        contact.setName("ABC\t");
        contact.setAlias("abc");
        contact.setEmail("abc@hotmail.com");
        contact.setNotes("where ami i");
        contact.setContactPhones(null);
        contact.setContactPhones(arrPhone);

        try {
            System.out.println("Calling the method for non-numeric prefix");
            phone.setPrefixTelNum("wewe");
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            // Each following case sets its own prefix first, so the value left after a fault does
            // not carry over.
            phone.setPhoneNumber("12");
        }
        try {
            System.out.println("Calling the method with '*' as middle character in prefix");
            phone.setPrefixTelNum("1*3*");
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPrefixTelNum("12");
        }

        try {
            System.out.println(
                "Calling the method with '*' as middle character in prefix'#' a starting valid character in the prefix");
            phone.setPrefixTelNum("#*32");
            member.validateContact(contact, PPMMethodNames.addContact);
            fail("Should throw a fault");
        }
        catch (PPMOperationFault e) {
            if ( (e.getFault() != PPMFaultCodes.InvalidContact &&
                  e.getFault() != PPMFaultCodes.ContactAddressNull) ||
                (e.getPPMMethod() != PPMMethodNames.addContact)) {
                fail("Wrong fault code or method name ");
            }

            phone.setPrefixTelNum("12");
        }

    }

    /**
     * Validates the contact as given; valid set to true means a fault is required, while false
     * lets validation pass. In both modes any fault must be InvalidContact or RequiredDataMissing,
     * and the method name is not checked.
     */
    public void testASCII(final ContactData cd,
                          PPMListMember member,
                          final boolean valid) {
        try {
            member.validateContact(cd, PPMMethodNames.addContact);
            if (valid) {
                fail("Should throw a fault");
            }
        }
        catch (PPMOperationFault e) {
            // RequiredDataMissing is accepted too, so a non-ASCII value that validation treats as
            // missing data still passes.
            if (e.getFault() != PPMFaultCodes.InvalidContact &&
                e.getFault() != PPMFaultCodes.RequiredDataMissing) {
                fail("Wrong fault code or method name ");
            }
        }
    }
}
