package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ServiceConfigI;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The class representing the user configuration of the remote-server.
 */
public class ServiceConfig implements ServiceConfigI{
	
	/**
	 * Jackson needs the public no-argument constructor to build this from JSON.
	 */
	public ServiceConfig() {}
	
	@JsonProperty("Version")
	public String version;
	@JsonProperty("LocalServer")
	public String localServer;
	@JsonProperty("RemoteServer")
	public String remoteServer;
	/**
	 * switchoverTimeout and labEnvironment have no getters here; when absent from the JSON they
	 * stay 0 and false.
	 */
	@JsonProperty("SwitchoverTimeout")
	public int switchoverTimeout;

	@JsonProperty("LabEnvironment")
	public boolean labEnvironment;
	
	/**
	 * The getter method used to get the version of the CCS remote-server.
	 */
	@Override
	public String getVersion() {
		return version;
	}

	/**
	 * The getter method used to get the local-server that this client is connected to
	 */
	@Override
	public String getLocalServer() {
		return localServer;
	}

	/**
	 * The getter method used to get the remote-server that connected to this client
	 */
	@Override
	public String getRemoteServer() {
		return remoteServer;
	}

	@Override
	public String toString() {
		return "[ServiceConfig: version="+ version +", local-server="+ localServer +", remote-server="+ remoteServer + "]";
	}
}
