package com.jaltatia.ccs.ppm.ses;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.common.PPMTrigger;
import com.jaltatia.ccs.ppm.core.PPMUtils;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.postgresql.PGConnection;
import org.postgresql.PGNotification;

/**
 * This object runs as a separate daemon thread.
 * <br>
 * This class polls the database monitoring for notifications that the database has been updated. <br>
 * If it finds one whose name matches a registered DatabaseListener, <br>
 * that listener is notified so it can process the update.
 */
public class SESTrigger implements Runnable, PPMTrigger
{
	/**
	 * One shared logger for the trigger thread and the listener checks.
	 */
	protected static Log log = LogFactory.getLog(SESTrigger.class.getName());
	
	/**
	 * Zero means read the interval from PPMUtils before the next sleep. Once set it stays fixed.
	 * The value goes straight to Thread.sleep, so it is in milliseconds and must not be negative.
	 */
	private long threadSleepTime = 0;
	private Thread triggerThread;
	/**
	 * Each key is put unquoted into a LISTEN statement, so it must be a valid SQL identifier.
	 * PostgreSQL folds it to lower case, and checkForNotifications matches names exactly, so only
	 * lower-case keys are ever notified.
	 */
	private Map notifyMap = new HashMap(); // map of database listeners
	/**
	 * This is static, and it is cleared after an SQL error or a sleep-phase exception so the next
	 * pass sends LISTEN again for every key. A listener registered after it is set gets no LISTEN
	 * until it is cleared.
	 */
	private static boolean isListenDbSuccess = false;
    
	//Singleton instantiation
	private static SESTrigger instance = new SESTrigger();
    
	private SESTrigger()
	{
		triggerThread = new Thread(this);
		// As a daemon, this thread never keeps the JVM from exiting.
		triggerThread.setDaemon(true);
		triggerThread.setName("SES Trigger Thread");
	}//Default Constructor
    
	public static SESTrigger getInstance()
	{
        return instance;
    }//getInstance

	/**
	 * Registers a database listener under the given notification name.
	 * Upon every poll, this object will check for notifications with that name.
	 * If it finds one with the same name, the registered listener is notified.
     */
	public void registerListener(String name, DatabaseListener listener)
    {
		// A second registration under the same name replaces the first listener.
		notifyMap.put(name,listener);
	}
    
	/**
	 * Gets the MVSS login credentials and opens a <br>
	 * connection to the database.
	 * Continuously checks for notifications until interrupted.
	 */
	public void run()
	{
		Statement  sql = null;
		String dbinfo[] = null;
		Connection db = null;
		
		if (log.isInfoEnabled())
		{
			log.info("SESTrigger thread started");
		}//if DEBUG
		
		// load the driver and credentials, then loop until interrupted
		try
		{
			if (log.isDebugEnabled())
			{
				log.debug("get connection");
			}//if DEBUG
			
			// Loading the driver class registers it with DriverManager, which getConnection relies
			// on. A failure here or in reading the credentials ends the thread for good, with no
			// retry.
			Driver drv = (Driver)Class.forName(PPMUtils.getDriverName()).newInstance();
  			dbinfo =  PPMUtils.getMvssData();
		}
		catch( Exception e )
		{
			PPMUtils.logDbError("Unable to load DB driver or Invalid  database usr/password (SESTrigger:run). ", e, "logDBError");
			if (log.isInfoEnabled())
			{
				log.info("Exception in SESTrigger:run(), Unable to load the DB driver or Invalid DB usr/password SESTrigger : Exit", e);
			}//if INFO
			return;
		}//catch
		
		while( true )
		{
			try
			{
				if( log.isDebugEnabled() )
				{
					log.debug( "SESTrigger:run(): get connection" );
				}//if DEBUG
				
				// reopen the connection if it was closed after an SQL error
                if( null == db )
                {
                	// dbinfo[0] and dbinfo[1] go in as user and password. db is null on the first
                	// pass and after every SQL error, so a lost connection is reopened on the next
                	// pass.
                	db = DriverManager.getConnection( PPMUtils.getSipDbUrl(), dbinfo[0], dbinfo[1] );
                	sql = db.createStatement();
                }//if
				
                if( (null != db) && (null != sql) )
                {
					// make all the database listeners open LISTEN calls
	                if ( !isListenDbSuccess )
					{
						listenDb(sql);
					}//if

					// this triggers the MVSS update process
					checkForNotifications(db,sql);
				
                }//if
			}//try
			catch( PPMOperationFault e )
			{
				if( log.isInfoEnabled() )
				{
					log.info( "SESTrigger Operation fault thread exception, thread continuing", e );
				}//if INFO

			}//catch( PPMOperationFault e )
			catch( ClassNotFoundException e )
			{
				PPMUtils.logDbError("Database is not accessible (SESTrigger:run). ", e, "logDBError");
			}//catch( ClassNotFoundException e )
			catch( java.sql.SQLException e )
			{
				if (log.isInfoEnabled())
				{
					log.info("SESTrigger:run() SQLException " + e.getMessage() );
				}//if INFO
				// LISTEN registrations belong to the session, so a new connection must send them
				// again.
				isListenDbSuccess = false;
				// close the db - in case of lost connection - it will stay open
                try
                {
                	if( null != sql )
                	{
                		try
                		{
                			sql.close(); sql = null;
                		}//try
                		catch( Exception ex )
                		{
                			log.warn("SESTrigger:run() Exception in closing sql Statement. ", ex);
                			sql=null;
                		}//catch( Exception ex )
                	}//if
	               	
                	if( null != db )
	               	{
                		try
                		{
                			db.close(); db = null;
		               	}//try
                		catch( Exception ex )
                		{
                			log.warn("SESTrigger:run() Exception in closing db connection. ", ex );
                			db=null;
                		}//catch( Exception ex )
	               	}//if
                }//try
                finally
                {
                	// Both are nulled even when close failed, so the next pass always opens a
                	// fresh connection.
                	sql = null;
                	db = null;
                }//finally
            }//catch( java.sql.SQLException e )
			catch( Exception e )
			{
				log.warn("SESTrigger:run() Generic Exception ", e);
    			}//catch( Exception e )
			
			try
			{
				if( threadSleepTime == 0 )
				{
					threadSleepTime = PPMUtils.getPpmTriggerInterval();
				}//if
				// Interrupts are only noticed here. One that arrives during database work leaves
				// the flag set, so this sleep throws at once and the thread exits.
				Thread.sleep(threadSleepTime);
			}//try
			catch( InterruptedException ex )
			{
				if( log.isInfoEnabled() )
				{
					log.info("SESTrigger thread ending, interruption exception" );
				}//if INFO
                try
					{
                	if( null != sql )
                	{
                		try
                		{
                			sql.close(); sql = null;
                		}//try
                		catch( Exception exec )
                		{
                			log.warn("SESTrigger:run() Exception in closing sql Statement. ", exec);
                			sql=null;
                		}//catch( Exception ex )
                	}//if
	               	
                	if( null != db )
	               	{
                		try
                		{
                			db.close(); db = null;
		               	}//try
                		catch( Exception e1 )
                		{
                			log.warn("SESTrigger:run() Exception in closing db connection. ", e1 );
                			db=null;
                		}//catch( Exception ex )
	               	}//if
                }//try
                finally
                {
                	sql = null;
                	db = null;
                }//finally
				// This ends the thread, and nothing in this class starts it again.
				break;
			}//catch( InterruptedException ex )
			catch( Exception e )
			{
				// The connection is kept, but LISTEN is sent again on the next pass.
				isListenDbSuccess = false;
            		log.warn("Unknown exception caught in trigger thread (thread continuing)", e);
			}//catch( Exception ex )
		}//while( true )
	}//run
    
	/**
	 * Checks for database notifications and notifies the matching registered listeners.
	 */
	public void checkForNotifications(Connection db, Statement sql) throws PPMOperationFault, java.sql.SQLException, ClassNotFoundException
    {
		if (log.isDebugEnabled())
		{
			log.debug("Checking for database table changes");
		}//if DEBUG
        
		// This round trip to the server lets the driver read in any notifications that are pending
		// before getNotifications is called.
		sql.execute("");
		if (log.isDebugEnabled())
		{
			log.debug("call get notifications");
		}//if DEBUG
		
		PGNotification notifications[] = null;
		
		// this must be cast to get the getNotifications method
		notifications = ((PGConnection)db).getNotifications();
		
		// A null result means nothing is pending.
		if( notifications != null )
		{
			if( log.isInfoEnabled() )
			{
				log.info("Found " + notifications.length + " database notifications" );
			}//if INFO
			
			// The outer loop is over listeners, so each one runs at most once per poll, however
			// many matching notifications came in. An exception from a listener ends this pass,
			// and run logs it and carries on.
			Set keys = notifyMap.keySet();
			Iterator iterator = keys.iterator();
			while( iterator.hasNext() )
			{
				String key = (String)iterator.next();
				boolean needsUpdate = false;
				
				for( int i=0; i<notifications.length; i++ )
				{
					if( log.isDebugEnabled() )
					{
						log.debug( "Got notification: " + notifications[i].getName() );
					}//if DEBUG
					if( key.equals(notifications[i].getName()) )
					{
						needsUpdate = true;
						break;
					}//if
				}//for(int...)
				
				if( needsUpdate )
				{
					DatabaseListener listener = (DatabaseListener)notifyMap.get( key );
					listener.processNotify();
				}//if
			}//while( iterator.hasNext() )
		}//if( notifications != null )
		else
		{
			if( log.isDebugEnabled() )
			{
				log.debug( "no notifications" );
			}//if DEBUG
		}//else
	}//checkForNotifications
    
	/**
	 * Opens a LISTEN command with the database for each active listener.
	 */
	public void listenDb(Statement sql) throws PPMOperationFault, ClassNotFoundException, java.sql.SQLException
    {
		if( log.isDebugEnabled() )
		{
			log.debug("listenDb: Enter");
		}//if DEBUG
		
		Set keys = notifyMap.keySet();
		Iterator iterator = keys.iterator();
		
		while( iterator.hasNext() )
		{
			String key = (String)iterator.next();
			
			String listen_stmt = "LISTEN " + key;
			if( log.isDebugEnabled() )
			{
				log.debug( "Adding trigger: " + listen_stmt );
			}//if DEBUG
			sql.executeUpdate( listen_stmt );
		}//while(iterator.hasNext())
		
		// This is set only after every key succeeded. An SQLException partway through leaves it
		// false, and all keys are sent again after reconnecting.
		isListenDbSuccess = true;
		
		if( log.isDebugEnabled() )
		{
			log.debug("listenDb: Exit");
		}//if DEBUG
	}//listenDb
    
	public void setThreadSleepTime(long threadSleepTime)
	{
		this.threadSleepTime = threadSleepTime;
	}//setThreadSleepTime


	public long getThreadSleepTime()
	{
		return threadSleepTime;
	}//getThreadSleepTime


	public void setTriggerThread(Thread triggerThread)
	{
		this.triggerThread = triggerThread;
	}//setTriggerThread


	public Thread getTriggerThread()
	{
		return triggerThread;
	}//getTriggerThread

}//class SESTrigger
