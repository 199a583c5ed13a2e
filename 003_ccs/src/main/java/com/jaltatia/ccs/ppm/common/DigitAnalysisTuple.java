package com.jaltatia.ccs.ppm.common;

/**
 * One row of a switch's digit analysis: the dialed digits, the least and most digits a number
 * starting with them has, and the call type (for example "ext", "aar", "intl").
 */

public class DigitAnalysisTuple
{
    private String dialedString;
    private int min;
    private int max;
    private String type;

    public DigitAnalysisTuple(String dialedString, int min, int max, String type)
    {
	this.dialedString = dialedString;
	this.min = min;
	this.max = max;
	this.type = type;
    }

    public String getDialedString()
    {
	return dialedString;
    }

    public int getMin()
    {
	return min;
    }

    public int getMax()
    {
	return max;
    }

    public String getType()
    {
	return type;
    }

    public String toString()
    {
	return dialedString + " " + min + "-" + max + " " + type;
    }
}
