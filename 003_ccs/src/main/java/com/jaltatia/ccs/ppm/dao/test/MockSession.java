/*
 * Stands in for a DAO session in tests: create hands out DAO mocks from a type-keyed map, and the
 * transaction and close calls are counted against expected totals. A new session expects one
 * begin, one commit and one close unless the setup methods change this. The map is static, so
 * defaults and any replacements are shared by every instance.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.DAOSession;
import com.mockobjects.ExpectationCounter;
import com.mockobjects.MockObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock DAOSession implementation that provides controlled access to method
 * implementations.
 */
public class MockSession extends MockObject implements DAOSession {
    
    /**
     * Static, so an implementation set in one test stays in place for later tests and sessions
     * until it is replaced.
     */
    private static Map impls = new HashMap();
    
    static {
        // Default Contact implementation
        impls.put("ContactDAO", new MockContact());
        
        // Default Device implementation
        impls.put("DeviceDAO", new MockDevice());
    }
	
    private ExpectationCounter beginCounter = new ExpectationCounter ("beginTransaction Counter");
    private ExpectationCounter commitCounter = new ExpectationCounter ("commit Counter");
    private ExpectationCounter rollbackCounter = new ExpectationCounter ("rollback Counter");
    private ExpectationCounter closeCounter = new ExpectationCounter ("close Counter");
	  
    /**
     * Rollback is given no expected count here; it only gets one through setupRollbackCounter.
     */
    public MockSession() {
    	// By default one begin, one commit and one close are expected.
    	this.beginCounter.setExpected(1);
    	this.commitCounter.setExpected(1);
    	this.closeCounter.setExpected(1);
    }
    
	public void beginTransaction() throws PPMOperationFault {
		this.beginCounter.inc();
	}  
	
	public void close() throws PPMOperationFault {
		this.closeCounter.inc();
	}
	
	public void commit() throws PPMOperationFault {
		this.commitCounter.inc();
	}
	
	/**
	 * Gives the same shared instance for every call with a given type, and null for a type not in
	 * the map.
	 */
	public Object create(String type) throws PPMOperationFault {
		return impls.get(type);
	}
	
	public void rollback() throws PPMOperationFault {
		this.rollbackCounter.inc();
	}

	/**
	 * Only the MockObject overload below changes what create returns.
	 */
	public void setImplementation(String type, String impl) {
		/* This overloaded method does nothing but implement the interface. */
	}
	
    public void setImplementation(String type, MockObject impl) {
        impls.put(type, impl);
    }

    public void setupBeginCounter(int expected) {
    	this.beginCounter.setExpected(expected);
    }
    
    public void setupCommitCounter(int expected) {
    	this.commitCounter.setExpected(expected);
    }

    public void setupRollbackCounter(int expected) {
    	this.rollbackCounter.setExpected(expected);
    }
    
    public void setupCloseCounter(int expected) {
    	this.closeCounter.setExpected(expected);
    }
}
