/*
 * One auto phrase entry, mapped by Jackson from the Name, PhraseText and Skillset keys;
 * AutoPhrases holds a list of these entries.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.AutoPhraseI;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AutoPhrase implements AutoPhraseI {
    @JsonProperty("Name") String name;
    @JsonProperty("PhraseText") String phraseText;
    @JsonProperty("Skillset") String skillset;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhraseText() {
        return phraseText;
    }

    @Override
    public String getSkillset() {
        return skillset;
    }

    /**
     * Leaves out the phrase text and prints only the name and skillset.
     */
    @Override
    public String toString() {
        return "AutoPhrase [name=" + name + ", skillset=" + skillset + "]";
    }
}
