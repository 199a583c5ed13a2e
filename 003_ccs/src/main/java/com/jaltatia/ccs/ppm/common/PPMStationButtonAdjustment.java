/*
 * Immutable holder of three shorts, start, end and delta, set once by the constructor and read
 * back through getters.
 */
package com.jaltatia.ccs.ppm.common;

public class PPMStationButtonAdjustment {
	private short start;
	private short end;
	private short delta;
	
	
	
	public PPMStationButtonAdjustment(short start, short end, short delta) {
		super();
		this.start = start;
		this.end = end;
		this.delta = delta;
	}
	
	public short getStart() {
		return start;
	}
	
	public short getEnd() {
		return end;
	}
	
	public short getDelta() {
		return delta;
	}

}
