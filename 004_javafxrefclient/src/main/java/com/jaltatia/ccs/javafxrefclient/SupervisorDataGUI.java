package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.NotificationEventI;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The supervisor window: the monitored users' interactions with Observe and Barge in for the
 * selected one, and the interactions the supervisor observes or barges in on, with a web-chat form
 * for each.
 */
public class SupervisorDataGUI extends BorderPane
{
	private static final Logger	LOG			= Logger.getLogger( SupervisorDataGUI.class );
	final Button				observe		= new Button( "Observe" );
	final Button				bargeIn		= new Button( "Barge in" );
	final InteractionTable		monitored	= new InteractionTable();
	final InteractionTable		table		= new InteractionTable();
	final FormTabs				forms		= new FormTabs();

	public SupervisorDataGUI( InteractionExecutor executor )
	{
		observe.setOnAction( e -> executor.observe( monitored.selectedId() ) );
		bargeIn.setOnAction( e -> executor.bargeIn( monitored.selectedId() ) );
		setCenter( new VBox( 4, new HBox( 8, new Label( "Monitored users' interactions" ), observe, bargeIn ), monitored,
				new Label( "Observed and barged-in interactions" ), table, forms ) );
	}

	/** Lists a monitored user's new or changed interaction, removes a deleted one. */
	void updateMonitoredInteraction( NotificationEventI<MonitoredInteractionI> event )
	{
		MonitoredInteractionI interaction = event.getNotificationObject();
		try
		{
			InteractionData data = event.getNotificationType() == NotificationType.DELETE ? new InteractionData( interaction.getId(), true )
					: new InteractionData( interaction );
			ContactForm.fx( () -> monitored.put( data ) );
		}
		catch ( ObjectInvalidException e )
		{
			LOG.error( "updateMonitoredInteraction() ", e );
		}
	}

	/** Lists an observed or barged-in interaction, follows a listed one, removes a deleted one. */
	public void updateInteraction( InteractionData data )
	{
		if ( data.isDeleted() )
		{
			forms.remove( data.getId() );
		}
		if ( data.isDeleted() || data.getStateReason() == StateReason.Observe || data.getStateReason() == StateReason.BargeIn
				|| table.indexOf( data.getId() ) >= 0 )
		{
			table.put( data );
		}
	}

	public synchronized WebchatForm getWebChatFormForContact( String id )
	{
		ContactForm form = forms.get( id );
		return form instanceof WebchatForm ? (WebchatForm) form : forms.add( new WebchatForm( id ) );
	}

	void showMedia( MediaI media )
	{
		forms.showMedia( media );
	}
}
