/*
 * Read-only view of another party on an interaction: its address, display name, participant type,
 * and current state with the reason for it.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.RemoteParticipantState;
import com.jaltatia.ccs.api.enums.StateReason;
import com.jaltatia.ccs.core.RemoteParticipant.RemoteParticipantType;

public interface RemoteParticipantI {
    String getAddress();

    RemoteParticipantState getState();

    StateReason getReason();

    RemoteParticipantType getType();

    String getName();
}
