package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.AxisFault;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * PPMUtils is used only through static calls and nothing here resets it between tests, so each
 * test checks its defaults before changing them.
 */
public class TestPPMUtils 
extends TestCase {

	public void testEncryptAndDecrypt() {
		try {
			// A null input must surface as GeneralSecurityException; any other exception escapes
			// this catch and errors the test instead of failing it.
			PPMUtils.encrypt(null);
			fail("Encrypt did not throw an exception for a null password");
		} catch (GeneralSecurityException e1) {
		}
		
		try {
			PPMUtils.decrypt(null);
			fail("Decrypt did not throw an exception for a null password");
		} catch (GeneralSecurityException e1) {
		}
		
		try {
			// Qualify the decrypt settings by throwing a bad encrypted string.
			PPMUtils.decrypt("9a24bc");
			fail("Decrypt did not throw an exception for a password that is too short");
		} catch (GeneralSecurityException e1) {
		}
		
		try {			
			// Write some tests to ensure we can encrypt and decrypt properly
			String encPassword = PPMUtils.encrypt("");
			// The empty password must only survive the round trip without throwing; its decrypted
			// value is not compared.
			String decPassword = PPMUtils.decrypt(encPassword);
			encPassword = PPMUtils.encrypt("password");
			decPassword = PPMUtils.decrypt(encPassword);
			assertEquals("password", decPassword);
			
			encPassword = PPMUtils.encrypt("This is a very long, long, long, long, long password");
			decPassword = PPMUtils.decrypt(encPassword);
			assertEquals("This is a very long, long, long, long, long password", decPassword);
			
			encPassword = PPMUtils.encrypt("Passw0rd123");
			decPassword = PPMUtils.decrypt(encPassword);
			assertEquals("Passw0rd123", decPassword);
			
		} catch (GeneralSecurityException e) {
			fail("Exception thrown while trying to encrypt password");
		}
	}
	
	public void testKeyOfTheInstallation() throws Exception {
		// A password stored under this installation's key does not decrypt under the key of
		// another ppm.home, where encrypt and decrypt use that home's own key.
		String stored = PPMUtils.encrypt("password");
		File home = Files.createTempDirectory("ppmhome").toFile();
		new File(home, "conf").mkdir();
		Files.write(new File(home, "conf/password.key").toPath(), "00112233445566778899aabbccddeeff\n".getBytes());
		System.setProperty("ppm.home", home.getPath());
		try {
			assertEquals("password", PPMUtils.decrypt(PPMUtils.encrypt("password")));
			try {
				PPMUtils.decrypt(stored);
				fail("a password stored under another key was decrypted");
			} catch (GeneralSecurityException e) {
			}
		} finally {
			System.clearProperty("ppm.home");
		}
	}

	public void testFileRead() {
		// Test the various file read methods.
		// This test assumes the presence of several sample ccs.conf files.
		
		// Test an invalid file lookup
		try {
			// FileNotFoundException is a subclass of IOException, so its catch has to come before
			// the IOException catch or the code will not compile.
			PPMUtils.readCcsConf("testTools/testSupport/junk");
			fail("readCcsConf(junk) did not throw FileNotFoundException");
		} catch (NullPointerException e) {
			fail("readCcsConf(junk) threw NullPointerException");
		} catch (java.io.FileNotFoundException e) {
			// expected condition
		} catch (java.io.IOException e) {
			fail("readCcsConf(junk) threw IOException");
		}
		
		// Test a simplex conf file read
		try {
			PPMUtils.readCcsConf("testTools/testSupport/ccs.conf2");
			
			String certDir = PPMUtils.getCertDirectory();
			// The simplex file must give an empty cert directory, not null; a null here throws
			// NullPointerException, which the catch reports as a readCcsConf failure.
			if  (certDir.length() != 0)
				fail("getCertDirectory returned non-zero length");
			
			String addr = PPMUtils.getServerIpAddress();
			// A simplex file has no server address, so null is the expected value.
			if (addr != null)
				fail("getServerIpAddress returned " + addr);

			boolean redundant = PPMUtils.isSystemRedundant();
			if (redundant == true)
				fail("isSystemRedundant() returned true");
			else
				System.out.println("Server is Simplex");
		} catch (NullPointerException e) {
			fail("readCcsConf(conf2) threw NullPointerException");
		} catch (java.io.FileNotFoundException e) {
			fail("readCcsConf(conf2) threw FileNotFoundException");
		} catch (java.io.IOException e) {
			fail("readCcsConf(conf2) threw IOException");
		}
		
		// Test a redundant conf file read
		try {
			// This read comes after the simplex file, so values from the newer file must replace
			// those kept from the earlier one.
			PPMUtils.readCcsConf("testTools/testSupport/ccs.conf1");
			
			// getMvssData is the call here that can throw GeneralSecurityException; a catch for a
			// checked exception nothing in the try can throw would not compile. Element 0 is the
			// user name and element 1 the password.
			String [] credentials = PPMUtils.getMvssData();
			
			if (credentials[0].equals("ppm") == false)
				fail("getMvssData returned user=" + credentials[0] +
							", pw=" + credentials[1]);
			
			String certDir = PPMUtils.getCertDirectory();
			if  (certDir.equals("/usr/impress/sip-server/etc") == false)
				fail("getCertDirectory returned " + certDir);
			
			String addr = PPMUtils.getServerIpAddress();
			if (addr.equals("203.0.113.80") == false)
				fail("getServerIpAddress returned " + addr);

			boolean redundant = PPMUtils.isSystemRedundant();
			if (redundant == false)
				fail("isSystemRedundant() returned false");
			else
				System.out.println("Server is Redundant");
		} catch (NullPointerException e) {
			fail("readCcsConf (conf1) threw NullPointerException");
		} catch (java.io.FileNotFoundException e) {
			fail("readCcsConf (conf1) threw FileNotFoundException");
		} catch (java.io.IOException e) {
			fail("readCcsConf (conf1) threw IOException");
		} catch (GeneralSecurityException e) {
			fail("Data threw GeneralSecurityException");
		}

		// Test a geo-redundant conf file read
		try {
			// Only geo-redundancy is checked for this file; the other getters keep whatever the
			// file set.
			PPMUtils.readCcsConf("testTools/testSupport/ccs.conf3");
	
			boolean georedundant = PPMUtils.isSystemGeoRedundant();
			if (georedundant == false)
				fail("isGeoSystemRedundant() returned false");
			else
				System.out.println("Server is GeoRedundant");
		} catch (NullPointerException e) {
			fail("readCcsConf (conf3) threw NullPointerException");
		} catch (java.io.FileNotFoundException e) {
			fail("readCcsConf (conf3) threw FileNotFoundException");
		} catch (java.io.IOException e) {
			fail("readCcsConf (conf3) threw IOException");
		}
	}
	
	/**
	 * Data is a '|'-separated list of name=value pairs, and the search key includes the '='. For
	 * "Message_Lamp_Ext=3000|Auto_Answer=none" with "Auto_Answer=" the result is "none".
	 */
	public void testFindField() {
		// Test field found in inline parameter
		String result = PPMUtils.findField(
				"Message_Lamp_Ext=3000|Auto_Answer=none",
				"Auto_Answer=");
		if (result.equals("none") == false)
			fail("findField did not find the field");

		// Test the case where the field is the only field
		result = PPMUtils.findField(
				"Auto_Answer=none",
				"Auto_Answer=");
		if (result.equals("none") == false)
			fail("findField did not find the field (2nd match)");


		// Test a null search field
		result = PPMUtils.findField(
				"Message_Lamp_Ext=3000|Auto_Answer=none", null);
		if (result != null)
			fail("findField did not handle null search param");


		// Test field not found
		result = PPMUtils.findField(
				"Message_Lamp_Ext=3000|Auto_Answer=none", 
				"thing=");
		if (result != null)
			fail("findField did not skip junk");


		// Test null inline call param
		result = PPMUtils.findField(null, null);
		if (result != null)
			fail("findField did not handle null data param");

		// Test a 0-length field value
		result = PPMUtils.findField(
				"Message_Lamp_Ext=3000|Auto_Answer=", 
				"Auto_Answer=");
		// An empty value after the key yields null, not an empty string, so callers cannot tell an
		// empty field from a missing one.
		if (result != null)
			fail("findField did not return null for empty field");

	}
	
	/**
	 * The setter takes seconds from 1 to 30 and the getter returns milliseconds, so 30 reads back
	 * as 30000. Values outside that range are ignored.
	 */
	public void testMawsTimer() {
		// The default is checked before any set, since a value set earlier in the same JVM would
		// remain in effect.
		int timer = PPMUtils.getMawsTimer();
		if (timer != 5000)
			fail("getMawsTimer did not return default when not set");
		
		// Invalid values should not change the default
		PPMUtils.setMawsTimer(0);
		timer = PPMUtils.getMawsTimer();
		if (timer != 5000)
			fail("setMawsTimer(0) did not leave previous value");

		PPMUtils.setMawsTimer(-1);
		timer = PPMUtils.getMawsTimer();
		if (timer != 5000)
			fail("setMawsTimer(-1) did not leave previous value");

		PPMUtils.setMawsTimer(31);
		timer = PPMUtils.getMawsTimer();
		if (timer != 5000)
			fail("setMawsTimer(31) did not leave previous value");

		// valid values between 1 and 30 seconds
		PPMUtils.setMawsTimer(30);
		timer = PPMUtils.getMawsTimer();
		if (timer != 30000)
			fail("getMawsTimer after setMawsTimer(30) returns " + timer);
		
		PPMUtils.setMawsTimer(1);
		timer = PPMUtils.getMawsTimer();
		if (timer != 1000)
			fail("getMawsTimer after setMawsTimer(1) returns " + timer);
	}

	
	public void testSmsTimer() {
		int timer = PPMUtils.getSmsTimer();
		if (timer != 20000)
			fail("getSmsTimer did not return default when not set");
		
		// Invalid values should not change the default
		PPMUtils.setSmsTimer(0);
		timer = PPMUtils.getSmsTimer();
		if (timer != 20000)
			fail("setSmsTimer(0) did not leave previous value");

		PPMUtils.setSmsTimer(-1);
		timer = PPMUtils.getSmsTimer();
		if (timer != 20000)
			fail("setSmsTimer(-1) did not leave previous value");

		PPMUtils.setSmsTimer(31);
		timer = PPMUtils.getSmsTimer();
		if (timer != 20000)
			fail("setSmsTimer(31) did not leave previous value");

		// valid values between 1 and 30 seconds
		PPMUtils.setSmsTimer(30);
		timer = PPMUtils.getSmsTimer();
		if (timer != 30000)
			fail("getSmsTimer after setSmsTimer(30) returns " + timer);
		
		PPMUtils.setSmsTimer(1);
		timer = PPMUtils.getSmsTimer();
		if (timer != 1000)
			fail("getSmsTimer after setSmsTimer(1) returns " + timer);
	}
	
	/**
	 * This delay is set in minutes and read in milliseconds: the default 5 * 60 * 1000 is 300000,
	 * and 20 gives 1200000.
	 */
	public void testCacheFaultTimer() {
		int timer = PPMUtils.getCacheFaultDelay();
		if (timer != 5 * 60 * 1000)
			fail("getCacheFaultDelay did not return default when not set");
		
		// Invalid values should not change the default
		PPMUtils.setCacheFaultDelay(-1);
		timer = PPMUtils.getCacheFaultDelay();
		if (timer != (5 * 60 * 1000))
			fail("setCacheFaultDelay(-1) did not leave previous value");

		// 21 is checked before any valid value is set, so the rejected value must leave the
		// default in place.
		PPMUtils.setCacheFaultDelay(21);
		timer = PPMUtils.getCacheFaultDelay();
		if (timer != (5 * 60 * 1000))
			fail("setCacheFaultDelay(21) did not leave previous value");
		
		PPMUtils.setCacheFaultDelay(20);
		timer = PPMUtils.getCacheFaultDelay();
		if (timer != (20 * 60 * 1000))
			fail("getCacheFaultDelay after setCacheFaultDelay(20) returns " + timer);

		// Unlike the seconds timers, 0 is accepted here and read back as 0; only negative values
		// and values above 20 are ignored.
		PPMUtils.setCacheFaultDelay(0);
		timer = PPMUtils.getCacheFaultDelay();
		if (timer != 0)
			fail("setCacheFaultDelay(0) did not leave previous value");

		PPMUtils.setCacheFaultDelay(1);
		timer = PPMUtils.getCacheFaultDelay();
		if (timer != 1 * 60 * 1000)
			fail("getCacheFaultDelay after setCacheFaultDelay(1) returns " + timer);
}
	
	/**
	 * The cache reload delay follows the same rules as the cache fault delay: minutes from 0 to
	 * 20, read back in milliseconds.
	 */
	public void testReloadWaitTimer() {
		int timer = PPMUtils.getCacheReloadDelay();
		if (timer != 5 * 60 * 1000)
			fail("getCacheReloadDelay did not return default when not set");
		
		// Invalid values should not change the default
		PPMUtils.setCacheReloadDelay(-1);
		timer = PPMUtils.getCacheReloadDelay();
		if (timer != (5 * 60 * 1000))
			fail("setCacheReloadDelay(-1) did not leave previous value");

		PPMUtils.setCacheReloadDelay(21);
		timer = PPMUtils.getCacheReloadDelay();
		if (timer != (5 * 60 * 1000))
			fail("setCacheReloadDelay(21) did not leave previous value");
		
		PPMUtils.setCacheReloadDelay(20);
		timer = PPMUtils.getCacheReloadDelay();
		if (timer != (20 * 60 * 1000))
			fail("getCacheReloadDelay after setCacheReloadDelay(20) returns " + timer);

		PPMUtils.setCacheReloadDelay(0);
		timer = PPMUtils.getCacheReloadDelay();
		if (timer != 0)
			fail("setCacheReloadDelay(0) did not leave previous value");

		PPMUtils.setCacheReloadDelay(1);
		timer = PPMUtils.getCacheReloadDelay();
		if (timer != 1 * 60 * 1000)
			fail("getCacheReloadDelay after setCacheReloadDelay(1) returns " + timer);
}
	
	/**
	 * The pool wait takes seconds from 1 to 30 like the other timers, but its default is 6000
	 * milliseconds.
	 */
	public void testSmsPoolTimer() {
		int timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 6000)
			fail("getSmsPoolMaxWait did not return default when not set");
		
		// Invalid values should not change the default
		PPMUtils.setSmsPoolMaxWait(0);
		timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 6000)
			fail("setSmsPoolMaxWait(0) did not leave previous value");

		PPMUtils.setSmsPoolMaxWait(-1);
		timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 6000)
			fail("setSmsPoolMaxWait(-1) did not leave previous value");

		PPMUtils.setSmsPoolMaxWait(31);
		timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 6000)
			fail("setSmsPoolMaxWait(31) did not leave previous value");

		// valid values between 1 and 30 seconds
		PPMUtils.setSmsPoolMaxWait(30);
		timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 30000)
			fail("getSmsPoolMaxWait after setSmsPoolMaxWait(30) returns " + timer);
		
		PPMUtils.setSmsPoolMaxWait(1);
		timer = PPMUtils.getSmsPoolMaxWait();
		if (timer != 1000)
			fail("getSmsPoolMaxWait after setSmsTimer(1) returns " + timer);
	}

	public void testEsTimer() {
		int timer = PPMUtils.getEsTimer();
		if (timer != 5000)
			fail("getEsTimer did not return default when not set");

		// Invalid values should not change the default
		PPMUtils.setEsTimer(0);
		timer = PPMUtils.getEsTimer();
		if (timer != 5000)
			fail("setEsTimer(0) did not leave previous value");

		PPMUtils.setEsTimer(-1);
		timer = PPMUtils.getEsTimer();
		if (timer != 5000)
			fail("setEsTimer(-1) did not leave previous value");

		PPMUtils.setEsTimer(31);
		timer = PPMUtils.getEsTimer();
		if (timer != 5000)
			fail("setEsTimer(31) did not leave previous value");

		// valid values between 1 and 30 seconds
		PPMUtils.setEsTimer(30);
		timer = PPMUtils.getEsTimer();
		if (timer != 30000)
			fail("getEsTimer after setEsTimer(30) returns " + timer);

		PPMUtils.setEsTimer(1);
		timer = PPMUtils.getEsTimer();
		if (timer != 1000)
			fail("getEsTimer after setEsTimer(1) returns " + timer);
	}
	
	/**
	 * Any mix of case of "on" or "off" is stored as "On" or "Off"; null, empty and other strings
	 * leave the value unchanged.
	 */
	public void testRingerDefault() {
		// Check setting the default ringer value
		String value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("bad initial ringer setting default");

		// The value set methods should ensure that only valid values change the value
		PPMUtils.setRingerDefault(null);
		value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("setRingerDefault(null) may have changed default");

		PPMUtils.setRingerDefault("");
		value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("setRingerDefault(empty) may have changed default");

		// Test the all-caps variation
		PPMUtils.setRingerDefault("OFF");
		value = PPMUtils.getRingerDefault();
		if (value.equals("Off") == false)
			fail("setRingerDefault(OFF) did not change default");

		PPMUtils.setRingerDefault("ON");
		value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("setRingerDefault(ON) did not change default");

		// Test the all-lower-case variation
		PPMUtils.setRingerDefault("off");
		value = PPMUtils.getRingerDefault();
		if (value.equals("Off") == false)
			fail("setRingerDefault(off) did not change default");

		PPMUtils.setRingerDefault("on");
		value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("setRingerDefault(on) did not change default");

		// Test a bad value string.
		// This one is assumed to be an illegal ringer setting.
		PPMUtils.setRingerDefault("Elvis");
		value = PPMUtils.getRingerDefault();
		if (value.equals("On") == false)
			fail("setRingerDefault(Elvis) may have changed default");
	}
	
	/**
	 * Everything up to the first ':' and from the '@' on is dropped, whatever the scheme, and null
	 * or empty input gives null.
	 */
	public void testGetHandleFromURI() {
		// This method finds the portion of the URI that is the actual user.
		
		// Null arguments should return a null result
		String handle = null;
		String dummy = null;
		handle = PPMUtils.getHandleFromURI(dummy);
		if (handle != null)
			fail("expected null answer for getHandleFromURI(null)");
		
		dummy = "";
		handle = PPMUtils.getHandleFromURI(dummy);
		if (handle != null)
			fail("expected null answer for getHandleFromURI(empty)");
		
		// The scheme is completely ignored
		handle = PPMUtils.getHandleFromURI("sip:test@corp.example");
		if (handle.equals("test") == false)
			fail("did not pull handle from sip:test@corp.example");

		handle = PPMUtils.getHandleFromURI("sips:test@corp.example");
		if (handle.equals("test") == false)
			fail("did not pull handle from sips:test@corp.example");

		handle = PPMUtils.getHandleFromURI("tel:test@corp.example");
		if (handle.equals("test") == false)
			fail("did not pull handle from tel:test@corp.example");

		handle = PPMUtils.getHandleFromURI("tel:test");
		if (handle.equals("test") == false)
			fail("did not pull handle from tel:test");

		// The scheme may be missing
		handle = PPMUtils.getHandleFromURI("test@corp.example");
		if (handle.equals("test") == false)
			fail("did not pull handle from test@corp.example");

		// The domain can be absent
		handle = PPMUtils.getHandleFromURI("test");
		if (handle.equals("test") == false)
			fail("did not pull handle from test");

		// Test a wrong "scheme" - inobvious
		handle = PPMUtils.getHandleFromURI("mailto:test@corp.example");
		if (handle.equals("test") == false)
			fail("did not pull handle from tel:mailto@corp.example");
	}
	
	public void testStripHTMLTags() {
		// Test for HTML tag enclosed strings
		try {
			// Test a single typical set of tags
			String h1 = "<a href=\"somelink\">Label</a>";
			String resp = PPMUtils.stripHTMLTags(h1);
			if (resp.equals("Label") == false)
				fail("did not strip multiple tags");
			
			// Test an embedded pair of tags
			String h2 = "some<a href=\"somelink\"<tag2>>junk";
			// The inner "<tag2>" sits inside the outer tag, so the outer tag only ends at the
			// second '>'; everything from the first '<' to there is removed.
			resp = PPMUtils.stripHTMLTags(h2);
			if (resp.equals("somejunk") == false)
				fail("did not strip embedded tags");
			
			// Test a more pedantic case of embedded tags
			String h3 = "some<a href=\"somelink\"<tag2>>junk</a>";
			resp = PPMUtils.stripHTMLTags(h3);
			if (resp.equals("somejunk") == false)
				fail("did not strip embedded/multiple tags");

			// Test a broken embedded tag pair
			String h4 = "some<a href=\"somelink\"<tag2>>>>junk";
			// Stray '>' characters directly after a closed tag are dropped as well: "<tag2>>>>"
			// leaves nothing behind.
			resp = PPMUtils.stripHTMLTags(h4);
			if (resp.equals("somejunk") == false)
				fail("did not strip embedded/mismatched tags");

			// Test some invalid-for-html tags that are in the string
			String h5 = "some<junk";
			// A '<' with no closing '>' is plain text and must stay in the result.
			resp = PPMUtils.stripHTMLTags(h5);
			if (resp.equals("some<junk") == false)
				fail("mangled single <");

			String h6 = "some>junk";
			// A '>' with no '<' before it is plain text and must stay in the result.
			resp = PPMUtils.stripHTMLTags(h6);
			if (resp.equals("some>junk") == false)
				fail("mangled single >");
			
		} catch (Exception e) {
			fail("caught " + e);
		}
	}
	
	/**
	 * A disallowed character may either return false or throw an AxisFault whose fault code starts
	 * with "User.Unauthenticated". A PPMOperationFault is caught first and always fails the test.
	 */
	public void testIsHandleValidChars() {
		// PPMUtils.isHandleValidChars() test cases

		try {
			// Test a string with all the valid and allowed characters
			String h1 = "u_s.e+r-3--";	// alpha, numeric, underscore, period, plus, hyphen
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == false)
				fail("String is valid, h1 =  " + h1);

		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			fail("testIsHandleValidChars: threw Axis fault " + e);
		}
		
		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = ";user3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find semicolon or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			// This case accepts the shorter prefix "User.Unauth"; the other cases require the full
			// "User.Unauthenticated".
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauth") == false)
				fail("threw wrong fault, fc = " + fc);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "u\"ser3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find double quote or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "u'ser3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find single quote or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "u/ser3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find forward slash or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "us\\er3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			// The Java literal "us\\er3" holds a single backslash.
			if (result == true)
				fail("did not find double backslash or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "us>er3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find greater than sign or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "use<r3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find less than sign or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "use&r3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find ampersand or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all the valid and one unconditionally disallowed character
			String h1 = "use(r3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find left parenthesis or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with all the valid and one unconditionally disallowed character
			String h1 = "user)3";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find right parenthesis or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}
		
		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "user3=";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find equals or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}
		
		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "user3[";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find left bracket or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}
		
		try {
			// Test a string with all valid and one unconditionally disallowed character
			String h1 = "user3]";
			boolean result = PPMUtils.isHandleValidChars(h1);
			if (result == true)
				fail("did not find right bracket or throw fault " + result);
		} catch (PPMOperationFault pof) {
			fail("testIsHandleValidChars: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}
	}
	
	/**
	 * Spaces and single hyphens are allowed; every string this test expects to be rejected
	 * contains a semicolon along with hyphens, quotes or parentheses.
	 */
	public void testIsInputStringValid() {
		// PPMUtils.isInputStringValid() test cases
		
		try {
			// Test a string with a space and hyphens
			String h1 = "user -3";	// space, all else okay
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == false)
				fail("String is valid, h1 =  " + h1);

		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			fail("testIsInputStringValid: threw Axis fault " + e);
		}
		
		try {
			// Test a string with a semicolon followed by hyphens
			String h1 = "user;- -";
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == true)
				fail("String should be invalid, h1 =  " + h1);
		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsInputStringValid: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with a semicolon and a double hyphen
			String h1 = "us;--er";
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == true)
				fail("String should be invalid, h1 =  " + h1);
		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string starting with a single quote, a space,
			// a parenthesis and a semicolon
			String h1 = "' );user";
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == true)
				fail("String should be invalid, h1 =  " + h1);
		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsHandleValidChars: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with a single quote, a parenthesis and a semicolon
			String h1 = "u');ser";
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == true)
				fail("String should be invalid, h1 =  " + h1);
		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsInputStringValid: threw wrong AxisFault" + e);
		}

		try {
			// Test a string with a single quote and a semicolon
			String h1 = "u';ser";
			boolean result = PPMUtils.isInputStringValid(h1);
			if (result == true)
				fail("String should be invalid, h1 =  " + h1);
		} catch (PPMOperationFault pof) {
			fail("testIsInputStringValid: threw PPMOperationFault " + pof);
		} catch (AxisFault e) {
			String fc = e.getFaultCode().getLocalPart();
			if (fc.startsWith("User.Unauthenticated") == false)
				fail("testIsInputStringValid: threw wrong AxisFault" + e);
		}
	}
	
	public void testValidateHandle() {
		// Test the handle validation/correction method
		
		// Verify the null case
		String h1 = null;
		try {
			PPMUtils.validateHandle(h1);
			fail("validateHandle did not catch null handle");
		} catch (PPMOperationFault pof) {
			// The fault is compared by identity with the PPMFaultCodes constant, so getFault must
			// return that constant itself.
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("expected InvalidUser, got " + pof.getFaultCode().toString());
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Verify the length of a blank string
		h1 = " "; // check that strip works
		try {
			PPMUtils.validateHandle(h1);
			fail("validateHandle did not catch empty handle");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("expected InvalidUser, got " + pof.getFaultCode().toString());
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Typical name, some padding - compress but do not corrupt
		h1 = "jdoe@corp.example ";
		try {
			String resp = PPMUtils.validateHandle(h1);
			if (resp.equals("jdoe@corp.example") == false)
				fail("validateHandle did not trim handle");
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Check removal of HTML metadata tags (with various attribute flavors)
		h1 = "<meta>jdoe@corp.example</meta> ";
		try {
			String resp = PPMUtils.validateHandle(h1);
			if (resp.equals("jdoe@corp.example") == false)
				fail("validateHandle did not strip HTML tags");
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Embedded tags
		h1 = "<meta name=Generator content=<tag>>jdoe@corp.example</meta> ";
		try {
			String resp = PPMUtils.validateHandle(h1);
			if (resp.equals("jdoe@corp.example") == false)
				fail("validateHandle did not strip embedded HTML tags");
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Check max string length regs
		// Must report handles over the maximum length in error
		String char25 = "abcdefghijklmnopqrstuvwxy";
		// 10 blocks of 25 characters plus 7 digits give 257 characters, one over the largest
		// length the next case accepts.
		h1 = char25 + char25 + char25 + char25 + char25 + 	// 10 25-char blocks
			char25 + char25 + char25 + char25 + char25 + 
			"1234567";
		try {
			PPMUtils.validateHandle(h1);
			fail("validateHandle did not detect overlength handle");
		} catch (PPMOperationFault pof) {
			if (pof.getFault() != PPMFaultCodes.InvalidUser)
				fail("expected InvalidUser, got " + pof.getFaultCode().toString());
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
		
		// Check max string does not get mutated
		h1 = char25 + char25 + char25 + char25 + char25 + 	// 10 25-char blocks
			char25 + char25 + char25 + char25 + char25 + 
			"123456";
		// 10 blocks of 25 characters plus 6 digits give 256 characters, which must come back equal
		// to the input, not trimmed or cut.
		try {
			String resp = PPMUtils.validateHandle(h1);
			if (resp.equals(h1) == false)
				fail("validateHandle mutated max length string");
		} catch (Exception e) {
			fail("unexpected exception " + e);
		}
	}
	
	/**
	 * The trigger interval is set in seconds and read back as a long in milliseconds: 10 gives
	 * 10000. Only values below 1 are rejected here.
	 */
	public void testPPMTriggerInterval() {
		long timer = PPMUtils.getPpmTriggerInterval();
		if (timer != 60000)
			fail("getPpmTriggerInterval did not return default when not set");

		// Invalid values should not change the default
		PPMUtils.setPpmTriggerInterval(0);
		timer = PPMUtils.getPpmTriggerInterval();
		if (timer != 60000)
			fail("setPpmTriggerInterval(0) did not leave previous value");

		PPMUtils.setPpmTriggerInterval(-1);
		timer = PPMUtils.getPpmTriggerInterval();
		if (timer != 60000)
			fail("setPpmTriggerInterval(-1) did not leave previous value");

		// a valid value is given in seconds
		PPMUtils.setPpmTriggerInterval(10);
		timer = PPMUtils.getPpmTriggerInterval();
		if (timer != 10000)
			fail("getPpmTriggerInterval after setPpmTriggerInterval(10) returns " + timer);
	}
	
	/**
	 * The threshold and the request count live in PPMUtils and nothing here resets them, so this
	 * test leaves ten requests outstanding for anything that runs after it in the same JVM.
	 */
	public void testRequestThreshold() {
		int threshold = 10;
		int i = 0;
		
		// Set the threshold and run that number
		PPMUtils.setRequestThreshold(threshold);
		for (i = 0; i < threshold; i++) {
			if (PPMUtils.acceptNewRequest() == false)
				fail("request denied before reaching threshold");
		}
		// The eleventh request is the first refused: with a threshold of 10, requests one to ten
		// are accepted and the count stays at 10.
		if (PPMUtils.acceptNewRequest() == true)
			fail("request not denied when reaching threshold");
		
		// End one transaction at the threshold and verify a new request is accepted
		PPMUtils.endTransaction();
		if (PPMUtils.acceptNewRequest() == false)
			fail("request(2) denied before reaching threshold");
		
		// Attempt to break the counter with end transactions
		for (i = 0; i < threshold + 3; i++) {
			PPMUtils.endTransaction();
		}
		// Thirteen endTransaction calls against the ten outstanding requests must leave the count
		// at zero, not at minus three, so exactly ten requests are accepted here; a count allowed
		// to go negative would let thirteen through.
		for (i = 0; i < threshold; i++) {
			if (PPMUtils.acceptNewRequest() == false)
				fail("request(3) denied before reaching threshold");
		}
		if (PPMUtils.acceptNewRequest() == true)
			fail("request(4) not denied when reaching threshold");
	}

	/**
	 * The getter returns the exact string last set, and setting null keeps the previous name.
	 */
	public void testSwitchDataInterface() {
		String cname = "com.jaltatia.ccs.ppm.DataSourceInterface.LFSDataSource";
		PPMUtils.setSwitchDataInterface(cname);
		String test = PPMUtils.getSwitchDataInterface();
		assertTrue(test.equals(cname));
		
		PPMUtils.setSwitchDataInterface(null);
		test = PPMUtils.getSwitchDataInterface();
		assertTrue(test.equals(cname));		
	}


	/**
	 * Test of the PPMUtils method that parses the cmVersion string.
	 */
	public void testParseCMVersionString() {
		/**
		 * cmVersion1 is in the format "Rnnna.nn.n.nnn"
		 * with n a digit
		 */ 	 
		String cmVersion1 = "R013x.00.0.300";
		// "R013x.00.0.300" parses to 13 from the digits after 'R' and 0 from the two digits after
		// the first '.'; leading zeros are dropped.
		int[] version1 = PPMUtils.parseCMVersionString(cmVersion1);
		assertEquals(13, version1[0]);
		assertEquals(0, version1[1]);

		/**
		 * cmVersion2 is in an unexpected format although it
		 * starts with the valid release characters "Rnnn" 
		 */ 	 
		String cmVersion2 = "R013.00.0.300";
		// Without the letter after the three release digits the string does not match the expected
		// layout, and null is returned instead of a partial array.
		int[] version2 = PPMUtils.parseCMVersionString(cmVersion2);
		assertEquals(null, version2);

		/**
		 * cmVersion3 is too short so it can't be parsed
		 */ 	 
		String cmVersion3 = "R013";
		int[] version3 = PPMUtils.parseCMVersionString(cmVersion3);
		assertEquals(null, version3);
		
		/**
		 * cmVersion4 has a non-numeric second field so it can't be parsed
		 */ 	 
		String cmVersion4 = "R013x.1a.0.0";
		// A non-numeric second field makes the whole parse return null rather than throw.
		int[] version4 = PPMUtils.parseCMVersionString(cmVersion4);
		assertEquals(null, version4);

	}

	/**
	 * Setting the level on the package logger gives DEBUG output to every logger under
	 * com.jaltatia.ccs.ppm that has no level of its own.
	 */
	private void prepareLogging() {
		// Get the Log4j logger for the ppm package
		Logger logger = Logger.getLogger("com.jaltatia.ccs.ppm");
		
		// Use a DEBUG level
		Level newLevel = Level.toLevel("DEBUG");
	    logger.setLevel(newLevel);
	}
	
	/**
	 * JUnit 3 calls this before every test method, so logging is at DEBUG for each test, not just
	 * the first.
	 */
	public void setUp() throws Exception {
		super.setUp();
		
		prepareLogging();
	}

    /** Returns the test to run. 
     ** @return TestSuite */
    public static Test suite() {
        
        // TestSuite collects every public void method of this class whose name starts with "test".
        return new TestSuite(TestPPMUtils.class);
    } 

    /**
     * Runs the suite with the text runner, which reports results on standard output.
     */
    public static void main(String[] args) {
		TestRunner.run(suite());

    }
}
