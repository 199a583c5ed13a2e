package com.jaltatia.ccs.javafxrefclient;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.core.CustomerHistory;
import com.jaltatia.ccs.core.CustomerInteractionMediaList;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

/**
 * What the e-mail and web-chat forms share: a title, the media text (e-mail or transcript), the
 * code, history and media lists, and a consult form. Setters may be called from any thread; the
 * controls change on the JavaFX thread.
 */
abstract class ContactForm extends VBox
{
	final String			interactionId;
	final Label				title			= new Label();
	final TextArea			content			= new TextArea();
	final ConsultForm		consultForm		= new ConsultForm();
	private final GridPane	lists			= new GridPane();
	final ListView<String>	activityCodes	= list( "Activity codes" );
	final ListView<String>	dispositionCodes	= list( "Disposition codes" );
	final ListView<String>	customerHistory	= list( "Customer history" );
	final ListView<String>	mediaList		= list( "Customer media" );
	volatile InteractionData	data;
	Runnable				onClose;

	ContactForm( String interactionId )
	{
		super( 4 );
		this.interactionId = interactionId;
		content.setEditable( false );
		content.setPrefRowCount( 6 );
		getChildren().addAll( title, content, lists, consultForm );
		updateForm();
	}

	/** Adds a titled list to the grid of lists. */
	final ListView<String> list( String name )
	{
		ListView<String> view = new ListView<>();
		view.setPrefSize( 230, 80 );
		int n = lists.getChildren().size();
		lists.add( new VBox( new Label( name ), view ), n % 3, n / 3 );
		return view;
	}

	static void show( ListView<String> view, Collection<?> items )
	{
		List<String> lines = items == null ? List.of() : items.stream().map( String::valueOf ).collect( Collectors.toList() );
		fx( () -> view.getItems().setAll( lines ) );
	}

	/** Runs on the JavaFX thread: at once when already there, else later. */
	static void fx( Runnable change )
	{
		if ( Platform.isFxApplicationThread() )
		{
			change.run();
		}
		else
		{
			Platform.runLater( change );
		}
	}

	/** Shows the opened media of this interaction. */
	abstract void showMedia( MediaI media );

	public void setActivityCodes( CodeListI codes )
	{
		show( activityCodes, codes.getCodes() );
	}

	public void setDispositionCodes( CodeListI codes )
	{
		show( dispositionCodes, codes.getCodes() );
	}

	public ConsultForm getConsultForm()
	{
		return consultForm;
	}

	public void setCustomerHistory( CustomerHistory history )
	{
		show( customerHistory, history.getCustomerInteractions() );
	}

	public void setCustomerInteractionMediaList( CustomerInteractionMediaList list )
	{
		show( mediaList, list.getCustomerInteractionMediaItems() );
	}

	void show( InteractionData newData )
	{
		data = newData;
		updateForm();
	}

	public void updateForm()
	{
		InteractionData d = data;
		String text = interactionId + ( d == null ? "" : " " + d.getContactType() + " " + d.getState() + "/" + d.getStateReason() );
		fx( () -> title.setText( text ) );
	}

	public void close()
	{
		if ( onClose != null )
		{
			onClose.run();
		}
	}
}
