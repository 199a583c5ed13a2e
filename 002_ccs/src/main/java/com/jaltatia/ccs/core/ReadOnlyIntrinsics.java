package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The class representing read only an array of intrinsic
 */
class ReadOnlyIntrinsics{
	List<String> intrinsicsList = new ArrayList<String>();

	@JsonCreator
	public ReadOnlyIntrinsics(List<String> intrinsics) {
		// The names are copied into this object's own list; a null argument throws while
		// iterating.
		for(String name : intrinsics){
			intrinsicsList.add(name);
		}
	}
	
	/**
	 * The get Intrinsics procedure
	 * @return List of Intrinsics
	 */
	public List<String> get(){
		// This returns the internal list itself, not a copy.
		return intrinsicsList;
	}
	
}
