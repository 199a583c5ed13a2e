package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.DestinationListI;
import com.jaltatia.ccs.api.EmailMediaI;
import com.jaltatia.ccs.api.MediaI;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.ApprovalAuditInformation;
import com.jaltatia.ccs.core.ApprovalInformation;

import javafx.scene.control.ListView;

/**
 * The form of one e-mail: the message, codes, originators, customer history and media, approval
 * information and consult destinations.
 */
public class EmailForm extends ContactForm
{
	private static final Logger	LOG			= Logger.getLogger( EmailForm.class );
	final ListView<String>		originators	= list( "Originators" );
	final ListView<String>		approval	= list( "Approval" );

	public EmailForm( String interactionId )
	{
		super( interactionId );
	}

	public void setOriginators( DestinationListI destinations )
	{
		show( originators, destinations.getDestinations() );
	}

	/** Shows the approval information of an e-mail that is up for audit. */
	public void setIsForAudit( ApprovalInformation info )
	{
		fx( () -> approval.getItems().add( 0, "For audit: " + info ) );
	}

	public void addApprovalId( ApprovalAuditInformation audit )
	{
		fx( () -> approval.getItems().add( audit.toString() ) );
	}

	@Override
	void showMedia( MediaI media )
	{
		EmailMediaI mail = (EmailMediaI) media;
		try
		{
			String text = "From: " + mail.getFrom() + "\nTo: " + mail.getTo() + "\nSubject: " + mail.getSubject() + "\n\n" + mail.getBody();
			fx( () -> content.setText( text ) );
		}
		catch ( ObjectInvalidException e )
		{
			LOG.error( "showMedia() ", e );
		}
	}
}
