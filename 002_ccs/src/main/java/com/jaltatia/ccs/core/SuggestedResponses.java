/*
 * Holds the suggested responses that Session reads from a SuggestedResponseList payload and passes
 * to the interaction listener as ResponseData.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ResponseData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class SuggestedResponses extends ResponseData {
	
	@JsonProperty("SuggestedResponses") SuggestedResponse[] suggestedResponses;
	
	public SuggestedResponse[] getSuggestedResponses() {
		return suggestedResponses;
	}
	
	@Override
	public String toString() {
		return "SuggestedResponses [suggestedResonses=" + Arrays.toString(suggestedResponses) + "]";
	}
}
