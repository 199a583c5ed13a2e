/*
 * Shows a title and a list of consult destinations for one interaction. updateDestinationList
 * turns the destinations into strings and retitles the form with the interaction id, so it may be
 * called from any thread.
 */
package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.DestinationListI;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

/**
 * The consult destinations last received, and the interaction they were asked for.
 */
public class ConsultForm extends VBox
{
	final Label				title			= new Label( "Consult destinations" );
	final ListView<String>	destinations	= new ListView<>();

	public ConsultForm()
	{
		destinations.setPrefHeight( 80 );
		getChildren().addAll( title, destinations );
	}

	public void updateDestinationList( String interactionId, DestinationListI list )
	{
		// A null destination collection shows as an empty list, and each entry appears as its
		// String.valueOf text.
		ContactForm.show( destinations, list.getDestinations() );
		ContactForm.fx( () -> title.setText( "Consult destinations for " + interactionId ) );
	}
}
