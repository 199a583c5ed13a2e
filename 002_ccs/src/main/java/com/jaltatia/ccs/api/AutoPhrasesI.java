package com.jaltatia.ccs.api;

import com.jaltatia.ccs.core.AutoPhrase;

import java.util.List;

/**
 * Container of AutoPhrase  objects
 */
public interface AutoPhrasesI
{
    /**
     * Get the list of AutoPhrase items
     *
     * @return List of AutoPhrase
     */
    List<AutoPhrase> getAutoPhrases();

    /**
     * Replaces the held list as a whole. It takes the concrete AutoPhrase type, not AutoPhraseI.
     */
    void setAutoPhrases(List<AutoPhrase> ap);
}
