/*
 * Represents an interaction that a supervisor monitors, offering Observe, BargeIn and Whisper. The
 * can* checks ask isCommandAvailable, which the base class supplies, whether each command is
 * offered. Each command first calls checkForDeletion on the caller's thread, then passes a post
 * with no body to execute together with a label. Every public accessor is synchronized, including
 * the plain overrides that only delegate to the base class, so reads take the same monitor as the
 * commands. The masked JSON string keeps sensitive content out of logs by printing only sizes or
 * formats.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.DataI;
import com.jaltatia.ccs.api.IntrinsicI;
import com.jaltatia.ccs.api.MonitoredInteractionI;
import com.jaltatia.ccs.api.enums.Command;
import com.jaltatia.ccs.api.enums.ContactType;
import com.jaltatia.ccs.api.enums.InteractionState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.ObjectInvalidException;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * MonitoredInteraction is an interaction used for Observe/BargeIn/Whisper
 * functions. The interface which it implements, MonitoredInteractionI
 * provides methods that can be used to perform those functions.
 */
public class MonitoredInteraction extends BaseInteraction implements MonitoredInteractionI {

    /**
     * This logger is shared by all instances; its messages carry the method name and this object's
     * toString.
     */
    private static Logger log = Logger.getLogger(MonitoredInteraction.class);

    /**
     * Filled from the SupervisorID key and returned by getSupervisorId after the deletion check.
     */
    @JsonProperty("SupervisorID")
    String supervisorId;

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#canObserve()
     */
    @Override
    public synchronized boolean canObserve() throws ObjectInvalidException {
        // Availability comes from the commands the base class lists for this interaction.
        return isCommandAvailable(Command.Observe);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#canBargeIn()
     */
    @Override
    public synchronized boolean canBargeIn() throws ObjectInvalidException {
        return isCommandAvailable(Command.BargeIn);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#canWhisper()
     */
    @Override
    public synchronized boolean canWhisper() throws ObjectInvalidException {
        return isCommandAvailable(Command.Whisper);
    }

	/**
	 * These overrides add no logic of their own; they exist so that calls to the base getters hold
	 * this object's monitor.
	 */
	@Override
	public synchronized String getAddress() throws ObjectInvalidException {
		return super.getAddress();
	}

	@Override
	public synchronized String getAddressName() throws ObjectInvalidException {
		return super.getAddressName();
	}

	@Override
	public synchronized String getCallingAddress() throws ObjectInvalidException {
		return super.getCallingAddress();
	}

	@Override
	public synchronized String getCallingAddressName() throws ObjectInvalidException {
		return super.getCallingAddressName();
	}

	@Override
	public synchronized String getCalledAddress() throws ObjectInvalidException {
		return super.getCalledAddress();
	}

	@Override
	public synchronized String getCalledAddressName() throws ObjectInvalidException {
		return super.getCalledAddressName();
	}

	@Override
	public synchronized ContactCenterCodeI getActivityCode() throws ObjectInvalidException {
		return super.getActivityCode();
	}

	@Override
	public synchronized String getContactId() throws ObjectInvalidException {
		return super.getContactId();
	}

	@Override
	public synchronized ContactType getContactType() throws ObjectInvalidException {
		return super.getContactType();
	}

	@Override
	public synchronized DataI getData() throws ObjectInvalidException {
		return super.getData();
	}

	@Override
	public synchronized List<IntrinsicI> getIntrinsics() throws ObjectInvalidException {
		return super.getIntrinsics();
	}

	@Override
	public synchronized IntrinsicI getIntrinsic(String name) throws ObjectInvalidException, InvalidArgumentException {
		return super.getIntrinsic(name);
	}

	@Override
	public synchronized boolean isMonitored() throws ObjectInvalidException {
		return super.isMonitored();
	}

	@Override
	public synchronized boolean isMultimedia() throws ObjectInvalidException {
		return super.isMultimedia();
	}

	@Override
	public synchronized String getSkillset() throws ObjectInvalidException {
		return super.getSkillset();
	}

	/**
	 * Unlike most getters here, state and reason declare no ObjectInvalidException.
	 */
	@Override
	public synchronized InteractionState getState() {
		return super.getState();
	}

	@Override
	public synchronized StateReason getStateReason() {
		return super.getStateReason();
	}

	@Override
	public synchronized String getUUI() throws ObjectInvalidException {
		return super.getUUI();
	}

	@Override
	public synchronized String getMainContactId() throws ObjectInvalidException {
		return super.getMainContactId();
	}

    @Override
    public synchronized String getOriginalDestination() throws ObjectInvalidException {
    	return super.getOriginalDestination();
    }

    /**
     * Gets the Supervisor ID.
     *
     * @return the Supervisor ID
     * @throws ObjectInvalidException Thrown if the object is no longer valid
     */
    @Override
    public synchronized String getSupervisorId() throws ObjectInvalidException {
        // The check comes before the read, so a deleted interaction throws ObjectInvalidException
        // rather than returning a stale id.
        checkForDeletion();
        return supervisorId;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#getMonitoredUserId()
     */
    @Override
    public synchronized String getMonitoredUserId() throws ObjectInvalidException {
        checkForDeletion();
        // userId is inherited from the base class; for this type it identifies the user being
        // monitored.
        return userId;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#observe()
     */
    @Override
    public synchronized void observe() throws ObjectInvalidException {

        // The check runs synchronously, so an invalid object fails on the caller's thread before
        // anything is passed to execute.
        checkForDeletion();

        execute(()->{
            log.info("observe", this);
            // The command is posted with a null body, because observe needs no arguments.
            post(new CommandArgs(Command.Observe), null);
        }, "MonitoredInteraction.observe()");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#bargeIn()
     */
    @Override
    public synchronized void bargeIn() throws ObjectInvalidException {

        checkForDeletion();

        execute(()->{
            log.info("bargeIn", this);
            post(new CommandArgs(Command.BargeIn), null);
        }, "MonitoredInteraction.bargeIn()");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.jaltatia.ccs.api.MonitoredInteractionI#whisper()
     */
    @Override
    public synchronized void whisper() throws ObjectInvalidException {

        checkForDeletion();

        execute(()->{
            log.info("whisper", this);
            post(new CommandArgs(Command.Whisper), null);
        }, "MonitoredInteraction.whisper()");
    }


    /**
     * getObjectType
     *
     * @return NotificationDescription.ObjectType the object type
     */
    @Override
    NotificationDescription.ObjectType getObjectType() {
        // This type tag lets notifications tell monitored interactions apart from ordinary ones.
        return NotificationDescription.ObjectType.MonitoredInteraction;
    }


    /**
     * Creates a JSON String
     *
     * @return JSON-formatted string for the object. Sensitive data are masked.
     */
    String toJsonStringMaskSensitive() {
        // Optional fields are omitted when null. Intrinsics show only their count, UUI only its
        // length, and Data only its format and length; for example, a UUI "12345" prints as
        // ",UUI:***sensitive-data[5]***".
        return "{ID:" + id + ",ContactID:" + contactId + ",IsMonitored:" + isMonitored + ",ContactType:"
                + contactType + ",RemoteParticipants:" + remoteParticipants + ",IsMultimedia:" + isMultimedia
                + ",UserID:" + userId + ",State:" + state
                + ",StateReason:" + reason + ",Address:" + address
                + ((skillset != null) ? ",Skillset:" + skillset : "")
                + ",CallingAddress:"
                + callingAddress + ",CalledAddress:" + calledAddress + ",ActivityCode:" + activityCode
                + ((intrinsics != null) ? ",Intrinsics:***sensitive-data[" + intrinsics.get().size() + "]***" : "")
                + ((originalDestination != null) ? ",OriginalDestination:" + originalDestination : "")
                + ((uui != null) ? ",UUI:***sensitive-data[" + uui.length() + "]***" : "")
                + ((data != null) ? ",Data:***sensitive-data[" + data.getFormat() + "][" + data.length() + "]***" : "")
                + ((mainContactId != null) ? ",MainContactID:" + mainContactId : "")
                + ",SupervisorID:" + supervisorId
                + ",Functions:" + availableCommands+ "}";
    }

    /**
     * toString
     *
     * @see java.lang.Object#toString()
     * @return String debugging string
     */
    @Override
    public String toString() {
        // Only identity and state are printed, so this string holds none of the masked content.
        return "[MonitoredInteraction ID:" + id + ",SupervisorID:" + supervisorId + ",UserID:" + userId + ",State:"
                + state + "]";
    }

}
