package com.jaltatia.ccs.javafxrefclient;

import java.util.function.Function;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * A table of interactions: id, contact type, state, state reason and the time left on a timer.
 */
class InteractionTable extends TableView<InteractionData>
{
	InteractionTable()
	{
		column( "ID", InteractionData::getId );
		column( "Contact type", InteractionData::getContactType );
		column( "State", InteractionData::getState );
		column( "Reason", InteractionData::getStateReason );
		column( "Time left", d -> d.getTimeLeft() < 0 ? "" : d.getTimeLeft() );
		setPrefHeight( 180 );
	}

	private void column( String name, Function<InteractionData, Object> value )
	{
		TableColumn<InteractionData, Object> column = new TableColumn<>( name );
		column.setCellValueFactory( cell -> new ReadOnlyObjectWrapper<>( value.apply( cell.getValue() ) ) );
		column.setPrefWidth( 130 );
		getColumns().add( column );
	}

	int indexOf( String id )
	{
		for ( int i = 0; i < getItems().size(); i++ )
		{
			if ( getItems().get( i ).getId().equals( id ) )
			{
				return i;
			}
		}
		return -1;
	}

	/** Adds or replaces the interaction's row; a deletion marker removes it. */
	void put( InteractionData data )
	{
		int i = indexOf( data.getId() );
		boolean selected = i >= 0 && getSelectionModel().isSelected( i );
		if ( data.isDeleted() )
		{
			if ( i >= 0 )
			{
				getItems().remove( i );
			}
			if ( selected )
			{
				// no other row takes over the selection, so a second End cannot hit it
				getSelectionModel().clearSelection();
			}
		}
		else if ( i >= 0 )
		{
			getItems().set( i, data );
			if ( selected )
			{
				getSelectionModel().select( i );
			}
		}
		else
		{
			getItems().add( data );
		}
	}

	void showTimeLeft( String id, int secs )
	{
		int i = indexOf( id );
		if ( i >= 0 )
		{
			getItems().get( i ).setTimeLeft( secs );
			refresh();
		}
	}

	String selectedId()
	{
		InteractionData selected = getSelectionModel().getSelectedItem();
		return selected == null ? null : selected.getId();
	}
}
