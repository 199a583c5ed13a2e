package com.jaltatia.ccs.ppm.core;

public class PPMCMDescriptor {
    /*************************************************
      This class gathers all the information required
      to connect to a CM
      ************************************************/

    private String serverAddress;
    private String login;
    private String password;
    private String smsAddress1;
    private String smsAddress2;
    private String ossiProtocol;
    private int ossiTimeout;
    private int ossiPort;
    private String serverName;
     

	/**
	 * -1 marks the timeout and port as not set.
	 */
	public PPMCMDescriptor() {
		super();
		ossiProtocol = null;
		ossiTimeout = -1;
		ossiPort = -1;
	}

	public PPMCMDescriptor( String address )
    {
		this();
	serverAddress = address;
    }

    public PPMCMDescriptor( String cmAddress, String cmLogin, 
			    String cmPassword,
			    String sms1, String sms2,
			    String protocol, int timeout, int port,
			    String handle)
    {
    	this();
		serverAddress = cmAddress;
		login = cmLogin;
		password = cmPassword;
		smsAddress1 = sms1;
		smsAddress2 = sms2;
		ossiProtocol = protocol;
		ossiTimeout = timeout;
		ossiPort = port;
		serverName = handle;
    }

    /**
     * serverName is not copied and stays null in the copy.
     */
    public PPMCMDescriptor( PPMCMDescriptor from )
    {
    	this();
		serverAddress = from.getServerAddress();
		login = from.getLogin();
		/*No need to decrypt, password is encrypted */ 
		password = from.copyPassword();
		smsAddress1 = from.getSMSAddress1();
		smsAddress2 = from.getSMSAddress2();
		ossiProtocol = from.getOSSIProtocol();
		ossiTimeout = from.getOSSITimeout();
		ossiPort = from.getOSSIPort();
    }

    /** Get the server address in an unresolved form, ie
	IP address or a name that could be looked up via DNS.
	*/

    public String getServerAddress()
    {
	return serverAddress;
    }

    public String getLogin()
    {
	return login;
    }

	/**
	 * Returns the stored encrypted form unchanged, for copying between descriptors.
	 */
	public String copyPassword()
	{
    	return password;
	}

    /**
     * Decrypts on every call; if decryption fails, the error is logged and null is returned.
     */
    public String getPassword()
    {
    	String pwd = null;

    	try {
    		pwd = PPMUtils.decrypt(password);
    	}catch(Exception e)
    	{ 
    		PPMUtils.logServerError("Can't decrypt CM password(PPMCMDescriptor:getPassword)", e, "logInitSpecLib");
    	}
    	return pwd;
    }

    public String getSMSAddress1()
    {
	return smsAddress1;
    }

    public void setSMSAddress1(String address){
	
	smsAddress1 = address;
    }
	
    public String getSMSAddress2()
    {
	return smsAddress2;
    }

    public String getOSSIProtocol()
    {
	return ossiProtocol;
    }

    public int getOSSITimeout()
    {
	return ossiTimeout;
    }

    public int getOSSIPort()
    {
	return ossiPort;
    }

    public String getServerName()
    {
	return serverName;
    }
     /**
     * @param serverName the serverName to set
     */
    public void setServerName(String serverName) {
    	this.serverName = serverName;
    }
	/**
	 * @return the ossiTimeout
	 */
	public int getOssiTimeout() {
		// Returns the same field as getOSSITimeout.
		return ossiTimeout;
	}
	
	/**
	 * @param serverAddress the serverAddress to set
	 */
	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * @param login the login to set
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		// Stored as given; getPassword expects a value that PPMUtils.decrypt accepts.
		this.password = password;
	}
 

}
