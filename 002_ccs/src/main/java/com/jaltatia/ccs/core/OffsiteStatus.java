/*
 * Holds an offsite state and a phone number, bound from the JSON keys State and Phone; the fields
 * are package-private, so code in the same package can also set them directly.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.OffsiteStatusI;
import com.jaltatia.ccs.api.enums.OffsiteState;
import com.fasterxml.jackson.annotation.JsonProperty;

public class OffsiteStatus implements OffsiteStatusI {

	
	@JsonProperty ("State")
	OffsiteState	state; 
	
	@JsonProperty ("Phone")
	String 			phone;
	
	
	@Override
	public OffsiteState getState() {
		return this.state; 
	}

	@Override
	public String getPhone() {
		return this.phone; 
	}

	@Override
	public String toString() {
		 
		return "[OffsiteStatus: State=" + this.state + " Phone=" + this.phone + "]";
	}

}
