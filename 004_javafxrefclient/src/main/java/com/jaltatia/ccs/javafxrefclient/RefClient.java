/*
 * Starts the JavaFX application. It reads server, user and password, builds one executor shared by
 * the agent and supervisor windows, shows them in a single tab pane and then signs in. Interaction
 * events become InteractionEventTasks on one daemon worker thread, so they are handled one at a
 * time in arrival order. Media events go straight to both GUIs on the JavaFX thread. When the
 * session arrives, the executor receives it, then users and interactions are opened. A user who
 * can monitor others starts monitoring their users, and each new monitored user feeds its
 * interactions into the supervisor window.
 */
package com.jaltatia.ccs.javafxrefclient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.InteractionListenerI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.MonitoredUserI;
import com.jaltatia.ccs.api.NotificationEventI;
import com.jaltatia.ccs.api.SessionI;
import com.jaltatia.ccs.api.UserI;
import com.jaltatia.ccs.api.enums.ErrorCode;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.Profile;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.InvalidStateException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

/**
 * The reference client's start: takes server, user and password (arguments, else the keys
 * server, user and password of ./refclient.properties), shows the agent and supervisor windows,
 * signs in, opens users and interactions (a supervisor also monitors its users' interactions) and
 * runs an InteractionEventTask for each interaction event.
 */
public class RefClient extends Application
{
	private static final Logger LOG = Logger.getLogger( RefClient.class );

	public static void main( String[] args )
	{
		launch( args );
	}

	@Override
	public void start( Stage stage ) throws IOException, InvalidArgumentException, InvalidStateException
	{
		List<String> args = getParameters().getRaw();
		Properties settings = new Properties();
		// Three or more arguments are used as server, user and password, and any further ones are
		// ignored. With fewer, the file is read from the working directory, and a missing file
		// ends start with an IOException.
		if ( args.size() >= 3 )
		{
			settings.setProperty( "server", args.get( 0 ) );
			settings.setProperty( "user", args.get( 1 ) );
			settings.setProperty( "password", args.get( 2 ) );
		}
		else
		{
			try ( InputStream in = new FileInputStream( "refclient.properties" ) )
			{
				settings.load( in );
			}
		}
		InteractionExecutor executor = new InteractionExecutor();
		InteractionDataGUI gui = new InteractionDataGUI( executor );
		SupervisorDataGUI superGui = new SupervisorDataGUI( executor );
		// A missing user key yields null here, so the title would read "null".
		stage.setTitle( "CCS reference client - " + settings.getProperty( "user" ) );
		TabPane windows = new TabPane( new Tab( "Agent", gui ), new Tab( "Supervisor", superGui ) );
		windows.setTabClosingPolicy( TabPane.TabClosingPolicy.UNAVAILABLE );
		stage.setScene( new Scene( windows, 1100, 760 ) );
		// The stage is shown before signing in, so status updates from the sign-in callbacks land
		// in a visible window.
		stage.show();
		signin( settings.getProperty( "server" ), settings.getProperty( "user" ), settings.getProperty( "password" ), gui, superGui, executor );
	}

	/** Creates the client and signs in; the session's interaction events then reach both GUIs. */
	static ClientI signin( String server, String user, String password, InteractionDataGUI gui, SupervisorDataGUI superGui,
			InteractionExecutor executor ) throws InvalidArgumentException, InvalidStateException
	{
		// One thread keeps interaction events in order. As a daemon, it does not keep the JVM
		// alive once the application exits.
		ExecutorService worker = Executors.newSingleThreadExecutor( r ->
		{
			Thread t = new Thread( r, "refclient-events" );
			t.setDaemon( true );
			return t;
		} );
		InteractionListenerI interactions = new InteractionListenerI()
		{
			@Override
			public void onInteractionEvent( NotificationEventI<InteractionI> event )
			{
				InteractionEventTask task = new InteractionEventTask( event, gui, superGui, executor );
				// A task that fails is logged with its exception instead of being dropped silently
				// on the worker.
				task.setOnFailed( e -> LOG.error( "InteractionEventTask ", task.getException() ) );
				worker.execute( task );
			}

			@Override
			public void onInteractionMediaEvent( NotificationEventI<? extends MediaI> event )
			{
				MediaI media = event.getNotificationObject();
				// Events with no media and DELETE events are ignored.
				if ( media != null && event.getNotificationType() != NotificationType.DELETE )
				{
					// Both windows are updated in one runLater, and each shows the media only if
					// it has a form for that id.
					Platform.runLater( () ->
					{
						gui.showMedia( media );
						superGui.showMedia( media );
					} );
				}
			}
		};
		ClientI client = ClientI.create( server, Profile.Default, "JavaFXRefClient", null );
		client.signin( user, password, event ->
		{
			SessionI session = event.getNotificationObject();
			// Only the first notification for the session, NEW, sets up the client. Other
			// non-error types are ignored.
			if ( event.getNotificationType() == NotificationType.NEW )
			{
				// The session has to be set before interactions open, because the first
				// interaction events can already trigger executor calls such as requestFormData.
				executor.setSession( session );
				gui.setStatus( user + " signed in" );
				try
				{
					// Both calls share one try, so if openUsers throws, openInteractions is never
					// called and the error is only logged.
					session.openUsers( e -> showUser( gui, superGui, e ) );
					session.openInteractions( interactions );
				}
				catch ( Exception e )
				{
					LOG.error( "signin() ", e );
				}
			}
			else if ( event.getNotificationType() == NotificationType.ERROR )
			{
				// Here a refused sign-in shows the server's message.
				gui.setStatus( "Sign-in failed: " + event.getError().getMessage() );
			}
		}, event ->
		{
			// a refused sign-in is shown from the session's ERROR above
			if ( event.getNotificationType() == NotificationType.ERROR && event.getError().getErrorCode() != ErrorCode.AuthenticationFailure )
			{
				// Other disconnect errors show only their error code.
				gui.setStatus( "Disconnected: " + event.getError().getErrorCode() );
			}
		} );
		return client;
	}

	/** Shows the signed-in user's state; a supervisor monitors its users, whose interactions the Supervisor tab lists. */
	private static void showUser( InteractionDataGUI gui, SupervisorDataGUI superGui, NotificationEventI<UserI> event )
	{
		UserI agent = event.getNotificationObject();
		// Null users and deletions are skipped, leaving the status as it was.
		if ( agent != null && event.getNotificationType() != NotificationType.DELETE )
		{
			try
			{
				gui.setStatus( agent.getLoginId() + " signed in, " + agent.getState() );
				// monitorUsers is registered only on NEW, so later user updates only refresh the
				// status text.
				if ( event.getNotificationType() == NotificationType.NEW && agent.canMonitorUsers() )
				{
					agent.monitorUsers( e -> monitorInteractions( superGui, e ) );
				}
			}
			catch ( Exception e )
			{
				LOG.error( "showUser() ", e );
			}
		}
	}

	private static void monitorInteractions( SupervisorDataGUI superGui, NotificationEventI<MonitoredUserI> event )
	{
		// Only a new monitored user starts interaction monitoring, so each user registers once,
		// and any failure is logged.
		if ( event.getNotificationType() == NotificationType.NEW )
		{
			try
			{
				event.getNotificationObject().monitorInteractions( superGui::updateMonitoredInteraction );
			}
			catch ( Exception e )
			{
				LOG.error( "monitorInteractions() ", e );
			}
		}
	}
}
