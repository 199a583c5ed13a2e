package com.jaltatia.ccs.javafxrefclient;

import java.util.HashMap;
import java.util.Map;

import com.jaltatia.ccs.api.MediaI;

import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

/**
 * The e-mail and web-chat forms of a GUI, one tab each, found by interaction id.
 */
class FormTabs extends TabPane
{
	private final Map<String, ContactForm> forms = new HashMap<>();

	FormTabs()
	{
		setTabClosingPolicy( TabClosingPolicy.UNAVAILABLE );
	}

	synchronized ContactForm get( String interactionId )
	{
		return forms.get( interactionId );
	}

	synchronized <F extends ContactForm> F add( F form )
	{
		remove( form.interactionId );
		forms.put( form.interactionId, form );
		form.onClose = () -> remove( form.interactionId );
		Tab tab = new Tab( form.getClass().getSimpleName() + " " + form.interactionId, new ScrollPane( form ) );
		tab.setUserData( form );
		ContactForm.fx( () -> getTabs().add( tab ) );
		return form;
	}

	synchronized void remove( String interactionId )
	{
		ContactForm form = forms.remove( interactionId );
		if ( form != null )
		{
			ContactForm.fx( () -> getTabs().removeIf( tab -> tab.getUserData() == form ) );
		}
	}

	/** Brings the interaction's form to the front. */
	void select( String interactionId )
	{
		ContactForm form = get( interactionId );
		getTabs().stream().filter( tab -> form != null && tab.getUserData() == form ).findFirst().ifPresent( getSelectionModel()::select );
	}

	/** Shows opened media in the form of its interaction, if there is one. */
	void showMedia( MediaI media )
	{
		ContactForm form = get( media.getId() );
		if ( form != null )
		{
			form.showMedia( media );
		}
	}
}
