/*
 * Collects name/value string pairs under a lock and hands them back by name, or as the full set of
 * names in no set order.
 */
package com.jaltatia.ccs.ppm.test;

import java.util.HashMap;
import java.util.Map;

public class InitParametersHolder
{
	private Map parameters = new HashMap();

	public void addParameter(String name, String value)
	{
		// Rejects nulls, so a null from getParameter only means the name was never added; a
		// repeated name also throws.
		if ((name == null) || (value == null))
		{
			throw new IllegalArgumentException("null parameter: " + name + "=" + value);
		}
		else if (parameters.get(name) != null)
		{
			throw new IllegalArgumentException("duplicate parameter: " + name + "=" + value);
		}
		synchronized (parameters)
		{
			parameters.put(name, value);
		}
	}

	public String getParameter(String name)
	{
		synchronized (parameters)
		{
		return (String)parameters.get(name);
		}
	}

	public String[] getParameters()
	{
		synchronized (parameters)
		{
			String[] results = new String[parameters.size()];
			return (String[])parameters.keySet().toArray(results);
		}
	}
}
