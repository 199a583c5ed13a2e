/*
 * Turns InteractionData snapshots into table rows and forms for each interaction.
 * UpdateInteractionData checks whether the interaction becomes Active before the table row is
 * replaced, and records the contact type. For the agent's own e-mail or web chat, it creates or
 * refreshes the form and asks the executor for the form's data once, when the interaction turns
 * Active. Answer and End act on the table's selected id through the executor. Selecting a row
 * brings that interaction's form tab forward.
 */
package com.jaltatia.ccs.javafxrefclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * The agent window: the agent's interactions with Answer and End for the selected one, a tab per
 * e-mail or web-chat form, and the code section, consult form and side bar.
 */
public class InteractionDataGUI extends BorderPane
{
	final InteractionExecutor				executor;
	final Label								status		= new Label( "Not signed in" );
	final Button							answer		= new Button( "Answer" );
	final Button							end			= new Button( "End" );
	final InteractionTable					table		= new InteractionTable();
	final Label								codesTitle	= new Label( "Codes" );
	final ListView<String>					codes		= new ListView<>();
	final ConsultForm						consultForm	= new ConsultForm();
	final SideBar							sideBar		= new SideBar();
	final FormTabs							forms		= new FormTabs();
	/**
	 * Filled by UpdateInteractionData. getWebChatFormForContact asks the executor only for ids
	 * missing here.
	 */
	private final Map<String, ContactType>	types		= new ConcurrentHashMap<>();

	public InteractionDataGUI( InteractionExecutor executor )
	{
		this.executor = executor;
		// With no row selected, selectedId is null. The executor then logs a warning and does
		// nothing.
		answer.setOnAction( e -> executor.answer( table.selectedId() ) );
		end.setOnAction( e -> executor.end( table.selectedId() ) );
		table.getSelectionModel().selectedItemProperty().addListener( ( o, old, selected ) ->
		{
			if ( selected != null )
			{
				forms.select( selected.getId() );
			}
		} );
		codes.setPrefHeight( 120 );
		setTop( new HBox( 8, answer, end, status ) );
		setCenter( new VBox( 4, table, forms ) );
		setRight( new VBox( 4, codesTitle, codes, consultForm, sideBar ) );
	}

	/**
	 * Shows a new or changed interaction, or removes a deleted one with its form; when the agent's
	 * own e-mail or web chat turns Active, requests what its form shows.
	 */
	public void UpdateInteractionData( InteractionData data )
	{
		// The old row has to be read before table.put replaces it. Example: old Alerting, new
		// Active gives true; old Active, new Active gives false; no row with new Active gives
		// true. So each transition requests form data once.
		int row = table.indexOf( data.getId() );
		boolean turnsActive = data.getState() == InteractionState.Active
				&& ( row < 0 || table.getItems().get( row ).getState() != InteractionState.Active );
		table.put( data );
		// table.put has already removed the row, and the form tab goes with it. Nothing else is
		// updated for a deletion.
		if ( data.isDeleted() )
		{
			forms.remove( data.getId() );
			return;
		}
		types.put( data.getId(), data.getContactType() );
		// A BargeIn or Observe reason marks a supervisor's view of someone else's interaction, so
		// no agent form is made for it.
		boolean own = data.getStateReason() != StateReason.BargeIn && data.getStateReason() != StateReason.Observe;
		if ( own && data.getContactType() == ContactType.EMail )
		{
			// Creates the e-mail form when none exists, stores the snapshot in it and retitles it.
			getEmailFormForContact( data.getId() ).show( data );
		}
		else if ( own && data.getContactType() == ContactType.Web_Communications )
		{
			// Never null here, because the type was just recorded as Web_Communications. Unlike
			// the e-mail branch, it does not store the snapshot and only calls updateForm.
			getWebChatFormForContact( data.getId() ).updateForm();
		}
		if ( own && turnsActive && ( data.getContactType() == ContactType.EMail || data.getContactType() == ContactType.Web_Communications ) )
		{
			executor.requestFormData( data.getId() );
		}
	}

	public void updateCodeSectionForm( CodeListI codeList )
	{
		ContactForm.show( codes, codeList.getCodes() );
		ContactForm.fx( () -> codesTitle.setText( codeList.getCodeType() + " codes" ) );
	}

	public synchronized EmailForm getEmailFormForContact( String id )
	{
		ContactForm form = forms.get( id );
		// If a form of another class sits under the same id, it is replaced, because FormTabs.add
		// removes the old tab first.
		return form instanceof EmailForm ? (EmailForm) form : forms.add( new EmailForm( id ) );
	}

	/** The web-chat form of the interaction; made when missing for a web chat, else null. */
	public synchronized WebchatForm getWebChatFormForContact( String id )
	{
		ContactForm form = forms.get( id );
		if ( form instanceof WebchatForm )
		{
			return (WebchatForm) form;
		}
		// An id not yet seen through UpdateInteractionData is looked up in the session. An unknown
		// id or a non-chat type returns null without making a form.
		ContactType type = types.get( id );
		if ( type == null )
		{
			type = executor.contactTypeOf( id );
		}
		return type == ContactType.Web_Communications ? forms.add( new WebchatForm( id ) ) : null;
	}

	public ConsultForm getConsultForm()
	{
		return consultForm;
	}

	public SideBar getSideBar()
	{
		return sideBar;
	}

	public void redrawControls()
	{
		// Redraws the rows, so values changed inside existing snapshots show up.
		ContactForm.fx( table::refresh );
	}

	public synchronized void createAndAddNewWebchatForm( String id )
	{
		forms.add( new WebchatForm( id ) );
	}

	void showTimeLeft( String id, int secs )
	{
		ContactForm.fx( () -> table.showTimeLeft( id, secs ) );
	}

	void showMedia( MediaI media )
	{
		forms.showMedia( media );
	}

	void setStatus( String text )
	{
		ContactForm.fx( () -> status.setText( text ) );
	}
}
