/*
 * Declares a session that hands out DAOs by type name, offers begin, commit, rollback and close,
 * and accepts implementation overrides like DAOFactory.
 */
package com.jaltatia.ccs.ppm.dao;

import com.jaltatia.ccs.ppm.PPMOperationFault;

public interface DAOSession {

    public Object create(String type) throws PPMOperationFault;

    public void beginTransaction() throws PPMOperationFault;

    public void commit() throws PPMOperationFault;

    public void rollback() throws PPMOperationFault;

    public void close() throws PPMOperationFault;

    public void setImplementation(String type, String impl);
}
