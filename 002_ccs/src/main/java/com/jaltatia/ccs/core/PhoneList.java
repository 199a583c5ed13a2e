/*
 * Wraps the JSON PhoneListValues array; get returns a new list typed by the entry interface, and
 * an empty list rather than null when the array is absent.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.PhoneListEntryI;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/** @InternalAPI  ***/
public class PhoneList {

	@JsonProperty("PhoneListValues")
	private List<PhoneListEntry> phoneList;

	List<PhoneListEntryI> get() {
		if (this.phoneList == null)
			return new ArrayList<PhoneListEntryI>();
		return new ArrayList<PhoneListEntryI>(this.phoneList);
	}
}
