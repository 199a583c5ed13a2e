/*
 * Shifts a button location by the first matching adjustment's delta; unmatched locations return
 * unchanged.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.common.PPMStationButtonAdjustment;

import java.util.ArrayList;

public class PPMButtonModule {

	public static int processButtonLocation(ArrayList adjustments, int location) {

		for(int i=0; i<adjustments.size(); i++) {
		
			PPMStationButtonAdjustment adj = (PPMStationButtonAdjustment) adjustments.get(i);

			// An end of 0 leaves the range open above start.
			if(location >= adj.getStart() && (adj.getEnd() == 0 || location <= adj.getEnd())) {

				return location + adj.getDelta();
			}
		}

		return location;
	}
}
