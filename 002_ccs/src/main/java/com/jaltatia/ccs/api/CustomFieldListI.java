package com.jaltatia.ccs.api;

import java.util.List;

/**
 * CustomFieldListI provide a list of server side custom field details, which can be used to set up the desktop application.
 * Invalid objects will throw exceptions.
 * 
 * @see CustomFieldI
 */
public interface CustomFieldListI {
	
	/**
	 * Gets a list of CustomField objects
	 * @return List of CustomField objects
	 */
	public List<CustomFieldI> getCustomFields();

}
