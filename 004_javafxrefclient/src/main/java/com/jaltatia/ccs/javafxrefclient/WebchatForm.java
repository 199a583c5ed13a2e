/*
 * Shows a web chat in the contact form: page-push URL and auto-phrase responses fill their own
 * list views, interaction data goes to the inherited show, and chat media becomes the content
 * text, one "display name: message" line per transcript message.
 */
package com.jaltatia.ccs.javafxrefclient;

import java.util.ArrayList;
import java.util.List;

import com.jaltatia.ccs.api.AutoPhrasesI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.PagePushUrlListI;
import com.jaltatia.ccs.core.ChatTranscript;
import com.jaltatia.ccs.core.TranscriptMessage;
import com.jaltatia.ccs.core.WebChatMedia;

import javafx.scene.control.ListView;

/**
 * The form of one web chat: its transcript, codes, customer history and media, page-push URLs,
 * auto phrases and consult destinations.
 */
public class WebchatForm extends ContactForm
{
	final ListView<String>	pagePushUrls	= list( "Page-push URLs" );
	final ListView<String>	autoPhrases		= list( "Auto phrases" );

	public WebchatForm( String interactionId )
	{
		super( interactionId );
	}

	public void setPagePushUrls( PagePushUrlListI urls )
	{
		show( pagePushUrls, urls.getPagePushUrls() );
	}

	public void setAutoPhrases( AutoPhrasesI phrases )
	{
		show( autoPhrases, phrases.getAutoPhrases() );
	}

	public void setInteractionData( InteractionData data )
	{
		show( data );
	}

	public void updateInteractionData( InteractionData data )
	{
		show( data );
	}

	public boolean isInteractionDataSet()
	{
		// Reads the inherited data field; the supervisor test polls this to see that an observed
		// chat's form got its data.
		return data != null;
	}

	public String getInteractionId()
	{
		return interactionId;
	}

	@Override
	void showMedia( MediaI media )
	{
		// Any media other than WebChatMedia throws ClassCastException here.
		ChatTranscript transcript = ( (WebChatMedia) media ).getTranscript();
		List<String> lines = new ArrayList<>();
		// A missing transcript or message list gives empty text instead of failing.
		if ( transcript != null && transcript.getMessages() != null )
		{
			for ( TranscriptMessage message : transcript.getMessages() )
			{
				lines.add( message.getDisplayName() + ": " + message.getMessage() );
			}
		}
		// Two messages give "John Smith: Hi\nBob Agent: Hello".
		String text = String.join( "\n", lines );
		fx( () -> content.setText( text ) );
	}
}
