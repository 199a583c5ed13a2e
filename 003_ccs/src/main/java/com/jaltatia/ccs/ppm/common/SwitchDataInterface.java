package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.PPMOperationFault;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Interface <code>SwitchDataInterface</code> is used to retrieve 
 * station, dial plan and feature access code data from the switch.
 */
public interface SwitchDataInterface {

	/** 
	 * Retrieves PPMStationData for the given key.
	 * @param intermediateKey - data specific (EXT field, for example). 
	 */
	public PPMStationData getStationData(String intermediateKey) 
	throws PPMOperationFault, ClassNotFoundException, SQLException;
	
	public ArrayList getDialplanData(String intermediateKey) 
	throws PPMOperationFault, ClassNotFoundException, SQLException;

	public ArrayList getARSData(String extension, short numDigits) 
	throws PPMOperationFault, ClassNotFoundException, SQLException;

	public ArrayList getAARData(String extension) 
	throws PPMOperationFault, ClassNotFoundException, SQLException;
	
	public FeatureAccessCodes getFACData(String extension) 
	throws PPMOperationFault, ClassNotFoundException, SQLException;
	
	public String getSwitchVersion()
	throws ClassNotFoundException, SQLException;

	public void refreshDialplanData(String uid);
	
	/**
	 * SwitchDataSource calls this right after construction, and only when it holds an explicit
	 * DBInterface.
	 */
	public void setDBInterface(DBInterface dbInterface);
	
	/**
	 * SwitchDataSource.getInterface does not call this, so whoever obtains an instance must.
	 */
	public void initialize();


}
