/*
 * Builds a PPMCMDescriptor from fixed server, login, SMS and OSSI settings, wraps it with an
 * extension in a PPMCMUser, and checks that each getter reached through the user returns what went
 * in. One combined condition covers all checks, so the failure message does not say which field
 * differed.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.core.PPMCMDescriptor;
import com.jaltatia.ccs.ppm.core.PPMCMUser;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TestCMDesc extends TestCase {
	
	private String ADDR	   = "203.0.113.80";
    private String LOGIN   = "login";
    private String PASSWORD= "password";
    /**
     * Passed to the descriptor as its password argument, while the password check below compares
     * against PASSWORD, not this string.
     */
    private String EPWD    = "f9ffd37301e4fbcce974cb60ddb114c7adbce7b218b21dde5912cc81c0945bc4d3a1bc4a";
    private String SMS1    = "sms1.example";
    private String SMS2    = "sms2.example";
    private String EXT     = "5550123";
    private String PROTOCOL= "ssh";
    private String HANDLE  = "acp1";
    private int    PORT    = 1234;
    private int    TIMEOUT = 12;
    

	
	public void testCMDesc()
	{
		
		 // HANDLE is passed in, but none of the checks below read it back.
		 PPMCMDescriptor cmd=new PPMCMDescriptor(ADDR,LOGIN,EPWD,SMS1,SMS2,PROTOCOL,TIMEOUT,PORT,HANDLE);

		 PPMCMUser u2=new PPMCMUser(EXT,cmd);

		 if(u2.getExtension().equals(EXT)				&&
				 u2.getCM().getServerAddress().equals(ADDR)&&    
				 u2.getCM().getLogin().equals(LOGIN)			&&
				 u2.getCM().getPassword().equals(PASSWORD)	&&    
				 u2.getCM().getSMSAddress1().equals(SMS1)	&&    
				 u2.getCM().getSMSAddress2().equals(SMS2)	&&    
				 u2.getCM().getOSSIProtocol().equals(PROTOCOL)&&
				 u2.getCM().getOSSITimeout()==TIMEOUT		&&
				 u2.getCM().getOSSIPort()==PORT   			)
		 {
			
		 }else
		 {
			fail("fault in PPMCMDescriptor or PPMCMUser");
		 }		

	}

    
    public static void main (String[] args)
    {
        TestRunner.run (suite());
    }
    
    public static Test suite ( ) {
        return new TestSuite(TestCMDesc.class);
    }

}
