package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.DestinationListType;
import com.jaltatia.ccs.api.enums.DestinationType;

import java.util.List;

/**
 * A typed group of destinations. Read both the list type and the destination type before offering
 * the entries for consult or transfer, since only a User destination allows consult transfer.
 */
public interface DestinationListI
{
    /**
     * Used to identify what the destinations held in this list can be used for.
     *
     * @return destination list type
     */
    DestinationListType getListType();

    /**
     * Used to identify the destination type of the destinations held in this list. Valid destination types are User, Skill,
     * Agent, ExternalNumber, VDN, or None.
     *
     * @return destination type of the destinations held in this list.
     */
    DestinationType getDestinationType();

    /**
     * Returns a list of destinations which can be used in {@link InteractionI} request such as consult and
     * transfer.
     *
     * @return list of destinations.
     */
    List<DestinationI> getDestinations();
}
