package com.jaltatia.ccs.ppm.ses;

/**
 * Object type representing a single entry in the IP Network Map.
 */
public class PPMNetMapItem
{
	/**
	 * Starting endpoint IP address for this network map item.
	 */
	private int rangeStart;
	
	/**
	 * Ending endpoint IP address for this network map item.
	 */
	private int rangeEnd;
	
	/**
	 * Network region for this network map item.
	 */
	private int mapRegion;

	/**
     * Constructor.
     */
	public PPMNetMapItem( int from, int to, int region )
	{
		rangeStart = from;
		rangeEnd = to;
		mapRegion = region;
	}
	
	/**
	 * Checks a given endpoint IP address and if it falls in the range of this
	 * network map item, it returns the object's network region.
	 * Otherwise, 0 is returned.
	 */
	public int checkIP4Match(int ipAddr)
	{
		// A return of 0 means no match, and a mapRegion of 0 reads the same way.
		int region = 0;
		
		// Both bounds are inclusive and compared as signed ints, so a range whose rangeStart
		// exceeds rangeEnd never matches.
		if(ipAddr >= rangeStart && ipAddr <= rangeEnd)
		{
			region = mapRegion;
		}
		
		return( region );
	}
	
	/**
	 * Returns the network region for this network map item.
	 */
	public int getRegion()
	{
		return( mapRegion );
	}

}
