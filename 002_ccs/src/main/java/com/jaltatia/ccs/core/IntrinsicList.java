package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IntrinsicList is a wrapper around List<Intrinsic> to enable building a List
 * by parsing JSON that has a structure of KV pairs. The built class can be
 * accessed using get().
 * 
 */
public class IntrinsicList {
	List<Intrinsic> intrinsicsList = new ArrayList<Intrinsic>();

	// constructor that takes a list of key-value pairs is called by the Jackson
	// parser when deserializing the json for Intrinsics
	@JsonCreator
	public IntrinsicList(Map<String, String> intrinsics) {
		// Builds one Intrinsic per key, in map iteration order. An empty map gives an empty list,
		// and a null value is passed through as-is.
		for (String name : intrinsics.keySet()) {
			intrinsicsList.add(new Intrinsic(name, intrinsics.get(name)));
		}
	}

	public List<Intrinsic> get() {
		// Returns the live list, not a copy.
		return intrinsicsList;
	}
}
