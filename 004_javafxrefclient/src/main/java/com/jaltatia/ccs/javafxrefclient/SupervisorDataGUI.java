package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.enums.StateReason;

import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

/**
 * The supervisor window: the interactions the supervisor observes or barges in on, with a
 * web-chat form for each.
 */
public class SupervisorDataGUI extends BorderPane
{
	final InteractionTable	table	= new InteractionTable();
	final FormTabs			forms	= new FormTabs();

	public SupervisorDataGUI()
	{
		setCenter( new VBox( 4, new Label( "Observed and barged-in interactions" ), table, forms ) );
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
