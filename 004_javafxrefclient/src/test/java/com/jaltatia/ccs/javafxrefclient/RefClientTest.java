/*
 * Drives the reference client end to end against a local ContactCenterStandIn. Each test signs in,
 * offers interactions from the server side, acts through GUI buttons, the executor or the SDK
 * session, and then polls GUI state until the expected rows, forms and list entries appear. GUI
 * reads and clicks go to the JavaFX thread through onFx, and await repeats such a read about every
 * 50 ms for up to 10 s. The toolkit and server live for the whole class, and the clients a test
 * signed in are disconnected after it.
 */
package com.jaltatia.ccs.javafxrefclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jaltatia.ccs.api.ClientI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.stubs.ccserver.ContactCenterStandIn;

import javafx.application.Platform;
import javafx.scene.control.ListView;

/**
 * The reference client (start, sign-in, interaction events) against the contact-center stand-in,
 * with the JavaFX toolkit started here (a display is needed: Xvfb on a headless machine).
 */
public class RefClientTest
{
	/**
	 * Started once on port 0 so that a free port is picked; signIn reads it back through getPort.
	 */
	private static ContactCenterStandIn	standIn;
	private final List<ClientI>			clients	= new ArrayList<>();

	/** One signed-in client with its agent and supervisor GUIs. */
	private static final class Window
	{
		/**
		 * One executor is shared by both GUIs and passed to RefClient.signin along with them.
		 */
		final InteractionExecutor	executor	= new InteractionExecutor();
		final InteractionDataGUI	gui			= new InteractionDataGUI( executor );
		final SupervisorDataGUI		superGui	= new SupervisorDataGUI( executor );
		ClientI						client;
	}

	@BeforeClass
	public static void startToolkitAndStandIn() throws Exception
	{
		// Starts the toolkit without an Application; turning implicit exit off keeps it alive when
		// no window is open between tests.
		Platform.startup( () -> {} );
		Platform.setImplicitExit( false );
		standIn = ContactCenterStandIn.start( 0 );
	}

	@AfterClass
	public static void stopStandIn() throws Exception
	{
		standIn.stop();
	}

	@After
	public void disconnect()
	{
		clients.forEach( ClientI::disconnect );
	}

	private Window signIn( String user, String password ) throws Exception
	{
		Window w = onFx( Window::new );
		w.client = RefClient.signin( "127.0.0.1:" + standIn.getPort(), user, password, w.gui, w.superGui, w.executor );
		clients.add( w.client );
		return w;
	}

	private static <T> T onFx( Callable<T> call ) throws Exception
	{
		FutureTask<T> task = new FutureTask<>( call );
		Platform.runLater( task );
		// Blocks the test thread for up to 5 s; an exception or failed assertion inside the call
		// comes back wrapped in ExecutionException, and a hang comes back as TimeoutException.
		return task.get( 5, TimeUnit.SECONDS );
	}

	private static void await( String what, Callable<Boolean> condition ) throws Exception
	{
		// The deadline is checked only after a false result, so the condition runs at least once
		// and the last check may end a little after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while ( !onFx( condition ) )
		{
			if ( System.currentTimeMillis() > end )
			{
				fail( "timed out waiting for " + what );
			}
			Thread.sleep( 50 );
		}
	}

	private static InteractionData row( InteractionTable table, String id )
	{
		int i = table.indexOf( id );
		// A negative index means there is no such row; returning null lets callers wait for a row
		// to appear or disappear.
		return i < 0 ? null : table.getItems().get( i );
	}

	private static boolean shows( ListView<String> view, String text )
	{
		return view.getItems().stream().anyMatch( line -> line.contains( text ) );
	}

	private static void clickOn( Window w, String id, boolean answer ) throws Exception
	{
		onFx( () ->
		{
			// The row is selected first, so the fired button has this interaction selected.
			w.gui.table.getSelectionModel().select( row( w.gui.table, id ) );
			( answer ? w.gui.answer : w.gui.end ).fire();
			return null;
		} );
	}

	@Test
	public void signsInAndShowsTheAgentsInteractionsThatAnswerAndEndUpdate() throws Exception
	{
		Window w = signIn( "agent1", "agent1pw" );
		await( "sign-in", () -> w.gui.status.getText().startsWith( "agent1 signed in" ) );
		String mail = standIn.offer( "agent1", "email" );
		String chat = standIn.offer( "agent1", "webchat" );
		// Both offers go out before waiting, so their rows may arrive in either order.
		await( "both offers", () -> row( w.gui.table, mail ) != null && row( w.gui.table, chat ) != null );
		onFx( () ->
		{
			assertEquals( ContactType.EMail, row( w.gui.table, mail ).getContactType() );
			assertEquals( ContactType.Web_Communications, row( w.gui.table, chat ).getContactType() );
			assertEquals( InteractionState.Alerting, row( w.gui.table, chat ).getState() );
			assertTrue( w.gui.forms.get( mail ) instanceof EmailForm );
			assertTrue( w.gui.forms.get( chat ) instanceof WebchatForm );
			return null;
		} );

		clickOn( w, chat, true );
		await( "answered chat with its transcript", () -> row( w.gui.table, chat ).getState() == InteractionState.Active
				&& w.gui.forms.get( chat ).content.getText().contains( "order 4711" ) );
		clickOn( w, chat, false );
		await( "ended chat gone", () -> row( w.gui.table, chat ) == null && w.gui.forms.get( chat ) == null
				&& w.gui.table.getSelectionModel().isEmpty() );
		// The untouched e-mail must still be Alerting, which shows that End reached only the chat.
		assertEquals( InteractionState.Alerting, onFx( () -> row( w.gui.table, mail ).getState() ) );
	}

	@Test
	public void refusedPasswordIsShown() throws Exception
	{
		Window w = signIn( "agent1", "wrong" );
		await( "refusal", () -> w.gui.status.getText().startsWith( "Sign-in failed: unknown user or wrong password" ) );
	}

	@Test
	public void interactionEventsReachTheAgentAndSupervisorGuis() throws Exception
	{
		Window agent = signIn( "agent2", "agent2pw" );
		Window sup = signIn( "supervisor1", "supervisor1pw" );
		// A comma in each status text is taken as both sign-ins having completed.
		await( "sign-ins", () -> agent.gui.status.getText().contains( "," ) && sup.gui.status.getText().contains( "," ) );

		// an answered e-mail requests what its form shows; the responses go to its form, the code
		// section and the side bar
		String mail = standIn.offer( "agent2", "email" );
		await( "offer", () -> row( agent.gui.table, mail ) != null );
		agent.executor.answer( mail );
		await( "answered e-mail with its message", () -> row( agent.gui.table, mail ).getState() == InteractionState.Active
				&& agent.gui.forms.get( mail ).content.getText().contains( "Subject: Order 4711" ) );
		EmailForm form = (EmailForm) agent.gui.forms.get( mail );
		await( "e-mail responses", () -> shows( form.activityCodes, "Sale" ) && shows( form.dispositionCodes, "Resolved" )
				&& shows( agent.gui.codes, "Resolved" ) && shows( form.consultForm.destinations, "Ann Agent" )
				&& !form.customerHistory.getItems().isEmpty() && !form.mediaList.getItems().isEmpty()
				&& shows( agent.gui.sideBar.customFields, "OrderNumber" ) && shows( form.approval, "For audit" ) );

		// wrap-up and preview run their timers in the list
		agent.client.getSession().findInteraction( mail ).wrapup();
		await( "wrap-up timer", () -> row( agent.gui.table, mail ).getState() == InteractionState.Wrapup
				&& row( agent.gui.table, mail ).getTimeLeft() > 0 );
		String preview = standIn.offer( "agent2", "preview" );
		// The preview starts at 30 s, so a value strictly between 0 and 30 shows that the
		// countdown has begun.
		await( "preview timer running", () -> row( agent.gui.table, preview ) != null
				&& row( agent.gui.table, preview ).getTimeLeft() > 0 && row( agent.gui.table, preview ).getTimeLeft() < 30 );
		agent.client.getSession().findInteraction( preview ).previewCancel();
		await( "cancelled preview gone", () -> row( agent.gui.table, preview ) == null );

		// an answered chat requests its page-push URLs and auto phrases too
		String chat = standIn.offer( "agent2", "webchat" );
		await( "chat offer", () -> row( agent.gui.table, chat ) != null );
		agent.executor.answer( chat );
		WebchatForm chatForm = (WebchatForm) agent.gui.forms.get( chat );
		await( "chat responses", () -> shows( chatForm.autoPhrases, "Greeting" ) && shows( chatForm.pagePushUrls, "FAQ" ) );

		// the supervisor's tab lists the monitored agent's chat; Observe on it brings the observed
		// chat, with its form, to the supervisor GUI
		await( "monitored chat", () -> row( sup.superGui.monitored, chat ) != null );
		onFx( () ->
		{
			sup.superGui.monitored.getSelectionModel().select( row( sup.superGui.monitored, chat ) );
			sup.superGui.observe.fire();
			return null;
		} );
		await( "observed chat", () -> row( sup.superGui.table, chat ) != null
				&& row( sup.superGui.table, chat ).getStateReason() == StateReason.Observe
				&& ( (WebchatForm) sup.superGui.forms.get( chat ) ).isInteractionDataSet()
				&& sup.superGui.forms.get( chat ).content.getText().contains( "order 4711" ) );

		// ending the chat deletes it in both GUIs
		agent.executor.end( chat );
		// The agent's End sends DELETE to each joined supervisor before the agent's own UPDATE and
		// DELETE.
		await( "deleted chat", () -> row( agent.gui.table, chat ) == null && row( sup.superGui.table, chat ) == null
				&& sup.superGui.forms.get( chat ) == null );
	}
}
