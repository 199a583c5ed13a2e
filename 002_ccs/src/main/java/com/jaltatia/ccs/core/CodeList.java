/*
 * Holds the contact center codes of one CodeType. When built from JSON, the Codes map is expanded
 * into one ContactCenterCode per key, tagged with that type. Otherwise the list starts empty and
 * grows through addCodeToList. getCodes hands out a copy of the list.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.CodeListI;
import com.jaltatia.ccs.api.ContactCenterCodeI;
import com.jaltatia.ccs.api.ResponseData;
import com.jaltatia.ccs.api.enums.CodeType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Internal class to store CodeList
 *
 */
public class CodeList extends ResponseData implements CodeListI {
	
	CodeType type;
	Map<String, String> codes; 
	private List<ContactCenterCodeI> ccCodesList;
	
	/**
	 * Jackson calls this constructor with the CodeType and Codes values. Each key is paired with
	 * its map value, and the list order follows the map's keySet iteration.
	 */
	@JsonCreator
	CodeList(@JsonProperty(value = "CodeType") CodeType type,
			@JsonProperty(value = "Codes") Map<String, String> codes) {
		this.type = type;
		this.codes = codes;
		ccCodesList = new ArrayList<>();
		for (String code : codes.keySet()) {
			ccCodesList.add(new ContactCenterCode(code, codes.get(code), type));
		}
	}

	/**
	 * Leaves type and codes null; only ccCodesList is ready, for codes added later.
	 */
	public CodeList() {
		ccCodesList = new ArrayList<>();
	}
	
	@Override
	public List<ContactCenterCodeI> getCodes() {
		// Returns a copy, so callers cannot add to or remove from the internal list, though the
		// code objects themselves are shared.
		return new ArrayList<>(ccCodesList);
	}

	@Override
	public CodeType getCodeType() {
		return type;
	}
	
	@Override
	public void addCodeToList(ContactCenterCodeI code) {
		ccCodesList.add(code);
	}
	
	@Override
	public String toString() {
		return "[CodeList: type=" + type + " codes=" + ccCodesList + "]";
	}
}
