package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.CustomFieldListI;

import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.layout.VBox;

/**
 * The side bar of the agent window: the custom fields last received.
 */
public class SideBar extends VBox
{
	final ListView<String> customFields = new ListView<>();

	public SideBar()
	{
		getChildren().addAll( new Label( "Custom fields" ), customFields );
	}

	public void updateCustomFields( CustomFieldListI fields )
	{
		ContactForm.show( customFields, fields.getCustomFields() );
	}
}
