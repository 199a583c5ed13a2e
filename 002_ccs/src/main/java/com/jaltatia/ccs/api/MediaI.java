package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.ContactType;

/**
 * This interface is a base interface for various media interfaces like EmailMediaI.
 */
public interface MediaI
{
    /**
     * The contact ID of the interaction.
     *
     * @return the contact ID of the interaction.
     */
    String getId();

    /**
     * Contact type.
     *
     * @return whether its email, chat, voice.
     */
    ContactType getContactType();

    /**
     * JSON string with masking applied to sensitive data like userId.
     *
     * @return the JSON string with masking applied to sensitive data like userId.
     */
    String toJsonStringMaskSensitive();
}
