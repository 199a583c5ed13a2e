package com.jaltatia.ccs.api;

/**
 * Custom field objects provide details for custom fields contained within the CCS platform.
 * Attempting to access an invalid object may result in an exception.
 * 
 * @see CustomFieldListI
 * @see SessionI
 */
public interface CustomFieldI {
	
	/**
	 * Gets a string value containing the name of the custom field.
	 * 
	 * Returned values may include:
	 * <ul>
	 * <li>VERINT_AGENT_INTERACTION_VERSION</li>
	 * <li>VERINT_ENGINE_VERSION</li>
	 * <li>DESKTOP_VERSION_INFO</li>
	 * <li>EXT_NOTES</li>
	 * <li>CAN_HOLD_ALL</li>
	 * <li>CAN_RESUME_ALL</li>
	 * <li>TWIME_DEVICENAME</li>
	 * <li>TWIME_AGENTFRIENDLYNAME</li>
	 * <li>TWIME_DEFAULTBREAK</li>
	 * <li>TWIME_DEFAULTLUNCH</li>
	 * <li>TWIME_DEFAULTMEETING</li>
	 * </ul>
	 * @return String containing the name of the custom field
	 */
	public String getName();

	/**
	 * Gets a string containing the value of the custom field
	 * @return String containing the value of the custom field
	 */
	public String getValue();
	
		
}
