/*
 * Removes device data whose contact URI no longer matches an existing contact, as one transaction
 * run on its own thread. run opens a DAO session and creates the device and contact DAOs. It then
 * checks each record from getContactURIData with contactExists and deletes data for the device id
 * of each record that fails. A fault rolls back all deletions.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.Contact;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.DAOSession;
import com.jaltatia.ccs.ppm.dao.Device;
import com.jaltatia.ccs.ppm.dao.to.DeviceTransferObject;

import java.util.Collection;
import java.util.Iterator;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class OnDemandCleanupThread implements Runnable {
    private Log log = LogFactory.getLog(OnDemandCleanupThread.class.getName());

    public void run() {
        DAOFactory factory = DAOFactory.newInstance();
        DAOSession session = null;
        Contact contact = null;
        Device device = null;
        Collection c = null;

        // Setup faults are handled apart because the DAOs may still be null. The handler logs,
        // rolls back and closes any session that was opened, then returns without auditing.
        try {
            session = factory.createSession();
            session.beginTransaction();
            device = (Device) session.create("DeviceDAO");
            contact = (Contact) session.create("ContactDAO");
        } catch (PPMOperationFault pof) {
            log.error("Failed to create necessary DAO objects", pof);
            if (session != null) {
                try {
                    session.rollback();
                } catch (PPMOperationFault e) {
                    log.warn("failed to rollback cleanup!", e);
                }
                try {
                    session.close();
                } catch (PPMOperationFault e) {
                    log.warn("failed to close session", e);
                }
            }
            return;
        }

        try {
            c = device.getContactURIData();

            // A null collection means nothing to audit, and the empty transaction still commits.
            if (c != null) {
                Iterator i = c.iterator();
                while (i.hasNext()) {
                    DeviceTransferObject obj = (DeviceTransferObject) i.next();
                    if (!contact.contactExists(obj.getDataValue())) {
                        if (log.isDebugEnabled())
                            log.debug("contact " + obj.getDataValue() + " does NOT exists and will be removed");
                        // Deletion is keyed by the record's device id and the "public" argument,
                        // not by the contact value that failed the check.
                        device.deleteDeviceData(obj.getDeviceId(), "public");
                    }
                }
            }
            // The commit comes only after the whole loop, so a fault midway undoes every deletion
            // made so far.
            session.commit();
        } catch (PPMOperationFault pof) {
            log.error("An error occurred while auditing the device data table", pof);
            try {
                session.rollback();
            } catch (PPMOperationFault e) {
                log.warn("failed to rollback cleanup!", e);
            }
        } finally {
            // The close runs after either commit or rollback; a failure to close is only logged.
            try {
                session.close();
            } catch (PPMOperationFault pof) {
                log.warn("failed to close session", pof);
            }
        }
    }
}
