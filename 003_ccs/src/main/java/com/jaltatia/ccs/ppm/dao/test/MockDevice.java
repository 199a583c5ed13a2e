/*
 * Stands in for the device_data table DAO in tests. Only deleteDeviceData(int, String) records its
 * calls, checking them against counts and arguments set through the setup methods, and can throw
 * queued faults. getContactURIData replays objects queued by setupContactURIData. The other write
 * methods call notImplemented(), and the lookups return 0 or null. Tests call the setup methods
 * before running the code under test so that each delete finds its queued outcome.
 */
package com.jaltatia.ccs.ppm.dao.test;

import com.jaltatia.ccs.ppm.DeviceData;
import com.jaltatia.ccs.ppm.DeviceIdentity;
import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.Device;
import com.mockobjects.ExceptionalReturnValue;
import com.mockobjects.ExpectationCounter;
import com.mockobjects.ExpectationValue;
import com.mockobjects.MockObject;
import com.mockobjects.ReturnObjectList;
import com.mockobjects.ReturnValues;
import com.mockobjects.VoidReturnValues;

import java.sql.Connection;
import java.util.List;

/*
 * Mock DAO object for table handling of the device_data table.  This object provides
 * controlled mappings between parameters passed to the method calls and their results
 * and/or exceptions.
 */
public class MockDevice extends MockObject implements Device {

    /**
     * Objects given back one per getContactURIData call, in the order setupContactURIData added
     * them.
     */
    private ReturnObjectList contactUriList = new ReturnObjectList("contactUriList");
    /**
     * Queued outcomes for deleteDeviceData(int, String); the only entries ever added are the
     * ExceptionalReturnValue wrappers from setupDeleteDeviceException.
     */
    private ReturnValues deleteDeviceReturnValues = new VoidReturnValues(false);
    /**
     * Expected category for the delete, compared with the category that deleteDeviceData(int,
     * String) records.
     */
    private ExpectationValue category = new ExpectationValue("category");
    private ExpectationValue deviceId = new ExpectationValue("device id");
    /**
     * Counts deleteDeviceData(int, String) calls against the number given to
     * setupDeleteDeviceCounter.
     */
    private ExpectationCounter deleteCounter = new ExpectationCounter("delete device counter");
    
    public MockDevice() { }
    
    public MockDevice( Connection conn ){ }	
	
    public void addDeviceData(int device_id, DeviceData data) throws PPMOperationFault {
        notImplemented();
    }
    
    public void addIdentity(int user_id, DeviceIdentity identity) throws PPMOperationFault {
        notImplemented();
    }

    public void deleteDevice(int device_id) throws PPMOperationFault {
        notImplemented();
    }
    
    public void deleteDeviceData(int device_id) throws PPMOperationFault {
        notImplemented();
    }
    
    /**
     * Records the device and category passed in and throws the next
     * PPMOperationFault set up through setupDeleteDeviceException, if any.
     * 
     * @param device_id the device indentifier
     * @param category the ASCII string name value of the device data category.
     * @throws PPMOperationFault when one has been set up.
     */
    public void deleteDeviceData(int device_id, String category) throws PPMOperationFault {
        // The count, category and id are recorded before the exception check, so a call that
        // throws still counts as made with those arguments.
        deleteCounter.inc();
    	this.category.setActual(category);
    	this.deviceId.setActual(device_id);
		// Each call uses up one queued entry; for example, after two setupDeleteDeviceException
		// calls the first two deletes throw those faults in order.
		Object nextReturnValue = this.deleteDeviceReturnValues.getNext();
		// Only an ExceptionalReturnValue that wraps a PPMOperationFault is thrown; any other
		// queued Throwable is used up and the call returns normally.
		if ((nextReturnValue instanceof ExceptionalReturnValue)
				&& (((ExceptionalReturnValue) nextReturnValue).getException() instanceof PPMOperationFault)) {
			throw (PPMOperationFault) ((ExceptionalReturnValue) nextReturnValue)
					.getException();
		}
    }

    public void deleteDeviceData(int device_id, String category, String name) throws PPMOperationFault {
        notImplemented();
    }
    
    public void deleteDeviceData(String name, int device_id) throws PPMOperationFault {
        notImplemented();
    }

    public void deleteDeviceDataByDataId(int data_id) throws PPMOperationFault {
        notImplemented();
    }

    public void setupContactURIData(Object obj) {
        contactUriList.addObjectToReturn(obj);
    }
    
    /**
     * Casts the next queued object to List, so setupContactURIData must be given Lists (or null)
     * or this call fails with a ClassCastException.
     */
    public List getContactURIData() throws PPMOperationFault {
        return (List) contactUriList.nextReturnObject();
    }

    /**
     * From here down the lookups ignore their arguments, record nothing and return 0 or null.
     */
    public int getDataId(int device_id, String category, String name) throws PPMOperationFault {
        return 0;
    }

    public List getDeviceData(int device_id) throws PPMOperationFault {
        return null;
    }
    
    public List getDeviceData(int device_id, String category) throws PPMOperationFault {
        return null;
    }

    public List getDeviceData(int device_id, String category, String name) throws PPMOperationFault {
        return null;
    }
    
    public List getDeviceData(String name, int device_id) throws PPMOperationFault {
        return null;
    }

    public int getDeviceDataCount(int device_id) throws PPMOperationFault {
        return 0;
    }

    public List getIdentities(int user_id) throws PPMOperationFault {
        return null;
    }

    public List getIdentities(int user_id, int device_id) throws PPMOperationFault {
        return null;
    }

    public int getIdentityId(int user_id, DeviceIdentity identity) throws PPMOperationFault {
        return 0;
    }
    public List getOldDeviceDataEntries(long timestamp) throws PPMOperationFault {
        return null;
    }

    public void updateDeviceData(int data_id, DeviceData data) throws PPMOperationFault {
        notImplemented();
    }

    public void setupDeleteDeviceCounter(int value) {
        this.deleteCounter.setExpected(value);
    }	
    
    /**
     * Sets the id and category that the next recorded deleteDeviceData(int, String) arguments are
     * compared against.
     */
    public void setupDeleteDevice(int deviceId, String category) {
        this.deviceId.setExpected(deviceId);
        this.category.setExpected(category);
    }	
    
	public void setupDeleteDeviceException(Throwable t) {
		deleteDeviceReturnValues.add(new ExceptionalReturnValue(t));
	}
}
