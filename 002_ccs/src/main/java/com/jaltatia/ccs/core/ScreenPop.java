/*
 * Holds one screen-pop definition read from JSON: Jackson fills the three fields from their
 * capitalised property names, and the getters return them unchanged.
 */
package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.ScreenPopI;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The class representing the application definition of screen pop functionality
 */
public class ScreenPop implements ScreenPopI{

	@JsonProperty("Name")
	String name;
	@JsonProperty("Path")
	String path;
	@JsonProperty("LaunchState")
	String launchState;

	/**
	 * Jackson builds the object through this no-argument constructor before setting fields, so any
	 * property absent from the JSON leaves its field null.
	 */
	public ScreenPop() {}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getLaunchState() {
		return launchState;
	}

	@Override
	public String toString() {
		return "ScreenPop [name=" + name + ", path=" + path + ", launchState=" + launchState + "]";
	}
}
