/*
 * Declares the calls used to push endpoint commands, presence updates and database-change notices
 * to the event server; each returns the server's integer result or throws PPMOperationFault.
 */
package com.jaltatia.ccs.ppm.ppmeventserver;

import com.jaltatia.ccs.event_server.Property;
import com.jaltatia.ccs.ppm.EndptCmd;
import com.jaltatia.ccs.ppm.PPMOperationFault;

public interface PPMESClient {
public int sendNotifyAll(EndptCmd cmd) throws PPMOperationFault ;
public int sendNotifyUsers( String[] userList, EndptCmd cmd )
									 throws PPMOperationFault ;

public int sendPresenceAuthorizationUpdate(String userName)
										throws PPMOperationFault ;
public int sendPresenceListUpdate(String listName)
										throws PPMOperationFault;
	public int sendDBUpdateNotification(String category, Property property) 
			throws PPMOperationFault ;

/**
 * In PPMESClientImpl this sets the timeout applied to each later server call.
 */
public void setWaitTime( int responseTimeInMs ) ;
} // end of Interface PPMESClient
