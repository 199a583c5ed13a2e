package com.jaltatia.ccs.ppm.common;

/**
 * An object of this class contains the feature access codes
 * that are associated with auto route selection and auto alt
 * routing.
 *
 *
 */
public class FeatureAccessCodes
{
    private String aarFAC;
    private String ars1FAC;
    private String ars2FAC;
    private String locArsFAC;


    /**
     * The default constructor.
     */
    public FeatureAccessCodes()
    {
	/**
	 * Nothing to do here
	 */
    }

    public void setAarFac(String fac)
    {
	// A null argument is ignored, so a set code can never be cleared back to null. The same holds
	// for every setter here.
	if (fac != null)
	    aarFAC = fac;
    }

    public String getAarFac()
    {
	return aarFAC;
    }

    public void setArs1Fac(String fac)
    {
	if (fac != null)
	    ars1FAC = fac;
    }

    public String getArs1Fac()
    {
	return ars1FAC;
    }

    public void setArs2Fac(String fac)
    {
	if (fac != null)
	    ars2FAC = fac;
    }

    public String getArs2Fac()
    {
	return ars2FAC;
    }

    public void setLocationBasedArsFac(String fac)
    {
	if (fac != null)
	    locArsFAC = fac;
    }

    public String getLocationBasedArsFac()
    {
	return locArsFAC;
    }

    public String toString()
    {
	// Unset codes print as "null", e.g. "AAR=null, ARS1=..., ARS2=..., loc ARS=...".
	StringBuffer sb = new StringBuffer();
    
	sb.append("AAR=");
	sb.append(aarFAC);
	sb.append(", ARS1=");
	sb.append(ars1FAC);
	sb.append(", ARS2=");
	sb.append(ars2FAC);
	sb.append(", loc ARS=");
	sb.append(locArsFAC);

	return sb.toString();
    }
}
