package com.jaltatia.ccs.javafxrefclient;

import org.apache.logging.log4j.LogManager;

import com.jaltatia.ccs.api.ErrorI;

/**
 * The reference client's logger: a thin wrapper over the log4j 2 API logger of a class.
 */
public class Logger
{
	private final org.apache.logging.log4j.Logger log;

	private Logger( Class<?> clazz )
	{
		log = LogManager.getLogger( clazz );
	}

	public static Logger getLogger( Class<?> clazz )
	{
		return new Logger( clazz );
	}

	public void debug( String msg )
	{
		log.debug( msg );
	}

	public void info( String msg )
	{
		log.info( msg );
	}

	public void warn( String methodName, String msg )
	{
		log.warn( methodName + msg );
	}

	public void error( String methodName, Throwable t )
	{
		log.error( methodName, t );
	}

	/** Logs an ERROR notification: the failed command, its error code and the server's message. */
	public void errorStatus( ErrorI error )
	{
		if ( error == null )
		{
			log.error( "ERROR notification without error" );
		}
		else
		{
			log.error( "ERROR " + error.getCommand() + " " + error.getErrorCode() + "(" + error.getCodeNumber() + "): " + error.getMessage() );
		}
	}
}
