package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;

/**
 * One past interaction in a customer's history. Every field except the contact type is a plain
 * string. Arrival time must be parsed as ISO 8601 before it can be compared or sorted, and status
 * has to be matched as text.
 */
public interface CustomerHistoryItemI
{
    /**
     * Get the time that the interaction arrived in the contact center.
     *
     * @return String date/time of arrival (ISO 8601 format).
     */
    String getArrivalTime();

    /**
     * Get the Contact center contact category.
     *
     * @return ContactCategory which could be Voice, Email, Multimedia
     */
    ContactType getContactType();

    /**
     * Get the contactId of this interaction to be used as a unique identifier of the interaction.
     *
     * @return String unique Contact Center assigned Id for the interaction.
     */
    String getContactId();

    /**
     * Get the status of the interaction.
     *
     * @return String The specific status of the interaction: Active Abandoned Handled
     */
    String getStatus();

    /**
     * The skillset that this interaction is assigned too.
     *
     * @return String of the skillset.
     */
    String getSkillset();

    /**
     * Subject of the interaction.
     *
     * @return String subject
     */
    String getSubject();
}
