/*
 * Wraps the AutoPhrases JSON array as a list of AutoPhrase entries. The getter returns the stored
 * list itself, so it is null when the key was absent, and any change a caller makes to it is seen
 * by this object.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.AutoPhrasesI;
import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** Response data of GetAutoPhrases (PayloadType AutoPhraseList). */
public class AutoPhrases extends ResponseData implements AutoPhrasesI {
    @JsonProperty("AutoPhrases")
    private List<AutoPhrase> autoPhrases;

    @Override
    public List<AutoPhrase> getAutoPhrases() {
        return autoPhrases;
    }

    @Override
    public void setAutoPhrases(List<AutoPhrase> autoPhrases) {
        this.autoPhrases = autoPhrases;
    }

    @Override
    public String toString() {
        return "AutoPhrases [autoPhrases=" + autoPhrases + "]";
    }
}
