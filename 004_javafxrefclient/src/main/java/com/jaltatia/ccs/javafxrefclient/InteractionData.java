/*
 * Copies an interaction's values when it is built, so the GUIs can later read them without calling
 * the interaction again. A full agent interaction fills every field, including the chosen contact
 * number. A monitored interaction fills only the id, state, reason and type, and leaves the rest
 * at false, zero or null. The id-only constructor makes the deletion marker. timeLeft is the one
 * field that changes after construction: the timers write it through the table.
 */
package com.jaltatia.ccs.javafxrefclient;

import java.util.List;

import com.jaltatia.ccs.api.ContactNumberI;
import com.jaltatia.ccs.api.InteractionI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;

/**
 * A snapshot of one interaction, taken off the JavaFX thread and shown by the GUIs; a deletion
 * marker carries only the id.
 */
public class InteractionData
{
	private final String			id;
	private final boolean			deleted;
	private InteractionState		state;
	private ContactType				contactType;
	private StateReason				stateReason;
	private boolean					canOpenMedia;
	private int						previewTimer;
	private int						wrapupTimer;
	/**
	 * -1 means no timer value. The table's Time left column and toString show nothing while it is
	 * negative.
	 */
	private int						timeLeft	= -1;
	private ContactNumberI			contactNumber;

	public InteractionData( InteractionI interaction ) throws ObjectInvalidException
	{
		id = interaction.getId();
		deleted = false;
		state = interaction.getState();
		stateReason = interaction.getStateReason();
		contactType = interaction.getContactType();
		canOpenMedia = interaction.canOpenMedia();
		previewTimer = interaction.getPreviewTimer();
		wrapupTimer = interaction.getWrapupTimer();
		List<ContactNumberI> numbers = interaction.getContactNumbers();
		// A later number replaces the current pick only if it is default and the pick is not.
		// Example: [A, B default, C default] picks A, then B, and C does not replace B, so the
		// result is B.
		for ( ContactNumberI number : numbers )
		{
			if ( contactNumber == null || number.isDefault() && !contactNumber.isDefault() )
			{
				contactNumber = number;
			}
		}
	}

	/** A monitored user's interaction, as the supervisor window lists it. */
	public InteractionData( MonitoredInteractionI interaction ) throws ObjectInvalidException
	{
		id = interaction.getId();
		deleted = false;
		state = interaction.getState();
		stateReason = interaction.getStateReason();
		contactType = interaction.getContactType();
	}

	/**
	 * When deleted is true, toString prints only the id. Every other field keeps its default, and
	 * timeLeft stays -1.
	 */
	public InteractionData( String id, boolean deleted )
	{
		this.id = id;
		this.deleted = deleted;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public String getId()
	{
		return id;
	}

	public InteractionState getState()
	{
		return state;
	}

	public ContactType getContactType()
	{
		return contactType;
	}

	public StateReason getStateReason()
	{
		return stateReason;
	}

	public boolean canOpenMedia()
	{
		return canOpenMedia;
	}

	public int getPreviewTimer()
	{
		return previewTimer;
	}

	public int getWrapupTimer()
	{
		return wrapupTimer;
	}

	public int getTimeLeft()
	{
		return timeLeft;
	}

	public void setTimeLeft( int timeLeft )
	{
		this.timeLeft = timeLeft;
	}

	/** The default contact number, else the first one, else null. */
	public ContactNumberI getDefaultOrFirstContactNumber()
	{
		return contactNumber;
	}

	@Override
	public String toString()
	{
		return deleted ? "InteractionData[" + id + " deleted]"
				: "InteractionData[" + id + " " + contactType + " " + state + "/" + stateReason + ( timeLeft >= 0 ? " " + timeLeft + "s" : "" ) + "]";
	}
}
