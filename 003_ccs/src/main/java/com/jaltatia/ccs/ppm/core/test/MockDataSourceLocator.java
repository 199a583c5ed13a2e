/*
 * Holds a single DataSource: bind keeps the latest one whatever its name, and lookup returns it
 * for any name, null before binding.
 */
package com.jaltatia.ccs.ppm.core.test;

import com.jaltatia.ccs.ppm.DataSourceLocator;

import javax.sql.DataSource;

public class MockDataSourceLocator implements DataSourceLocator {

	private DataSource m_DataSource;

	void MockDataSourceLocator() {
		m_DataSource = null;
	}

	public void bind(String name, DataSource ds) {
		m_DataSource = ds;
	}

	public DataSource lookup(String name) {
		return m_DataSource;
	}
}
