/*
 * Keeps four short bounds for normal buttons and soft menu keys, fixed at construction, plus a
 * growable list of PPMStationButtonAdjustment entries that callers append one at a time.
 */
package com.jaltatia.ccs.ppm.common;

import java.util.ArrayList;

//  Holds the range of normal buttons and soft menu keys of a station,
//  together with a list of button adjustments.

public class PPMStationButtonRanges {
	short normalButtonsStart;
	short normalButtonsEnd;
	short softMenuKeysStart;
	short softMenuKeysEnd;
	/**
	 * Raw list created empty in the constructor, so it is never null; addAdjustment puts in only
	 * PPMStationButtonAdjustment objects.
	 */
	ArrayList adjustments;  //set of button adjustments
	
	public PPMStationButtonRanges(short normalStart, short normalEnd,
			short softStart, short softEnd) {
		super();
		this.normalButtonsStart = normalStart;
		this.normalButtonsEnd = normalEnd;
		this.softMenuKeysStart = softStart;
		this.softMenuKeysEnd = softEnd;
		adjustments = new ArrayList();
	}
	public short getNormalButtonsStart() {
		return normalButtonsStart;
	}
	public short getNormalButtonsEnd() {
		return normalButtonsEnd;
	}
	public short getSoftMenuKeysStart() {
		return softMenuKeysStart;
	}
	public short getSoftMenuKeysEnd() {
		return softMenuKeysEnd;
	}
	
	/**
	 * Returns the live list, not a copy, so changes a caller makes show up here; final only stops
	 * subclasses from overriding the method.
	 */
	public final ArrayList getButtonAdjustment() {
		return adjustments;
	}
	
	public void addAdjustment(PPMStationButtonAdjustment adj) {
		adjustments.add(adj);
	}
	
	/**
	 * The adjustments list is left out of this text.
	 */
	public String toString() {
		return "norm start = " + normalButtonsStart + ", " +
				"norm end = " + normalButtonsEnd + ", " +
				"soft start = " + softMenuKeysStart + ", " +
				"soft end = " + softMenuKeysEnd;
	}
}
