/*
 * Mutable bean describing one station's settings: type, auto answer mode, two appearance
 * preferences, message waiting extension, video information and an ordered list of button tuples.
 * The string setters skip null, so once a string field is set it cannot be put back to null
 * through them, while the boolean and video setters accept any value. Button tuples are only ever
 * appended, and getButtons hands out the live list to readers.
 */
package com.jaltatia.ccs.ppm.common;

import com.jaltatia.ccs.ppm.VideoInformation;

import java.util.ArrayList;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Class <code>PPMStationData</code> is a java-bean that holds 
 * the station data for a particular extension.
 */
public class PPMStationData  {

	/** Phone station type   **/
	private String stationType;              
	/** auto answer mode */
	private String autoAnswerType;		 

	// Idle appearance preference     
	private boolean idleAppearancePreference;           
	// Bridged appearance preference
	private boolean bridgedAppearancePreference;        

  /** 
   * Message waiting extension   
   */
	private String messageWaitingExtension; 
	
	/**
	 * Created in the constructor, so getButtons and toString never see null.
	 */
	private ArrayList listOfPPMButtonTuples;           // Data for button definitions
	
	/* video information */
	private VideoInformation videoInformation;
	
	/**
	 * Per-instance logger; only addButtonTuple uses it, to report a failed add.
	 */
	protected Log log = LogFactory.getLog(
			PPMStationData.class.getName());
	/**
	 * Constructor
	 * 
	 */
	public PPMStationData()
	{
		super();
		listOfPPMButtonTuples = new ArrayList();
		// Set to false explicitly, which matches the Java default for boolean fields.
		idleAppearancePreference = false;
		bridgedAppearancePreference = false;
	}

	public void setStationType(String stationTypeValue) 
	{
		if (stationTypeValue != null) {
			stationType = stationTypeValue;
		}
	}

	public String getStationType()    { 
		return stationType; 
	}

	public void setAutoAnswerType(String autoAnswerValue) 
	{
		if (autoAnswerValue != null) {
			autoAnswerType = autoAnswerValue;
		}
	}

	public String getAutoAnswerType()    { 
		return autoAnswerType; 
	}

	public void setIdleAppearancePreference(boolean preference) 
	{
		idleAppearancePreference = preference;
	}

	public boolean getIdleAppearancePreference()    { 
		return idleAppearancePreference; 
	}

	public void setBridgedAppearancePreference(boolean preference) 
	{
		bridgedAppearancePreference = preference;
	}

	public boolean getBridgedAppearancePreference()    { 
		return bridgedAppearancePreference; 
	}

	public void setMessageWaitingExtension(String msgWaitingExtension) 
	{
		if (msgWaitingExtension != null) {
			messageWaitingExtension = msgWaitingExtension;
		}
	}

	public String getMessageWaitingExtension()    { 
		return messageWaitingExtension; 
	}

	public void addButtonTuple(PPMButtonTuple tuple) 
	{
		// Null tuples are dropped silently; an exception from the add is logged as a warning and
		// swallowed, so the caller never learns the tuple was lost.
		if (tuple != null) {
			try{
				listOfPPMButtonTuples.add(tuple);
			}catch (Exception e) {
				log.warn("addButtonTuple: exception "+e);
			}
		}
	}

	public ArrayList getButtons() { 
		return listOfPPMButtonTuples; 
	}

	/**
	 * Reports only the number of button tuples, not their contents; videoInformation is left out.
	 */
	public String toString() { 
		return "type="+stationType + ", auto-ans type=" + autoAnswerType + 
		", idle pref="+idleAppearancePreference + ", brdg pref="+bridgedAppearancePreference+
		", mwext="+messageWaitingExtension+ ", num btns="+listOfPPMButtonTuples.size();
	}

	public VideoInformation getVideoInformation() {
		return videoInformation;
	}

	public void setVideoInformation(VideoInformation videoInformation) {
		this.videoInformation = videoInformation;
	}


} // end of PPMStationData object
