package com.jaltatia.ccs.ppm.common;

/**
 * An LFSStation instance contains the data that is pertinent
 * for a single valid station in the switch LFS.
 *
 *
 */
public class LFSStation
{
    /**
     * There are no setters, so a station's values are fixed once constructed.
     */
    private int station_id;
    private String extension;
    private String stationType;
    private String idleAppearancePreference;
    private String bridgedAppearancePreference;

    /**
     * This constructor creates an LFS station object from
     * the given values.
     */
    public LFSStation(int id, String ext, String type, String idlePref, String bridgedPref)
    {
	// Values are stored unchecked; null strings pass straight through to the getters.
	station_id = id;
	extension = ext;
	stationType = type;
	idleAppearancePreference = idlePref;
	bridgedAppearancePreference = bridgedPref;
    }

    /**
     * This method returns the station's index value.
     */
    public int getStationId()
    {
	return station_id;
    }

    /**
     * This method returns the station's extension number.
     */
    public String getExtension()
    {
	return extension;
    }

    /**
     * This method returns the station's station type.
     */
    public String getStationType()
    {
	return stationType;
    }

    /**
     * This method returns the station's idle appearance
     * preference.
     */
    public String getIdleAppearancePreference()
    {
	return idleAppearancePreference;
    }

    /**
     * This method returns the station's bridged appearance
     * preference.
     */
    public String getBridgedAppearancePreference()
    {
	return bridgedAppearancePreference;
    }

    /**
     * The toString method is used when the client code needs
     * to print out this object for reporting/debugging.
     */
    public String toString()
    {
	// Produces e.g. "id=12, ext=..., type=..., idlePref=..., brdgPref=..."; null fields print as
	// "null".
	StringBuffer sb = new StringBuffer();
    
	sb.append("id=");
	sb.append(station_id);
	sb.append(", ext=");
	sb.append(extension);
	sb.append(", type=");
	sb.append(stationType);
	sb.append(", idlePref=");
	sb.append(idleAppearancePreference);
	sb.append(", brdgPref=");
	sb.append(bridgedAppearancePreference);

	return sb.toString();
    }
}
