/*
 * Turns one interaction notification into a UI update in two phases. call() runs off the JavaFX
 * Application thread: it reads the notification type and the interaction's state, starts or stops
 * preview and wrap-up timers, opens media and pushes data into webchat forms, then returns a
 * result object. The succeeded handler registered in the constructor runs on the JavaFX
 * Application thread. It picks a branch by the runtime type of that result and feeds it into the
 * agent GUI, the supervisor GUI or a per-contact email or webchat form. Both phases read the same
 * final notification field, so each task instance serves one event.
 */
package com.jaltatia.ccs.javafxrefclient;

import com.jaltatia.ccs.api.ApprovalAuditInformationI;
import com.jaltatia.ccs.api.ApprovalInformationI;
import com.jaltatia.ccs.api.AutoPhrasesI;
import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.CustomFieldListI;
import com.jaltatia.ccs.api.CustomerHistoryI;
import com.jaltatia.ccs.api.DestinationListI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.NotificationEventI;
import com.jaltatia.ccs.api.PagePushUrlListI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.enums.CodeType;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.NotificationType;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.jaltatia.ccs.core.ApprovalAuditInformation;
import com.jaltatia.ccs.core.ApprovalInformation;
import com.jaltatia.ccs.core.CustomerHistory;
import com.jaltatia.ccs.core.CustomerInteractionMediaList;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;

/**
 * The result type is Object because call() returns an InteractionData, the notification's
 * ResponseData or null, and the succeeded handler sorts these by runtime type.
 */
public class InteractionEventTask extends Task<Object>
{
	// ==================================================================================
	// FIELDS
	// ==================================================================================
	private final NotificationEventI<InteractionI>	interactionEvent;
	/**
	 * The agent-side GUI. call() uses it from the worker thread to redraw, look up forms and
	 * create forms, and the handler uses it from the JavaFX thread.
	 */
	private final InteractionDataGUI				gui;
	/**
	 * The supervisor GUI. Its webchat forms are used for interactions whose state reason is
	 * BargeIn or Observe, and it receives every InteractionData result in the handler.
	 */
	private final  SupervisorDataGUI						superGui;
	private final static Logger					LOG							= Logger.getLogger( InteractionEventTask.class );
	/**
	 * Opens interaction media. call() uses it when data.canOpenMedia() allows it, and the handler
	 * uses it for email interactions that are in Initiated state.
	 */
	InteractionExecutor interactionExecutor;
	
	// ==================================================================================
	/**
	 * ctor
	 * 
	 * @param interactionEvent
	 * @param gui
	 */
	public InteractionEventTask( NotificationEventI<InteractionI> interactionEvent, InteractionDataGUI gui, SupervisorDataGUI superGui, InteractionExecutor interactionExecutor )
	{
		this.interactionEvent = interactionEvent;
		this.gui = gui;
		this.superGui =superGui;
		this.interactionExecutor = interactionExecutor;

		// Registering here, before the task can be submitted to any executor, ensures the handler
		// is already in place when the task succeeds.
		setupJavaFXApplicationSucceededHandler();
	}

	private void setupJavaFXApplicationSucceededHandler()
	{
		// process results on the JavaFX Application thread 
		setOnSucceeded( ( WorkerStateEvent event ) ->
		{
			final String methodName = "succeededHandler() ";
			
			// The value is whatever call() returned. Null comes from the ERROR case and from
			// notification types with no case, and it is only logged.
			Object value = event.getSource().getValue();
			if ( value == null )
			{
				LOG.debug(methodName + "NULL");
			} 
			else
			{	
				// Branches are tested in order and at most one runs; a value that matches none of
				// the listed types is dropped without logging.
				if ( value instanceof InteractionData )
				{
					InteractionData newData = (InteractionData) value;
					// A deletion marker, built from only an id and true, is still passed to both
					// GUIs like any other update.
					if ( !newData.isDeleted() )
					{
						LOG.info(methodName + "InteractionData:" + newData);
					}
					else
					{
						LOG.info(methodName + "Deletion of InteractionData-ID:" + newData.getId());
					}	
					gui.UpdateInteractionData( newData );
					superGui.updateInteraction(newData);
					// Email interactions that arrive in Initiated state have their media opened
					// right away by the executor.
					if(newData.getState() == InteractionState.Initiated && newData.getContactType() == ContactType.EMail){
						interactionExecutor.openInteractionMedia(newData.getId());
					}	
				} 
				else if ( value instanceof CodeListI )
				{
					CodeListI codes = (CodeListI) value;
					LOG.info(methodName + "CodeListI:" + codes);										
					
					// The code section form gets every code list. The per-contact form also gets
					// it, sorted by code type into Activity or Disposition; other code types go
					// nowhere else.
					gui.updateCodeSectionForm( codes );
					InteractionI thisInteraction = interactionEvent.getNotificationObject();
					try
					{					
						if (thisInteraction.getContactType() == ContactType.EMail){
							if(codes.getCodeType() == CodeType.Activity){
								gui.getEmailFormForContact(thisInteraction.getId()).setActivityCodes(codes);
							}
							else if(codes.getCodeType() == CodeType.Disposition){
								gui.getEmailFormForContact(thisInteraction.getId()).setDispositionCodes(codes);
							}
						}
						else if (thisInteraction.getContactType() == ContactType.Web_Communications){
							WebchatForm form = null;
							// Example: a webchat interaction with state reason Observe and a
							// Disposition list sets the codes on the supervisor's form for that
							// contact. With any other reason, the agent's form is used.
							if(thisInteraction.getStateReason() == StateReason.BargeIn || thisInteraction.getStateReason() == StateReason.Observe){
								form = superGui.getWebChatFormForContact(thisInteraction.getId());
							}else{
								form = gui.getWebChatFormForContact(thisInteraction.getId());
							}
							if(codes.getCodeType() == CodeType.Disposition){
								form.setDispositionCodes(codes);
							}
							else if(codes.getCodeType() == CodeType.Activity){
								form.setActivityCodes(codes);
							}
						}
					}
					catch (ObjectInvalidException e)
					{
						// An ObjectInvalidException from reading the interaction or its form is
						// logged, and the remaining steps of this branch are skipped.
						LOG.error(methodName,e);
					}
				} 
				else if ( value instanceof DestinationListI )
				{
					DestinationListI destinations = (DestinationListI) value;
					
					LOG.info(methodName + "DestinationListI:" + destinations);							
											
					InteractionI interaction = interactionEvent.getNotificationObject();
					try
					{
						if (interaction.getContactType() == ContactType.EMail){			
							// Only an email still in Initiated state gets the list as its
							// originators; every email also gets the list in its consult form.
							if(interaction.getState() == InteractionState.Initiated){
								gui.getEmailFormForContact(interaction.getId()).setOriginators(destinations);
							}
							gui.getEmailFormForContact(interaction.getId()).getConsultForm().updateDestinationList(interactionEvent.getNotificationObject().getId(), destinations);									
						}
						else if (interaction.getContactType() == ContactType.Web_Communications){
							gui.getWebChatFormForContact(interaction.getId()).getConsultForm().updateDestinationList(interactionEvent.getNotificationObject().getId(), destinations);									
						}
						else {
							// Contact types other than email and webchat use the GUI's shared
							// consult form, keyed by the interaction id.
							gui.getConsultForm().updateDestinationList(interactionEvent.getNotificationObject().getId(), destinations);
						}
					}					
					catch (ObjectInvalidException e)
					{
						LOG.error(methodName,e);
					}					
				}
				else if ( value instanceof CustomerHistoryI )
				{
					try{						
						// The check is on the interface, but the cast is to the concrete
						// CustomerHistory. Each setCustomerHistory is followed by updateForm so
						// the form reflects the new history.
						CustomerHistory custHistory = (CustomerHistory) value;
				
						LOG.info(methodName + "CustomerHistory:" + custHistory);													
																	
						InteractionI thisInteraction = interactionEvent.getNotificationObject();
						if(interactionEvent.getNotificationObject().getContactType() == ContactType.Web_Communications){
							gui.getWebChatFormForContact(thisInteraction.getId()).setCustomerHistory(custHistory);
							gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId()).updateForm();							
						}
						else if(interactionEvent.getNotificationObject().getContactType() == ContactType.EMail){
							if(interactionEvent.getNotificationObject().getContactType() == ContactType.EMail){
								gui.getEmailFormForContact(thisInteraction.getId()).setCustomerHistory(custHistory);
								gui.getEmailFormForContact(interactionEvent.getNotificationObject().getId()).updateForm();															
							}
						}
					}					
					catch (ObjectInvalidException e)
					{
						LOG.error(methodName,e);
					}
				}
				else if ( value instanceof CustomerInteractionMediaList )
				{
					try
					{
						// The media list goes to the email or webchat form for the contact; other
						// contact types ignore it.
						if(interactionEvent.getNotificationObject().getContactType() == ContactType.EMail){
							gui.getEmailFormForContact(interactionEvent.getNotificationObject().getId()).setCustomerInteractionMediaList((CustomerInteractionMediaList) value);										
						}
						else if(interactionEvent.getNotificationObject().getContactType() == ContactType.Web_Communications){
							gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId()).setCustomerInteractionMediaList((CustomerInteractionMediaList) value);										
						}
					}
					catch ( ObjectInvalidException e )
					{
						LOG.error( "Ex.",e  );
					}
				} 
				else if ( value instanceof CustomFieldListI )
				{
					CustomFieldListI customFields = (CustomFieldListI) value;
					
					LOG.info(methodName + "CustomFieldListI:" + customFields);								
					
					// Custom fields go to the side bar regardless of contact type.
					gui.getSideBar().updateCustomFields(customFields);
				}
				else if( value instanceof PagePushUrlListI)
				{
					// Page push URLs, and the auto phrases below, apply only to webchat, so the
					// agent's webchat form for the contact is looked up without any contact type
					// check.
					gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId()).setPagePushUrls((PagePushUrlListI) value);								
				} 
				else if( value instanceof AutoPhrasesI)
				{
					gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId()).setAutoPhrases((AutoPhrasesI) value);								
				}
				else if(value instanceof ApprovalInformationI ){
					
					// Approval information is cast to the concrete class and used only for email
					// interactions, where the form is marked for audit and refreshed; other
					// contact types ignore it.
					ApprovalInformation approvalInfo= (ApprovalInformation)value;
					try
					{					
						if(interactionEvent.getNotificationObject().getContactType()==ContactType.EMail)
						{
							InteractionI thisInteraction = interactionEvent.getNotificationObject();
							gui.getEmailFormForContact(thisInteraction.getId()).setIsForAudit(approvalInfo);
							gui.getEmailFormForContact(interactionEvent.getNotificationObject().getId()).updateForm();							
						} 
					}
					catch (ObjectInvalidException e)
					{
						LOG.error(methodName,e);
					}			
				}
				else if(value instanceof ApprovalAuditInformationI ){
					
					// Each audit record is added to the email form through addApprovalId, and then
					// the form is refreshed.
					ApprovalAuditInformation approvalAuditInfo= (ApprovalAuditInformation)value;
					
					try
					{					
						if(interactionEvent.getNotificationObject().getContactType() == ContactType.EMail)
						{
							InteractionI thisInteraction = interactionEvent.getNotificationObject();
							gui.getEmailFormForContact(thisInteraction.getId()).addApprovalId(approvalAuditInfo);
							gui.getEmailFormForContact(interactionEvent.getNotificationObject().getId()).updateForm();							
						}
					}
					catch (ObjectInvalidException e)
					{
						LOG.error(methodName,e);
					}								
				}
			} // else if ( value instanceof
		} ); // setOnSucceeded
	}

	// ==================================================================================
	/**
	 * process change in interaction in the background; the result is handled by the succeeded handler
	 */
	@Override
	protected Object call() throws Exception
	{
		String methodName = "call() ";

		InteractionData data = null;
		// The notification type picks the main case; for NEW and UPDATE, the interaction state
		// then picks the sub-case.
		NotificationType type = interactionEvent.getNotificationType();

		// The id is read here for every type, including RESPONSE and ERROR, so the notification
		// object must be non-null for all of them.
		LOG.debug(methodName + "Type:" + type + " ID:" + interactionEvent.getNotificationObject().getId());
		// force all fields  to redraw
		gui.redrawControls();
		
		switch ( type )
		{
		    case NEW:
			{
				// A fresh InteractionData wraps the notified interaction, and its state decides
				// whether webchat forms or a preview timer are set up.
				data = new InteractionData( interactionEvent.getNotificationObject() );
				switch(data.getState())				
				{
				    case Active:	
					{						
						// For NEW, only Active webchat interactions with reason Observe or
						// TransferComplete get form work here; other Active interactions just
						// return the data.
						if((data.getContactType() == ContactType.Web_Communications)){							
							
							//receive message in case of Observe
							if(data.getStateReason() == StateReason.Observe){
								String id = interactionEvent.getNotificationObject().getId();
								LOG.info("Observed Interaction. id: " + id);
								WebchatForm form = null;
								// Within this branch the reason is Observe, so the form comes from
								// the supervisor GUI. With no such form, the data is returned
								// without setting form data or opening media.
								if ( data.getStateReason() != StateReason.BargeIn && data.getStateReason() != StateReason.Observe )
								{
									form = gui.getWebChatFormForContact( id );
								} 
								else
								{
									form = superGui.getWebChatFormForContact( id );
									if(form == null){
										String warningMessage = "No form found";
										LOG.warn(methodName,warningMessage);
										return data;
									}
								}
								form.setInteractionData(data);								
								if(data.canOpenMedia()){
									interactionExecutor.openInteractionMedia(interactionEvent.getNotificationObject().getId());
								}											
							}
							
							//receive Form in case transfer to certain Id
							else if ( data.getStateReason().equals(StateReason.TransferComplete) ){	
								// For a transfer, a new agent webchat form is created for the id
								// first. It is then looked up after a 300 ms pause, before
								// interaction data is set on it and media is opened.
								gui.createAndAddNewWebchatForm(data.getId());
								
								//wait till new form is realized								
								Thread.currentThread().sleep(300);
								
								WebchatForm form = gui.getWebChatFormForContact(data.getId());
								form.setInteractionData(data);								
								if(data.canOpenMedia()){
									interactionExecutor.openInteractionMedia(data.getId());
								}		
							}
						}
						break;
					}
				    case Preview:
					{
						// A preview timer value below zero means no timer. Otherwise the timers
						// object starts a preview for this id with the default or first contact
						// number, and timeLeft is seeded with the full value; for example, a
						// preview timer of 30 sets timeLeft to 30.
						if ( data.getPreviewTimer() >= 0 )
						{
							LOG.debug(methodName + "New interaction in preview state, start preview timer");
							InteractionExecutor.getTimers().startPreview( data.getPreviewTimer(), data.getId(), data.getDefaultOrFirstContactNumber(), gui );
							data.setTimeLeft( data.getPreviewTimer() );
						}
						break;
					}
				    default:
						break;
				
				}
				break;
			}
			// -----------------------------------------------------------------------------------
			case UPDATE:
			{
				data = new InteractionData( interactionEvent.getNotificationObject() );

				switch ( data.getState() )
				{					
				    case Wrapup:
					{
						// Wrap-up follows the same rule: a non-negative wrap-up timer starts the
						// wrap-up countdown for this id and seeds timeLeft with that value.
						if ( data.getWrapupTimer() >= 0 )
						{
							LOG.debug(methodName + " create wrapup timer if not already running");
							InteractionExecutor.getTimers().startWrapUp( data.getWrapupTimer(), data.getId(), gui );
							data.setTimeLeft( data.getWrapupTimer() );
						}
						break;
					}
				    case Active:
					{
						// Active updates always return from inside this case, so the break below
						// is skipped. Non-multimedia interactions return the fresh data with no
						// form work.
						if( interactionEvent.getNotificationObject().isMultimedia() ) {

							LOG.debug(methodName + " canOpenMedia: " + data.canOpenMedia());
							if(data.canOpenMedia()){

								interactionExecutor.openInteractionMedia(interactionEvent.getNotificationObject().getId());
							}	

							String id = interactionEvent.getNotificationObject().getId();
							if (data.getContactType() == ContactType.Web_Communications){
								WebchatForm form = null;
							
								// BargeIn and Observe reasons belong to the supervisor, so their
								// form comes from superGui; all other reasons use the agent's
								// form.
								if ( data.getStateReason() != StateReason.BargeIn && data.getStateReason() != StateReason.Observe )
								{
									form = gui.getWebChatFormForContact( id );
								} 
								else
								{
									form = superGui.getWebChatFormForContact( id );
								}
								if(form == null){
									LOG.debug(methodName + " no form found for id: " + id); 

									//in case of ConferenceComplete set the interaction data in a new form.
									if (data.getStateReason() == StateReason.ConferenceComplete){
										gui.createAndAddNewWebchatForm(data.getId());					
										form = gui.getWebChatFormForContact(data.getId());
										LOG.debug("got the form? " +(form==null));
										form.setInteractionData(data);
									}
									else {
										return data;
									}
								}

								LOG.info(methodName + "form interactionId: " + form.getInteractionId());	
								try{
									//manage GUI in case of update
									if(form.isInteractionDataSet()){
										form.updateInteractionData(data);
									}									
									else{
										form.setInteractionData(data);
									}
								} catch (Exception e) {
									LOG.error(methodName,e);
								}
							}								
						}
						
						return data;
					}
				    case Dropped:
					{
						LOG.debug(methodName + " InteractionEventTask case Dropped");
						
						// Dropped replaces the state data with a deletion marker, so the handler
						// logs a deletion and passes the marker to both GUIs; the contact's timers
						// are stopped.
						data = new InteractionData( interactionEvent.getNotificationObject().getId(), true );
						InteractionExecutor.getTimers().stop( interactionEvent.getNotificationObject().getId() );
						break;
					}
				    case Held:					
						LOG.debug(methodName + " InteractionEventTask case Held");
						// Held rebuilds the data, updates the agent's webchat form if one exists
						// for the id, and then stops the timers.
						data = new InteractionData( interactionEvent.getNotificationObject() );
						WebchatForm form = gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId());				
						if(form!=null){
							form.updateInteractionData(data);
						}	
						InteractionExecutor.getTimers().stop( interactionEvent.getNotificationObject().getId() );
						break;
				    default:	
						// Any other updated state stops the contact's timers and returns the fresh
						// data.
						InteractionExecutor.getTimers().stop( interactionEvent.getNotificationObject().getId() );
				}
				break;
			}
			// -----------------------------------------------------------------------------------
			case DELETE:
			{
				//CLOSE REFCLIENT FORMS!
				//Webchat: close if ConferenceComplete/Dropped and if TransferComplete
				if (interactionEvent.getNotificationObject().getStateReason().equals(StateReason.ConferenceComplete)
						&& interactionEvent.getNotificationObject().getState().equals(InteractionState.Dropped)){
					// call() runs off the JavaFX Application thread, so the close is posted with
					// Platform.runLater. Webchat forms close when the interaction is Dropped with
					// reason ConferenceComplete, or when the reason is TransferComplete in any
					// state.
					WebchatForm thisForm = gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId());
					if(thisForm != null){
						Platform.runLater(() -> {thisForm.close();});
					}
				}
				//if StateReason.TransferComplete: close;
				else if ( interactionEvent.getNotificationObject().getStateReason() == StateReason.TransferComplete ){
					LOG.debug("DELETE and TransferComplete: will close the form");
					WebchatForm thisForm = gui.getWebChatFormForContact(interactionEvent.getNotificationObject().getId());
					if(thisForm != null){
						Platform.runLater(() -> {thisForm.close();});
					}
				}
				// Every DELETE stops the timers and returns a deletion marker, whichever form
				// branch ran.
				InteractionExecutor.getTimers().stop( interactionEvent.getNotificationObject().getId() );

				data = new InteractionData( interactionEvent.getNotificationObject().getId(), true );
				break;
			}
			// -----------------------------------------------------------------------------------
			case RESPONSE:
			{
				// RESPONSE returns the notification's response data itself instead of an
				// InteractionData, leaving the handler to sort it by its runtime type.
				ResponseData resp = interactionEvent.getResponseData();

				return resp;
			}
			// -----------------------------------------------------------------------------------
			case ERROR:
				// ERROR only logs, and data stays null, so the handler logs NULL at debug level.
				LOG.errorStatus(interactionEvent.getError());
				break;
			// -----------------------------------------------------------------------------------
			case UNKNOWN:
				// UNKNOWN wraps the interaction without any timer or form work.
				data = new InteractionData( interactionEvent.getNotificationObject() );
				break;
			default:
				// nothing to change here
				break;
		}
		// For NEW, DELETE, UNKNOWN and UPDATE outside Active, this is the built InteractionData.
		// For ERROR and any type without a case, it is null.
		return data;
	}
	
	
}
