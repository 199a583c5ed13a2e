package com.jaltatia.ccs.api;

/**
 * Read-only view of one auto phrase. It has no setters, so every value comes from the
 * implementation.
 */
public interface AutoPhraseI
{

    /**
     * Name of the auto phrase being returned
     *
     * @return name of the autophrase
     */
    String getName();

    /**
     * Body of the auto phrase being returned
     *
     * @return body text of the auto phrase
     */
    String getPhraseText();

    /**
     * Skillset that the auto phrase belongs to
     *
     * @return skillset name for the auto phrase
     */
    String getSkillset();
}
