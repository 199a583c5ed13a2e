package com.jaltatia.ccs.ppm.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * This singleton class reads a Device Capacities File into a Hashmap.
 * Each line of the file is a name value pair of format name=value; 
 * lines starting with ';' are comments. A lookup of an unknown key
 * falls back to the "Default" entry.
 */
public class PPMDeviceCapacities {

	protected Log log = LogFactory.getLog( this.getClass().getName() );   
	
	/**
	 * Implementation fields:
	 * private HashMap for device capacities data
	 * private instance
	 */	

  private HashMap deviceCap;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null. The map stays empty
	 * until parseFile runs.
	 */
	private static PPMDeviceCapacities instance =  new PPMDeviceCapacities();

	/**
	 * Private contstructor.
	 */
	private PPMDeviceCapacities() {
	} 

	/**
	 * Get singleton instance.
	 * @return PPMDeviceCapacities  a PPMDeviceCapacities instance.
	 */
	public static PPMDeviceCapacities getInstance() {
		return instance;
	}
  
  /**
   * Get the capacity list value for a device type.
   * @param key  a String device type
   * @return     the value for key, else the "Default" value, else null
   */
  public  String getListValue(String key) {
 
    boolean isDebug = log.isDebugEnabled();
    Object hashVal = null;
    String value = null;
    try {

     	// If parseFile has not run, deviceCap is null; the lookup throws inside this try and the
     	// method returns null.
     	if (log.isDebugEnabled() ) { log.debug("getListValue: key = " + key ); }
    	
      // A direct match is returned as stored. Only the "Default" fallback below is trimmed.
      hashVal = deviceCap.get(new String(key));
      if (hashVal != null) {
        value = hashVal.toString();
      } else {
        hashVal = deviceCap.get(new String("Default"));
        if (hashVal != null ) {
          value = hashVal.toString().trim();
        }
      }

      if (log.isDebugEnabled() ) { log.debug("getListValue: return value = " + value ); }
    }
    catch( Exception e) {
      log.warn("parseFile: error reading HashMap: " + e); 
    }
    return value;
  }

  /**
   * Load file into member deviceCap.
   * @param deviceCapFile  the file to be parsed
   */
  public void parseFile(String deviceCapFile) {
    boolean  isDebug = log.isDebugEnabled();

    if (isDebug) { log.debug("parseFile: read " + deviceCapFile); }

    // Each call starts a fresh map and drops earlier contents. If reading fails partway, only the
    // lines read before the failure are kept.
    deviceCap = new HashMap();
    
    File labelMap = null;
    FileReader fr = null;
    BufferedReader in = null;
    String line = null;
    int count = 0;

    try {
      //create the file object
      labelMap = new File(deviceCapFile);

      //open the reader
      fr = new FileReader(labelMap); 
      in = new BufferedReader(fr);
      
      //Example file lines : 
      //DETpddi_1-32=series_7407,series_2420_1to8,CA70
      //CA70=1-32
      while ( (line = in.readLine()) != null) {
        //strip white space and skip comment lines
        line = line.trim();
        if (line.startsWith(";")) {
          continue;
        }

        // Splits on the last "=", so a key may contain "=" but a value cannot: "a=b=c" gives key
        // "a=b" and value "c". The check index > 0 skips lines with no "=" and lines that start
        // with "=".
        int index = line.lastIndexOf("=");
        if (index > 0) {
          String buttonType = line.substring(0, index);
          String label = "";
          // A line ending in "=", such as "CA70=", maps its key to an empty string.
          if (((index + 1) < line.length())) {                  
            label = line.substring(index + 1);
          }
          deviceCap.put(buttonType, label);  
        }
        // Counts every non-comment line, including blank lines and lines with no "=", so the count
        // can exceed the map size.
        count++;
      }     
    }
    catch( Exception e) {
      log.warn("parseFile: error reading file: " + e); 
    }
    finally { 
      // Closing the BufferedReader also closes the wrapped FileReader.
      if ( in != null ) {
        try {
          in.close();
        }
        catch(Exception closeError) { log.warn("parseFile: trouble closing file: " + closeError); }
      }
    }    

    if (isDebug) {
      log.debug("parseFile: read in " + count );
    }
 }
}
