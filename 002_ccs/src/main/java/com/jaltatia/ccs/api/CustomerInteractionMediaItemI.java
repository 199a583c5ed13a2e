package com.jaltatia.ccs.api;

/**
 * Returned from Customer Interaction Media Request.
 *
 */
public interface CustomerInteractionMediaItemI
{

    /**
     * The first name of the customer.
     *
     * @return String the customer's first name.
     */
    String getFirstName();

    /**
     * The last name of the customer.
     *
     * @return String the customer's last name.
     */
    String getLastName();

    /**
     * The Role of the agent.
     *
     * @return String the Role of the agent.
     */
    String getUserRole();

    /**
     * Creation time of the interaction.
     *
     * @return the Creation time of the interaction.
     */
    String getCreationTime();

    /**
     * Web callback reason
     *
     * @return specifies Web Callback reason.
     */
    String getSource();

    /**
     * From
     *
     * @return From string for the interaction.
     */
    String getFrom();

    /**
     * To
     *
     * @return To string for the interaction.
     */
    String getTo();

    /**
     * Subject
     *
     * @return the interaction subject string.
     */
    String getSubject();

    /**
     * Get body.
     *
     * @return body of the email
     */
    String getBody();
}
