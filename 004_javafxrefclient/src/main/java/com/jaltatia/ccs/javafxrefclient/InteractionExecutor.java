package com.jaltatia.ccs.javafxrefclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.jaltatia.ccs.api.ContactNumberI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.DestinationType;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

/**
 * Acts on the signed-in session's interactions by id (open media, answer, end, preview dial, the
 * requests whose responses fill an e-mail or web-chat form) and on the monitored users'
 * interactions (observe, barge in), and runs the preview and wrap-up timers.
 */
public class InteractionExecutor
{
	private static final Logger	LOG		= Logger.getLogger( InteractionExecutor.class );
	private static final Timers	TIMERS	= new Timers();
	private volatile SessionI	session;

	private interface Action<T>
	{
		void on( T interaction ) throws Exception;
	}

	private interface Lookup<T>
	{
		T find( SessionI session, String id ) throws Exception;
	}

	public static Timers getTimers()
	{
		return TIMERS;
	}

	void setSession( SessionI session )
	{
		this.session = session;
	}

	private void run( String methodName, String id, Action<InteractionI> action )
	{
		run( methodName, id, SessionI::findInteraction, action );
	}

	private <T> void run( String methodName, String id, Lookup<T> lookup, Action<T> action )
	{
		try
		{
			T interaction = session == null || id == null ? null : lookup.find( session, id );
			if ( interaction == null )
			{
				LOG.warn( methodName, " no interaction " + id );
			}
			else
			{
				action.on( interaction );
			}
		}
		catch ( Exception e )
		{
			LOG.error( methodName, e );
		}
	}

	public void openInteractionMedia( String id )
	{
		run( "openInteractionMedia() ", id, InteractionI::openMedia );
	}

	void answer( String id )
	{
		run( "answer() ", id, InteractionI::answer );
	}

	void end( String id )
	{
		run( "end() ", id, InteractionI::end );
	}

	void previewDial( String id, ContactNumberI number )
	{
		run( "previewDial() ", id, interaction -> interaction.previewDial( number ) );
	}

	/**
	 * Requests what the form of an e-mail or web chat shows: codes, consult destinations, customer
	 * history and media, custom fields, and a chat's page-push URLs and auto phrases or an e-mail's
	 * approval information; the responses reach the form through InteractionEventTask.
	 */
	void requestFormData( String id )
	{
		run( "requestFormData() ", id, interaction ->
		{
			interaction.getActivityCodes();
			interaction.requestDispositionCodes();
			interaction.getConsultDestinations( DestinationType.User );
			interaction.requestCustomerHistory();
			interaction.requestCustomerInteractionMedia( interaction.getContactId() );
			interaction.getCustomFields();
			if ( interaction.getContactType() == ContactType.Web_Communications )
			{
				interaction.requestPagePushUrls();
				interaction.requestAutoPhrases();
			}
			else
			{
				interaction.requestApprovalStatus();
			}
		} );
	}

	void observe( String id )
	{
		run( "observe() ", id, InteractionExecutor::findMonitored, MonitoredInteractionI::observe );
	}

	void bargeIn( String id )
	{
		run( "bargeIn() ", id, InteractionExecutor::findMonitored, MonitoredInteractionI::bargeIn );
	}

	/** The interaction of a user whom the signed-in user monitors, else null. */
	private static MonitoredInteractionI findMonitored( SessionI session, String id ) throws ObjectInvalidException
	{
		for ( UserI user : session.getUsers() )
		{
			for ( MonitoredUserI agent : user.getMonitoredUsers() )
			{
				for ( MonitoredInteractionI interaction : agent.getMonitoredInteractions() )
				{
					if ( interaction.getId().equals( id ) )
					{
						return interaction;
					}
				}
			}
		}
		return null;
	}

	/** The contact type of a live interaction, else null. */
	ContactType contactTypeOf( String id )
	{
		ContactType[] type = new ContactType[1];
		run( "contactTypeOf() ", id, interaction -> type[0] = interaction.getContactType() );
		return type[0];
	}

	/**
	 * Count-downs shown in the agent window, one per interaction: a preview dials the contact
	 * number when it runs out; a wrap-up only counts down.
	 */
	public static class Timers
	{
		private final ScheduledExecutorService			ticker	= Executors.newSingleThreadScheduledExecutor( r ->
																{
																	Thread t = new Thread( r, "refclient-timers" );
																	t.setDaemon( true );
																	return t;
																} );
		private final Map<String, ScheduledFuture<?>>	running	= new ConcurrentHashMap<>();

		public void startPreview( int secs, String id, ContactNumberI number, InteractionDataGUI gui )
		{
			start( secs, id, gui, () -> gui.executor.previewDial( id, number ) );
		}

		public void startWrapUp( int secs, String id, InteractionDataGUI gui )
		{
			start( secs, id, gui, () -> {} );
		}

		public void stop( String id )
		{
			ScheduledFuture<?> timer = running.remove( id );
			if ( timer != null )
			{
				timer.cancel( false );
			}
		}

		/** Starts a timer for the interaction unless one is already running. */
		private synchronized void start( int secs, String id, InteractionDataGUI gui, Runnable onExpiry )
		{
			if ( running.containsKey( id ) )
			{
				return;
			}
			AtomicInteger left = new AtomicInteger( secs );
			gui.showTimeLeft( id, secs );
			running.put( id, ticker.scheduleAtFixedRate( () ->
			{
				int now = Math.max( 0, left.decrementAndGet() );
				gui.showTimeLeft( id, now );
				if ( now == 0 )
				{
					stop( id );
					onExpiry.run();
				}
			}, 1, 1, TimeUnit.SECONDS ) );
		}
	}
}
