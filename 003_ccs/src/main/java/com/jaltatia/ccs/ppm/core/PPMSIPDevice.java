/*
 * Manages one user's SIP device records on top of a DAO layer. setIdentity stores the owner and a
 * null-free copy of the identity, looks up or optionally creates the identity's database id, and
 * caches that id in device_id. The data methods then key their inserts, updates and deletes on
 * that cached id, so setIdentity must run before setDeviceData or deleteDeviceData. Inserts and
 * deletes run inside a DAOSession that a finally block closes, while lookups and updates use a DAO
 * made straight from the factory. getDeviceData builds nested response arrays per identity, and
 * cleanUp prunes old data by age.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.DeviceIdentityInfo;
import com.jaltatia.ccs.ppm.ListOfDeviceData;
import com.jaltatia.ccs.ppm.PPMFaultCodes;
import com.jaltatia.ccs.ppm.PPMMethodNames;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.DAOSession;
import com.jaltatia.ccs.ppm.dao.Device;
import com.jaltatia.ccs.ppm.dao.to.DeviceTransferObject;
import com.jaltatia.ccs.ppm.dao.to.IdentityTransferObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;

/**
 * Instance state (owner, identity, cached id) makes each object stand for one device of one user
 * at a time.
 */
public final class PPMSIPDevice implements ManagedDevice
{
    /**
     * Database id of the identity, filled by setIdentity from getIdentityId; it stays 0 until
     * then, and 0 is also what a failed lookup yields.
     */
    protected int device_id;
    protected int user_id;
    /**
     * Sanitized copy stored by setIdentity; while it is null, getDeviceData lists all of the
     * owner's identities instead of one.
     */
    protected DeviceIdentity identity;
    
    protected Log log = LogFactory.getLog(PPMSIPDevice.class.getName());
    /**
     * Each instance has its own factory, used both for transactional sessions and for session-less
     * DAOs.
     */
    private DAOFactory factory = DAOFactory.newInstance();
        
    /**
     * Releases nothing and only logs, since every method opens and closes its own sessions.
     */
    public final void destruct()
    {
        if ( log.isDebugEnabled() ) log.debug("destruct call for device_id: " + device_id);
    }
    
    public DeviceData sanitizeDeviceData(DeviceData data) 
    {	
    	// Builds a new object rather than editing the argument, so the caller's DeviceData keeps
    	// its nulls; each null field becomes an empty string before any lookup by category and
    	// name.
    	DeviceData temp = new DeviceData();
    	if(data.getDataValue() == null)
    		temp.setDataValue("");
    	else
    		temp.setDataValue(data.getDataValue());
    	if(data.getDataCategory() == null)
    		temp.setDataCategory("");
    	else
    		temp.setDataCategory(data.getDataCategory());
    	if(data.getDataName() == null)
    		temp.setDataName("");
    	else
    		temp.setDataName(data.getDataName());
    	return temp;
    }
    
    public DeviceIdentity sanitizeIdentity(DeviceIdentity id) 
    {
    	boolean isDebug = log.isDebugEnabled();

    	if(isDebug)
    	{
    		log.debug("PPMSIPDevice.sanitizeIdentity: entering");
    	}
        // Each of the five identity fields is copied with null replaced by an empty string, so the
        // identity handed to the DAO carries no null fields.
        DeviceIdentity temp = new DeviceIdentity();
        if(id.getDeviceHandle() == null)
        	temp.setDeviceHandle("");
        else
        	temp.setDeviceHandle(id.getDeviceHandle());
        if(id.getDeviceType() == null)
        	temp.setDeviceType("");
        else
        	temp.setDeviceType(id.getDeviceType());
        if(id.getDeviceModel() == null)
        	temp.setDeviceModel("");
        else
        	temp.setDeviceModel(id.getDeviceModel());
        if(id.getDeviceVendor() == null)
        	temp.setDeviceVendor("");
        else
        	temp.setDeviceVendor(id.getDeviceVendor());
        if(id.getDeviceVersion() == null)
        	temp.setDeviceVersion("");
        else
        	temp.setDeviceVersion(id.getDeviceVersion());
        if(isDebug)
		{
			log.debug("PPMSIPDevice.sanitizeIdentity: exiting");
		}
        
        return temp;
       
    }
    
    public void setIdentity(int uid, DeviceIdentity identity, boolean createNew) throws PPMOperationFault
    {
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
        
        if(isDebug)
        	log.debug("PPMSIPDevice.setIdentity: entering");

        // The owner is recorded even when identity is null, and in that case device_id keeps
        // whatever value it already had.
        user_id = uid;

        if(identity != null)
        {
        	// The parameter is swapped for the sanitized copy before storing, so the field never
        	// holds the caller's object.
        	identity = sanitizeIdentity(identity);
        	this.identity = identity;
            
            if ( createNew )
            {
                try
                {
                	
                    // A failed lookup here throws, so no identity is added after a database error.
                    if ( getIdentityId() == 0 )
                    {
                        if( isInfo ) log.info("PPMSIPDevice.setIdentity: creating new identity");
                        initializeIdentity();
                    }
                    // Queried again after a possible insert, so device_id holds the id the
                    // database assigned; if the identity already existed, this is the same id the
                    // first lookup found.
                    device_id = getIdentityId();

                }
                catch( PPMOperationFault pof )
                {
                    if( isInfo ) log.info("PPMSIPDevice.setIdentity: failed db connection on new ID");
                    // Any fault from the lookup or the insert is replaced by a new fault with
                    // DatabaseNotAccessible and no method name, so the caller does not see the
                    // original fault code.
                    throw new PPMOperationFault(null, PPMFaultCodes.DatabaseNotAccessible);
                }
            }
            else
            {
                try
                {
                    // Without createNew, a missing identity is not an error: device_id simply
                    // becomes 0, which deviceExists and deleteDeviceData report as not found.
                    device_id = getIdentityId();
                }
                catch ( PPMOperationFault e)
                {
                    if( log.isInfoEnabled()) log.info("PPMSIPDevice.setIdentity: failed getting device_id, cannot access DB");
                    // Lookup failures here map to DatabaseError, unlike the createNew branch,
                    // which uses DatabaseNotAccessible.
                    throw new PPMOperationFault(null, PPMFaultCodes.DatabaseError);
                }
            }
        }
        
		if(isDebug)
			log.debug("PPMSIPDevice.initializeIdentity: exiting");        
    }
    
    /**
     * This will add a new identity for the current user.
     * @throws PPMOperationFault 
     */
    public void initializeIdentity() throws PPMOperationFault 
    {
        boolean isDebug = log.isDebugEnabled();
        
        if( isDebug )
        	log.debug("PPMSIPDevice.initializeIdentity: entering");
        
        // The insert runs in its own transaction. On a fault it is rolled back, a rollback failure
        // is only logged, and the original fault is rethrown; the finally block closes the session
        // in every case.
        DAOSession session = factory.createSession();
        try
        {
            session.beginTransaction();
            Device dao = (Device)session.create("DeviceDAO");
            // Uses the stored user_id and identity fields, so setIdentity's assignments must come
            // first, as they do when it calls this method.
            dao.addIdentity(user_id,identity);
            session.commit();
        }
        catch (PPMOperationFault pof)
        {
            try
            {
                session.rollback();
            }
            catch (PPMOperationFault rbf)
            {
                log.warn("Rollback failed");
            }
            throw pof;
        }
        finally
        {
            session.close();
        }
        
        if ( isDebug )
        	log.debug("PPMSIPDevice.initializeIdentity exiting.");
    }
    
    /**
     * Getter
     */
    public DeviceIdentity getIdentity()
    {
        return identity;
    }
    
    /**
     * Getter
     */
    public int getDeviceOwner()
    {
        return user_id;
    }
    
    /**
     *  Retrieve the Device Data
     *  
     *  @param category an optional category to be applied as a filter
     *  @param name an optional name to be applied as a filter
     */
    public ListOfDeviceData getDeviceData(String category, String name) throws PPMOperationFault
    {
        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();
        
        if(isDebug)
        	log.debug("PPMSIPDevice.getDeviceData: entering");
        
        // A session-less DAO is used here because this method only reads.
        Device dao = (Device)factory.create("DeviceDAO");
        ListOfDeviceData deviceInfo = new ListOfDeviceData();

        List identities = null;
        // With an identity set, the result is narrowed to the single device id cached by
        // setIdentity; otherwise every identity owned by user_id is listed.
        if(identity != null)
        {
            identities = dao.getIdentities(user_id,device_id);
        }
        else
        {
            identities = dao.getIdentities(user_id);
        }

        if(identities != null) // We should probably throw a PPMOperationFault if this fails
        {   
            List identityList = new ArrayList();
            Iterator i = identities.iterator();
            // For each identity that was found
            while(i.hasNext()) 
            {                    
                IdentityTransferObject to = (IdentityTransferObject)i.next();
                DeviceIdentityInfo deviceIdentityInfo = new DeviceIdentityInfo();
                DeviceIdentity deviceIdentity = new DeviceIdentity();

                try
                {
                    // BeanUtils copies the matching bean properties from the transfer object. If
                    // copying throws, that identity is logged and left out of the result rather
                    // than failing the whole call.
                    BeanUtils.copyProperties(deviceIdentity, to);
                }
                catch (Exception e)
                {
                    log.error("Problem copy identity information",e);
                    continue;
                }
                deviceIdentityInfo.setIdentity(deviceIdentity);
                ArrayList deviceDataList = new ArrayList();
                List dataResult = null;
                // The four branches choose the DAO overload by which filters are non-null. For
                // example, category "audio" with name null calls getDeviceData(deviceId, "audio").
                // The name-only overload takes the name first, and that argument order is what
                // tells it apart from the category-only overload. Unlike deleteDeviceData, an
                // empty string counts as a filter here.
                if(category == null && name == null)
                {
                    dataResult = dao.getDeviceData(to.getDeviceId());
                }
                else if(category != null && name == null)
                {
                    dataResult = dao.getDeviceData(to.getDeviceId(), category);
                }
                else if(category == null && name != null)
                {
                    dataResult = dao.getDeviceData(name, to.getDeviceId());
                }
                else
                {
                    dataResult = dao.getDeviceData(to.getDeviceId(), category, name);
                }
                if(dataResult != null) // We should probably throw a PPMOperationFault if this fails
                {                    
                    Iterator j = dataResult.iterator();
                    while(j.hasNext())
                    {
                        DeviceTransferObject dto = (DeviceTransferObject)j.next();
                        DeviceData dataEntry = new DeviceData();
                        dataEntry.setDataCategory(dto.getCategory());
                        dataEntry.setDataName(dto.getDataName());
                        dataEntry.setDataValue(dto.getDataValue());
                        deviceDataList.add(dataEntry);
                    }
                }
                // The zero-length array only supplies the element type to toArray; an identity
                // with no data gets a null list and a count of 0, not an empty array.
                DeviceData tmpDeviceDataArray[] = new DeviceData[0];
                int dataListSize = deviceDataList.size();
                deviceIdentityInfo.setNoOfElements(dataListSize);
                if (dataListSize > 0)
                    deviceIdentityInfo.setDeviceDataList((DeviceData[])deviceDataList.toArray(tmpDeviceDataArray));
                else
                    deviceIdentityInfo.setDeviceDataList(null);
                identityList.add(deviceIdentityInfo);
            }
        
            DeviceIdentityInfo tmpDeviceIdentityInfoArray[] = new DeviceIdentityInfo[0];
        
            int identityListSize = identityList.size();
            deviceInfo.setNoOfElements(identityListSize);  
            
            // The outer level uses the same rule: zero identities give a null array with
            // NoOfElements 0.
            if (identityListSize > 0)
                deviceInfo.setDeviceIdentityList((DeviceIdentityInfo[])identityList.toArray(tmpDeviceIdentityInfoArray));
            else
            {
            	if(isDebug)
             	   log.debug("PPMSIPDevice.getDeviceData - wound up with 0 elements after successful database query, possible error.");

                deviceInfo.setDeviceIdentityList(null);
            }
            if(isDebug)
         	   log.debug("PPMSIPDevice.getDeviceData returned " + identityListSize);
        }
        else
        {
            // When the DAO returned null, the response has the same empty shape as a query that
            // found nothing.
            deviceInfo.setNoOfElements(0);
            deviceInfo.setDeviceIdentityList(null);
        }
        if(isInfo)
        	log.info("PPMSIPDevice.getDeviceData finished.");
        
        return deviceInfo;
    }
    /**
     *  Helper method to see if we already exist.
     *  
     *  @see getIdentityId
     */
    public boolean deviceExists()
    {
        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();
        
        // A fault from the lookup is logged and leaves exists false, so a missing device and a
        // database failure both return false.
        boolean exists = false;
        
        try
        {
            int id = 0;
            id = getIdentityId();
            if(id == 0)
            {
                if(isInfo)
                    log.info("PPMSIPDevice.deviceExists: couldn't find ID!");
                exists = false;
            }
            else
            {
                if(isDebug)
                    log.debug("PPMSIPDevice.deviceExists: found id = " + id);
                exists = true;
            }
        }
        catch (PPMOperationFault pof)
        {
            if ( isInfo )
                log.info("PPMSIPDevice.deviceExists exception: ", pof);
        }

        if(isDebug)
            log.debug("PPMSIPDevice: finished deviceExists()");
        
        return exists;
    }
    /**
     * Retrieves this PPMSIPDevice Identity ID.
     * 
     * @throws PPMOperationFault
     *             if the database lookup fails.
     * @return int indicating the database ID of this SIPDevice or 0 if it
     *         couldn't be found
     */
    public int getIdentityId() throws PPMOperationFault
    {
        int id = 0;

        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();

        if (isDebug)
            log.debug("PPMSIPDevice.getIdentityId: entering");

        // Looks up by the current owner and identity fields, so the result reflects whatever
        // setIdentity last stored.
        Device dao = (Device) factory.create("DeviceDAO");

        id = dao.getIdentityId(getDeviceOwner(), identity);

        if (id == 0 && isInfo)
        {
            log.info("PPMSIPDevice.getIdentityId: could not find device ID");
        }

        if (isDebug)
            log.debug("PPMSIPDevice.getIdentityId: exiting");

        return id;
    }
    /**
     *  This will set the device data for this device.  If it exists, update it,
     *  otherwise insert it.
     *  @param data DeviceData to be inserted or updated.
     */
    public void setDeviceData(DeviceData data) throws PPMOperationFault
    {
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();

        if(isDebug)
            log.debug("PPMSIPDevice.setDeviceData: entering");
        // Sanitizing first means the existence check, the update and the insert all see empty
        // strings in place of a null category, name or value.
        data = sanitizeDeviceData(data);
        try
        {
            // The check and the write are separate DAO calls with no shared transaction, so the
            // update path fetches the data id again and treats a missing row as DatabaseError.
            if(deviceDataExists(data))
            {
                if(isInfo)
                    log.info("PPMSIPDevice.setDeviceData: updating device data");
                updateDeviceData(data);
            }
            else
            {
                if(isInfo)
                    log.info("PPMSIPDevice.setDeviceData: inserting device data");
                insertDeviceData(data);
            }
        }
        catch (PPMOperationFault pof)
        {
            if(isDebug)
                log.debug("PPMSIPDevice.setDeviceData: re-throwing PPMOperationFault");
            // Faults pass through unchanged; the catch only adds a debug log.
            throw pof;
        }
        finally
        {
            if(isDebug)
                log.debug("PPMSIPDevice.setDeviceData: finished");
        }
    }
    
    /**
     *  This inserts device data.
     *  @param data DeviceData
     */
    private void insertDeviceData(DeviceData data) throws PPMOperationFault
    {
        boolean isDebug = log.isDebugEnabled();
    
        if(isDebug)
            log.debug("PPMSIPDevice.insertDeviceData: entering");
        DAOSession session = null;
        // Session creation sits outside the try, so a fault there reaches the caller without being
        // mapped to DatabaseError.
        session = factory.createSession();
        
        try
        {
            session.beginTransaction();
            Device dao = (Device) session.create("DeviceDAO");
            // The row is attached to the cached device_id, not to a fresh identity lookup.
            dao.addDeviceData(this.device_id, data);
            session.commit();
            if(isDebug)
                log.debug("PPMSIPDevice.setDeviceData: added device data successfully");
        }
        catch(PPMOperationFault e)
        {
            if (isDebug)
                log.debug("PPMSIPDevice.setDeviceData: failed to add device data");
            // Any DAO fault, including one from commit, is replaced by a DatabaseError fault
            // tagged with setDeviceData, the public method that calls this one.
            throw new PPMOperationFault(PPMMethodNames.setDeviceData, PPMFaultCodes.DatabaseError);
        }
        finally
        {
        	session.close();
        }
        if(isDebug)
            log.debug("PPMSIPDevice.setDeviceData: exiting");
    }
    /**
     * This updates the device data
     * @param data DeviceData
     */

    private void updateDeviceData(DeviceData data) throws PPMOperationFault
    {
        boolean isDebug = log.isDebugEnabled();
    
        if(isDebug)
            log.debug("PPMSIPDevice.updateDeviceData: entering");
        int data_id = 0;
        

        // The update runs directly on a factory DAO without a DAOSession, unlike insert and
        // delete.
        Device dao = (Device) factory.create("DeviceDAO");
        // The row is found by the triple device_id, category and name, the same key
        // deviceDataExists uses.
        data_id = dao.getDataId(device_id, data.getDataCategory(), data.getDataName());

        if(data_id == 0)
        {
            if(isDebug)
                log.debug("PPMSIPDevice.updateDeviceData: failed to get data_id for device_id=" + device_id);

            throw new PPMOperationFault(PPMMethodNames.setDeviceData, PPMFaultCodes.DatabaseError);
        }

        try
        {
            dao.updateDeviceData(data_id, data);
        }
        catch (PPMOperationFault pof)
        {
            if(isDebug)
                log.debug("PPMSIPDevice.updateDeviceData: failed to update device data");

            // The DAO fault keeps its own code but is tagged with setDeviceData, so callers see
            // the public method name.
            pof.setPPMMethod(PPMMethodNames.setDeviceData);
            throw pof;
        }

        if(isDebug)
            log.debug("PPMSIPDevice.updateDeviceData: exiting");
    }
    /**
     * This checks to see if a device data data exists
     * @param  data DeviceData
     * @throws PPMOperationFault
     * @return boolean
     */

    private boolean deviceDataExists(DeviceData data) throws PPMOperationFault
    {
        boolean isDebug = log.isDebugEnabled();
        boolean isInfo = log.isInfoEnabled();
    
        if(isDebug)
            log.debug("PPMSIPDevice.deviceDataExists: entering");

        boolean exists = false;

        int data_id = 0;

        Device dao = (Device) factory.create("DeviceDAO");
        // A data id of 0 means there is no row for this device, category and name. For example,
        // category "codec" and name "" with no stored row returns false, and setDeviceData then
        // inserts.
        data_id = dao.getDataId(device_id, data.getDataCategory(), data.getDataName());

        if(data_id == 0)
        {
            if(isInfo)
                log.info("PPMSIPDevice.deviceDataExists returned false");

            exists = false;
        }
        else
        {
            exists = true;
        }


        if(isDebug)
            log.debug("PPMSIPDevice: finished deviceExists() - returning " + exists);

        return exists;
    }
    public void deleteDeviceData(DeviceData data) throws PPMOperationFault
    {
        
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
        
        if(isDebug)
            log.debug("PPMSIPDevice.deleteDeviceData: entering");
        
        int id;
        DAOSession session = factory.createSession();
        try
        {
            // The identity must still exist in the database; the looked-up id is only checked
            // against 0, while the deletes below use the cached device_id.
            id = this.getIdentityId();
            if(id == 0)
            {
                // This fault is thrown inside the try, so it also passes through the catch and is
                // rethrown with deleteDeviceData set as its method.
                throw new PPMOperationFault(PPMMethodNames.deleteDeviceData,
                        PPMFaultCodes.InvalidValue);
            }
            session.beginTransaction();
            Device dao = (Device)session.create("DeviceDAO");
            if(data != null)
            {
                if(isInfo)
                    log.info("PPMSIPDevice.deleteDeviceData:"
                            + " deleting device data, category= "
                            + data.getDataCategory()
                            + ", name= "
                            + data.getDataName());
                // Here null and empty strings both count as no filter, which matches what
                // sanitizeDeviceData produces; when both are blank, every data row of the device
                // is deleted.
                if((data.getDataCategory() == null || data.getDataCategory().equals("")) &&
                   (data.getDataName() == null || data.getDataName().equals("")))
                {
                    dao.deleteDeviceData(device_id);
                }
                else
                {
                    // Category-only and name-only deletes choose overloads told apart by argument
                    // order, as in getDeviceData; the remaining case has both set and uses the
                    // three-argument delete.
                    if(data.getDataCategory() != null && !(data.getDataCategory().equals("")) &&
                            (data.getDataName() == null || data.getDataName().equals("")))
                        dao.deleteDeviceData(device_id, data.getDataCategory());
                    else if(data.getDataName() != null && !(data.getDataName().equals("")) &&
                            (data.getDataCategory() == null || data.getDataCategory().equals("")))
                        dao.deleteDeviceData(data.getDataName(), device_id);
                    else
                        dao.deleteDeviceData(device_id, data.getDataCategory(), data.getDataName());
                }
            }
            else
                dao.deleteDeviceData(device_id);
            session.commit();
            if(isDebug)
                log.debug("PPMSIPDevice.deleteDeviceData: deleted device data successfully");
        }
        catch(PPMOperationFault e)
        {
            // A DatabaseNotAccessible fault only gets an extra debug line; every fault is tagged
            // with deleteDeviceData and rethrown.
            if(e.getFault() == PPMFaultCodes.DatabaseNotAccessible)
            {
                if(isDebug)
                    log.debug("PPMSIPDevice.deleteDeviceData: Could not access database");
            }
            e.setPPMMethod(PPMMethodNames.deleteDeviceData);
            throw e;
        }
        finally
        {
            session.close();
        }
        
        if(isDebug)
            log.debug("PPMSIPDevice.deleteDeviceData: exiting");

    }
    /**
     * Removes data entries older than interval days, not only those of this instance's device, and
     * then removes devices left with no data.
     */
    public void cleanUp(int interval) throws PPMOperationFault, SQLException
    {
        boolean isInfo = log.isInfoEnabled();
        boolean isDebug = log.isDebugEnabled();
        
        if(isDebug)
            log.debug("PPMSIPDevice.cleanUp: entering");

        ArrayList auditList = new ArrayList();
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();
        currentTime = currentTime/1000; // convert to seconds from ms.
        // Times are compared in seconds: for an interval of 30, the cutoff is now minus 30*86400 =
        // 2,592,000 seconds.
        long cleanUpTime = currentTime - (interval*24*60*60); // convert interval into seconds and subtract from currentTime
        DAOSession session;
        try
        {
            session = factory.createSession();
        }
        catch (PPMOperationFault pof)
        {
            log.error("Failed to create session",pof);
            // A session failure is reported as SQLException; faults inside the transaction below
            // are logged and rolled back rather than thrown.
            throw new SQLException("Failed to create session");
        }
        try
        {
            session.beginTransaction();
            Device dao = (Device)session.create("DeviceDAO");
            /* Get the list of old device data entries to be deleted.
             * Put the list of device ids into an ArrayList for later use.
             * Issue an individual delete for each data_id.
             */
            List results = dao.getOldDeviceDataEntries(cleanUpTime);
            Iterator i = results.iterator();
            while(i.hasNext())
            {
                DeviceTransferObject to = (DeviceTransferObject)i.next();
                if(isInfo)
                    log.info("PPMSIPDevice.cleanUp: adding to audit, device: " + to.getDeviceId());
                // auditList gets one entry per deleted data row, so a device with several old rows
                // appears several times and is checked several times below.
                auditList.add(new Integer(to.getDeviceId()));
                // Rows are deleted one at a time by data id, inside the same transaction as the
                // device deletes.
                dao.deleteDeviceDataByDataId(to.getDataId());
                if(isInfo)
                    log.info("PPMSIPDevice.cleanUp: deleting data: " + to.getDataId());
            }        
            // If we deleted anything, we need to check to see if the device data rows are
            // empty and need to be removed for devices for which we have deleted data.
            if(auditList.size() > 0)
            {
                for(int i1 = 0; i1 < auditList.size(); i1++)
                {
                    Integer dev_id = (Integer)auditList.get(i1);
                    // A device whose data rows are all gone has its device row removed too;
                    // devices that still hold newer data are kept.
                    int rowCount = dao.getDeviceDataCount(dev_id);
                    if(rowCount == 0)
                    {
                        if(isInfo)
                            log.info("PPMSIPDevice.cleanUp: deleting device: " + dev_id.toString());

                        dao.deleteDevice(dev_id);
                    }
                }
            }
            // Committing only after both passes makes the data and device deletions succeed or
            // roll back together.
            session.commit();
        }
        catch(PPMOperationFault e)
        {
            log.error("Failed to cleanup devices.  Rolling back changes.",e);
           try
           {
              session.rollback();
           }
           catch (PPMOperationFault pof)
           {
               log.warn("Rollback failed");
           }
        }     
        finally
        {
            try
            {
               // A close failure is logged and not thrown, so it never reaches the caller.
               session.close();
            }
            catch (PPMOperationFault pof)
            {
               log.warn("Failed to close session");
            }

        }
        if(isDebug)
            log.debug("PPMSIPDevice.cleanUp: exiting");
    }
}
