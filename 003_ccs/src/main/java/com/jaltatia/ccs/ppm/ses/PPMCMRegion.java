package com.jaltatia.ccs.ppm.ses;

/**
 * This class is a container for the network region and location
 * information.
 *
 */
final public class PPMCMRegion
{
    /**
     * Both values are set only by the constructor and never change afterwards.
     */
    private final String networkRegion;
    private final String location;


    /**
     * Constructor
     * @param p_networkRegion
     * @param p_location
     */
    public PPMCMRegion(String p_networkRegion, String p_location)
    {
        networkRegion = p_networkRegion;
        location = p_location;
    }

    /**
     * Returns the Network Region
     * @return the network region
     */
    public String getNetworkRegion() {
        return networkRegion;
    }

    /**
     * Returns the Location
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Method to format the region information
     *
     * @return String
     */
    public String toString()
    {
        // A null region or location is printed as "null", so toString never throws on missing
        // values.
        return( new StringBuffer().append( "networkRegion = " ).append( networkRegion ).append( " location = " ).append( location ).toString() );
    }

}
