package com.jaltatia.ccs.ppm.common;

import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An object of this class is used to hold all of the button ranges
 * for the various types of telephones that may be supported by PPM.
 *
 */
public class PPMButtonRanges extends DefaultHandler
{
    /** ranges is a hash map keyed by device set type name */
    private HashMap ranges;
    private String currentButton;
    private PPMStationButtonAdjustment curButtonAdj;
    private boolean inType;

    /** Logger */
    protected Log log =
		LogFactory.getLog(PPMButtonRanges.class.getName());

    /**
     * The single shared instance; its ranges map is refilled by each init call.
     */
    private static PPMButtonRanges instance = new PPMButtonRanges();

    private PPMButtonRanges()
	{
		/**
		 * Nothing to do in our constructor.
		 */
    }

    /**
     * This routine returns the singleton instance of this class.
     */
    public static PPMButtonRanges getInstance()
    {
	return instance;
    }

    /**
     * This method reads the PPM button ranges data from the
     * indicated configuration file.
     *
     */
    public void init(String rangeFile)
	{
	boolean isDebug = log.isDebugEnabled();

	if (isDebug)
	    log.debug("init: enter to read button range file "+rangeFile);

	// Returning here leaves ranges as it was, null if init never got a filename; getButtonRanges
	// needs the map to exist.
	if (rangeFile == null) {
	    log.warn("init: null button range filename");
	    return;
	}

	SAXParserFactory saxFactory = SAXParserFactory.newInstance();

	// no need to be namespace-aware, but always
	// turn on validation.

	saxFactory.setNamespaceAware(false);
	// DefaultHandler's error callback, which is not overridden, ignores recoverable validation
	// errors, so elements still reach startElement.
	saxFactory.setValidating(true);

	// do not resolve external general entities
	try {
	    saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	} catch (Exception aex) {
	    // Parsing still proceeds when the feature cannot be set.
	    log.warn("init: cannot disable external entities: ",aex);
	}

	// A fresh map replaces any earlier one before parsing. Entries added before a parse error stay
	// in it.
	ranges = new HashMap();

	try {
	    SAXParser myParser = saxFactory.newSAXParser();
	    // The string is taken as a URI, not a plain file path.
	    myParser.parse(rangeFile, this);
	} catch (Exception aex) {
	    log.warn("init: caught parser exception: ",aex);
	}

	if (isDebug)
	    log.debug("init: done reading "+rangeFile);
    } // end init


    /**
     * This method returns the button ranges for the indicated
     * set type. If there is no such set type in the button
     * ranges, then that is an indication that the user is
     * running this PPM service on an old version of SES and
     * needs to upgrade this version of SES to the newest one.
     * In that case, we will return the ButtonRanges for the
     * default set.
     *
     * @param setType the name of the set type that we are
     *     wanting to support.
     * @param handle the user's handle (used for extra tracing)
     */
    public PPMStationButtonRanges getButtonRanges(String setType,
						  String handle)
	{
	PPMStationButtonRanges sbr = null;
	boolean isDebug = log.isDebugEnabled();

	if (isDebug)
	    log.debug("getButtonRanges: get ranges for set type "+setType);

	// A null set type skips the lookup and falls back to the default entry.
	if (setType != null)
	    sbr = (PPMStationButtonRanges) ranges.get(setType);
	if (sbr == null) {
	    if (handle == null)
		handle = "UNKNOWN";
	    // Returns null when the file had no Device of type "default". The handle only feeds this
	    // warning.
	    sbr = (PPMStationButtonRanges) ranges.get("default");
	    log.warn("getButtonRanges: WARNING: Unsupported phone type of "+
		     setType +
		     " for handle "+handle+", using default ButtonRanges. "+
		     "YOU NEED TO UPGRADE TO A NEWER RELEASE OF SES TO "+
		     "GET FULL SUPPORT FOR THIS PHONE TYPE!");
	}
	return sbr;
    } // end getButtonRanges

    /**
     * This method is called once at the start of each element,
     * as part of our XML document parsing.
     */
    public void startElement(
			    String uri,
			    String localName,
			    String qname,
			    Attributes attrs)
	{
	boolean isDebug = log.isDebugEnabled();
	if (isDebug)
	    log.debug("startElement: qname="+qname);
	// Element names match case-insensitively. Devices must come before the Adjustments that name
	// them, since Type text is looked up at once.
	if (qname.equalsIgnoreCase("Device"))
	    parseDeviceElement(attrs);
	if (qname.equalsIgnoreCase("Adjustment"))
	    parseAdjustmentElement(attrs);
	if (qname.equalsIgnoreCase("Type"))
	    inType = true;
    } // end startElement

    /**
     * This method is called once at the end of each element,
     * as part of our XML document parsing.
     */
    public void endElement(String uri, String localName, String qName)
	{
	boolean isDebug = log.isDebugEnabled();
	if (isDebug)
	    log.debug("endElement: qname="+qName);
	// Clearing here makes Type text after an Adjustment rejected instead of reusing the previous
	// adjustment.
	if (qName.equalsIgnoreCase("Adjustment"))
	    curButtonAdj = null;
	if (qName.equalsIgnoreCase("Type"))
	    inType = false;
    } // end endElement

    /**
     * This method is called for character data as part of our
     * XML document parsing. Text inside a Type element names a
     * device that the current adjustment is added to.
     *
     */
    public void characters (char ch[], int start, int length)
	{
	String fcn_name = "characters";
	boolean isDebug = log.isDebugEnabled();

	// SAX may deliver one text run in several calls, and the text is used untrimmed, so "<Type> x
	// </Type>" looks up " x ".
	if (inType) {

	    String devType = new String(ch,start,length);
	    PPMStationButtonRanges sbr = null;

	    if (curButtonAdj == null) {
		log.warn(fcn_name +
			 ": no PPMStationButtonAdjustment for device " +
			 devType);
		return;
	    }

	    sbr = (PPMStationButtonRanges) ranges.get(devType);
	    if (sbr == null) {
		log.warn(fcn_name +": cannot find PPMStationButtonRanges" +
			 " for device "+devType);
		return;
	    }

	    // Each Type inside one Adjustment adds that same adjustment object to another device.
	    sbr.addAdjustment(curButtonAdj);
	}

    } // end characters


    /**
     * This method is called to process a Device element from the
     * XML input file. A Device element gives the normal and soft
     * button ranges for a given telephone type.
     *
     * @param attrs the array of attributes for this element.
     */
    private void parseDeviceElement(Attributes attrs)
	{
	boolean isDebug = log.isDebugEnabled();
	String fcn_name="parseDeviceElement";
	if (attrs != null) {
	    String setType = null;
	    short normStart = 0;
	    short normEnd = 0;
	    short softStart = 0;
	    short softEnd = 0;
	    int len = attrs.getLength();

	    if (isDebug)
		log.debug(fcn_name+": attributes length = "+len);

	    // Any unknown attribute, or a number outside the short range such as "40000", drops the
	    // whole Device. Missing numbers stay 0.
	    for (int i=0; i<len; i++) {
		if (isDebug)
		    log.debug(fcn_name+": attr"+i+", qname="+attrs.getQName(i)+
			      ", value="+attrs.getValue(i));
		String name = attrs.getQName(i);
		String value = attrs.getValue(i);
		try {
		    if (name.equalsIgnoreCase("type"))
			setType = value;
		    else if (name.equalsIgnoreCase("normStart"))
			normStart = Short.parseShort(value);
		    else if (name.equalsIgnoreCase("normEnd"))
			normEnd = Short.parseShort(value);
		    else if (name.equalsIgnoreCase("softStart"))
			softStart = Short.parseShort(value);
		    else if (name.equalsIgnoreCase("softEnd"))
			softEnd = Short.parseShort(value);
		    else {
			setType = null;
			break;
		    }
		} catch (Exception aex) {
		    setType = null;
		    break;
		}
	    }

	    // Now that we have values, create a new instance of this
	    // class and insert it into our hash map.

	    if (setType != null) {
		PPMStationButtonRanges sbr = new PPMStationButtonRanges(normStart,
									normEnd,
									softStart,
									softEnd);
		// A repeated type replaces the earlier entry.
		ranges.put(setType,sbr);
	    }

	}
	else
	    log.warn(fcn_name+": no attributes for button");

    } // end parseDeviceElement

    /**
     * This method is called to process an Adjustment element
     * from the XML input file.
     *
     * @param attrs the array of attributes for this element.
     */
    private void parseAdjustmentElement(Attributes attrs)
	{
	boolean isDebug = log.isDebugEnabled();
	String fcn_name="parseAdjustmentElement";
	if (attrs != null) {

	    // set up defaults for this adjustment

	    boolean valid = true;
	    short start = 0;
	    short end = 0;
	    short delta = 0;
	    int len = attrs.getLength();

	    if (isDebug)
		log.debug(fcn_name+": attributes length = "+len);

	    // Any unknown attribute or unparsable number marks the Adjustment invalid. Missing start,
	    // end or adjustment values stay 0.
	    for (int i=0; i<len; i++) {
		if (isDebug)
		    log.debug(fcn_name+": attr"+i+", qname="+attrs.getQName(i)+
			      ", value="+attrs.getValue(i));
		String name = attrs.getQName(i);
		String value = attrs.getValue(i);
		try {
		    if (name.equalsIgnoreCase("start"))
			start = Short.parseShort(value);
		    else if (name.equalsIgnoreCase("end"))
			end = Short.parseShort(value);
		    else if (name.equalsIgnoreCase("adjustment"))
			delta = Short.parseShort(value);
		    else {
			valid = false;
			break;
		    }
		} catch (Exception aex) {
		    valid = false;
		    break;
		}
	    }

	    // Now that we have values, create a new instance of this
	    // class for the button adjustment.

	    if (valid)
		curButtonAdj = new PPMStationButtonAdjustment(start,end,delta);
	}
	else
	    log.warn(fcn_name+": no attributes for adjustment");

    } // end parseAdjustmentElement

} // end class PPMButtonRanges
