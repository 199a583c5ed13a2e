/*
 * Implementations hand out a Thread through their single getTriggerThread method.
 */
package com.jaltatia.ccs.ppm.common;

public interface PPMTrigger {

		
	Thread getTriggerThread();

}
