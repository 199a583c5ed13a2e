package com.jaltatia.ccs.ppm.common;

/**
 * This class is used to represent a complete button label tuple for
 * a single button on a telephone set.
 *
 * Class Constructor:
 *
 * @param location Physical button position on the set
 * @param type A string indicating the button type
 * @param sf1 a string indicating the first sublabel or annotation
 * @param sf2 a string indicating the second sublabel or annotation
 * @param sf3 a string indicating the third sublabel or annotation
 *
 */

public class PPMButtonTuple
{
    /**
     * There are no setters, so a tuple is fixed once constructed.
     */
    private int buttonLocation;
    private String buttonType;
    private String subfield1;
    private String subfield2;
    private String subfield3;

    public PPMButtonTuple(int location,String type,
			  String sf1, String sf2, String sf3)
    {
	// Values are stored unchecked; null subfields are kept as null.
	buttonLocation = location;
	buttonType = type;
	subfield1 = sf1;
	subfield2 = sf2;
	subfield3 = sf3;
    }

    public int getButtonLocation()
    {
	return buttonLocation;
    }

    public String getButtonType()
    {
	return buttonType;
    }

    public String getSubfield1()
    {
	return subfield1;
    }

    public String getSubfield2()
    {
	return subfield2;
    }

    public String getSubfield3()
    {
	return subfield3;
    }

    public String toString()
    {
	// Produces e.g. "loc=3, type=..., sf1=..., sf2=null, sf3=null"; null fields print as "null".
	StringBuffer sb = new StringBuffer();
    
	sb.append("loc=");
	sb.append(buttonLocation);
	sb.append(", type=");
	sb.append(buttonType);
	sb.append(", sf1=");
	sb.append(subfield1);
	sb.append(", sf2=");
	sb.append(subfield2);
	sb.append(", sf3=");
	sb.append(subfield3);

	return sb.toString();
    }
}
