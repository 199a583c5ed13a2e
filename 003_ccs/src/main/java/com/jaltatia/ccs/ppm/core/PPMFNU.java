/*
 * Loads feature-button definitions from an XML file, parsed with SAX and this class as the
 * handler, plus a text file of button labels, then answers lookups on them. startElement collects
 * one Button or NonButton entry at a time, along with its FNUData children; endElement files it
 * either in the per-type button map or in the non-button feature list. mapButton copies a cached
 * button into a caller's ButtonData and fills its parameters from the caller's values; getFNUList
 * filters the non-button features by Communication Manager version. init must run before any
 * lookup, because every collection is created there.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonType;
import com.jaltatia.ccs.ppm.FNUData;
import com.jaltatia.ccs.ppm.FNUFeature;
import com.jaltatia.ccs.ppm.FNUparamtype;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the feature button descriptions to make the feature button
 * data available to the client.
 */
public class PPMFNU extends DefaultHandler {
    protected Log log = LogFactory.getLog(PPMFNU.class.getName());
    /**
     * Holds the Button or NonButton entry currently open. Something is pushed only when the stack
     * is empty, so it never holds more than one entry.
     */
    private Stack buttonHolder;
    /**
     * Collects the FNUData children of the open entry. endElement empties it after copying it into
     * that entry.
     */
    private ArrayList fnuHolder;
    /**
     * Type attribute of the most recently opened entry. endElement uses it as the map key when the
     * Button closes.
     */
    private String currentButton;
    /**
     * Maps a button type string to its CachedButtonData. A later Button with the same type
     * replaces the earlier one.
     */
    private HashMap fnuConfig;
    /**
     * Maps a button type to its label text, at most 20 characters, as read by buildLabelMap.
     */
    private HashMap buttonLabels;
    /**
     * NonButton features in document order, filtered later by getFNUList.
     */
    private ArrayList nonButtonFNUList;
    /**
     * Created eagerly, so every caller shares one parser state and one set of loaded maps.
     */
    private static PPMFNU instance = new PPMFNU();

    /**
     * All collections stay null until init runs, so mapButton and getFNUList need init to be
     * called first.
     */
    private PPMFNU() {}

    public static PPMFNU getInstance() {
        return instance;
    }

    /**
     * opens and populate the list of buttons and descriptions
     */
    public void init(String fnuFile, String labelFile) {
        if (log.isDebugEnabled()) {
            log.debug("init: enter to read FNU file " + fnuFile +
                " and label file " + labelFile);
        }
        // Validation is on, and no error handler is set. Recoverable validation errors therefore
        // go to DefaultHandler.error, which this class does not override.
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        saxFactory.setNamespaceAware(false);
        saxFactory.setValidating(true);
        // keep DTD validation but do not resolve external general entities
        try {
            // If the parser cannot turn entity resolution off, init only logs a warning and goes
            // on parsing with that setting left as it was.
            saxFactory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception e) {
            log.warn("init: could not disable external entities: ", e);
        }

        // These are created before parsing because the SAX callbacks write into them. Calling init
        // again discards everything loaded earlier.
        fnuConfig = new HashMap();
        buttonHolder = new Stack();
        fnuHolder = new ArrayList(0);
        nonButtonFNUList = new ArrayList(0);

        try {
            SAXParser myParser = saxFactory.newSAXParser();
            // Parsing drives startElement and endElement on this instance, which fill fnuConfig
            // and nonButtonFNUList.
            myParser.parse(fnuFile, this);
        } catch (Exception e) {
            // A parse error is only logged. Entries stored before the error stay loaded, and the
            // label file is still read.
            log.warn("init: caught parser exception: ", e);
        }

        buttonLabels = new HashMap();
        buildLabelMap(labelFile);

        if (log.isDebugEnabled()) {
            log.debug("init: done reading " + fnuFile);
        }
    }

    /**
     * Places  all of the required information to configure
     * a button on the phone into a ButtonData object.
     * @param btype Button Type
     * @param sf1 Parameter selected from the Built-In Stored Numbers (SNs)
     * and Associated features
     * @param sf2  Icom dial code
     * @param cmVersion Communication Manager version
     * @param bd provides space for the button configuration
     * @return true if the button configuration was successfully created
     * and populated
     */
    public boolean mapButton(String btype, String sf1, String sf2,
        String cmVersion, ButtonData bd) {
        log.debug("mapButton: button type = " + btype);

        boolean resp;
        // A null type cannot be looked up, so it fails at once. Null sf1 and sf2 become empty so
        // the string operations below cannot fail on them.
        if (btype == null) {
            return false;
        }
        if (sf1 == null) {
            sf1 = "";
        }
        if (sf2 == null) {
            sf2 = "";
        }

        CachedButtonData btn =
            (CachedButtonData) fnuConfig.get(btype);

        // Fails when the type is unknown, when there is no target object, or when the cached
        // version rule rejects cmVersion. In those cases bd is left untouched.
        if (btn == null || bd == null ||
            !(btn.cmVersionCompatibleWith(cmVersion))) {
            resp = false;
        } else {
            bd.setButtonType(btn.getButtonType());
            bd.setFNUType(btn.getFNUType());
            bd.setApp(btn.isApp());
            bd.setMedia(btn.isMedia());
            // The label is null when the label file has no line for this type.
            bd.setLabel(getButtonLabel(btype));
            // strip spaces, '+', ',', '-', '.' and parentheses from the
            // dialed number
            if ("call-fwd".equals(btype) || 
                "cfwd-bsyda".equals(btype) ||  "send-calls".equals(btype) ) {
                    // For example, "+49 (30) 123-45.6" becomes "4930123456". Only these three
                    // types get an address.
                    sf1 = sf1.replaceAll("[ +-.(),]", "");
                    bd.setAddress(sf1);
            }
            // Get button FNU param
            FNUData[] btnfd = btn.getFNUInfo();
            if (btnfd != null) {
                // Fresh FNUData objects are built on every call, so filling in the caller's values
                // never changes the cached templates.
                FNUData[] fd = new FNUData[btnfd.length];
                for (int i = 0; i < btnfd.length; i++) {
                    fd[i] = new FNUData();
                    fd[i].setRequired(btnfd[i].isRequired());
                    fd[i].setMustComplete(btnfd[i].getMustComplete());

                    // handle ICOM groups first
                    if (btype.compareTo("auto-icom") == 0) {
                        // Need to parse the parameter and determine the type
                        if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-group=") == 0) {
                            // The template parameter must equal the bare prefix exactly. For
                            // example, "jaltatia-cm-group=" with sf1 "3" gives
                            // "jaltatia-cm-group=3".
                            fd[i].setParameter(btnfd[i].getParameter() + sf1);
                        } else if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-dial-code=") == 0) {
                            // Only auto-icom uses sf2. For example, sf2 "12" gives
                            // "jaltatia-cm-dial-code=12".
                            fd[i].setParameter(btnfd[i].getParameter() + sf2);
                        }
                    } else if (btype.compareTo("dial-icom") == 0) {
                        // Only the group parameter takes sf1; every other parameter of the type is
                        // copied unchanged.
                        if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-group=") == 0) {
                            fd[i].setParameter(btnfd[i].getParameter() + sf1);
                        } else {
                            fd[i].setParameter(btnfd[i].getParameter());
                        }
                    } else if (btype.compareTo("audix-rec") == 0) {

                        // Only the extension parameter takes sf1; other parameters are copied
                        // unchanged.
                        if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-extension=") == 0) {
                            fd[i].setParameter(btnfd[i].getParameter() + sf1);
                        } else {
                            fd[i].setParameter(btnfd[i].getParameter());
                        }
                    } else if (btype.compareTo("busy-ind") == 0) {
                        if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-destination=") == 0) {
                            // strip the same characters as for the dialed number
                            sf1 = sf1.replaceAll("[ +-.(),]", "");
                            // This writes the stripped number back into sf1. Stripping is
                            // idempotent, so if the parameter occurs again the result is the same.
                            fd[i].setParameter(btnfd[i].getParameter() + sf1);
                        } else {
                            fd[i].setParameter(btnfd[i].getParameter());
                        }
                    } else if (btype.compareTo("assist") == 0) {
                        // without a skill the skill must be completed later
                        if (btnfd[i].getParameter().
                            compareTo("jaltatia-cm-skill=") == 0) {
                            // The trim check means a skill of "  " counts as missing.
                            if ("".equals(sf1.trim())) {
                                fd[i].setParameter(btnfd[i].getParameter());
                                // A blank or whitespace-only skill keeps the bare
                                // "jaltatia-cm-skill=" prefix and marks the entry as needing a skill.
                                fd[i].setMustComplete(FNUparamtype.skill);
                            } else {
                                fd[i].setParameter(btnfd[i].getParameter() +
                                    sf1);
                            }
                        } else {
                            fd[i].setParameter(btnfd[i].getParameter());
                        }
                    } else {
                        // Nope, just copy it into a new FNUData object
                        fd[i].setParameter(btnfd[i].getParameter());
                    }
                } // for
                // Only set when the template has FNUData. Otherwise bd keeps whatever FNU info it
                // already held.
                bd.setFNUInfo(fd);
            }
            resp = true;
        }
        return resp;
    }

    /**
     * Handles only the element names Button, NonButton, FNUData and FNUconfiguration, in any
     * letter case. An opening Button or NonButton is ignored while another entry is still on the
     * stack.
     */
    public void startElement(String uri, String localName,
                             String qname, Attributes attrs) {
        boolean isDebug = log.isDebugEnabled();
        if (isDebug) {
            log.debug("startElement: qname=" + qname);
        }

        if (qname.equalsIgnoreCase("Button")) {
            if (buttonHolder.empty()) {
                CachedButtonData button = new CachedButtonData();

                if (attrs != null) {
                    int len = attrs.getLength();
                    if (isDebug) {
                        log.debug("startElement: attributes length = " + len);
                    }

                    for (int i = 0; i < len; i++) {
                        if (isDebug) {
                            log.debug("startElement: attr" + i +
                                ", qname=" + attrs.getQName(i) +
                                ", value=" + attrs.getValue(i));
                        }
                        // find the type, App, Media, and FNU attributes
                        String name = attrs.getQName(i);
                        String value = attrs.getValue(i);

                        if (name.equalsIgnoreCase("type")) {
                            currentButton = value;
                            // Only these three types keep their own ButtonType; every other type
                            // is stored as the generic FNU type.
                            if (value.equals("call-appr") ||
                                value.equals("brdg_appr") ||
                                value.equals("aut-msg-wt")) {
                                button.setButtonType(ButtonType.fromString(
                                    value));
                            } else {
                                button.setButtonType(ButtonType.fromString(
                                    "FNU"));
                            }
                        } else if (name.equalsIgnoreCase("FNU")) {
                            // Stored with the prefix, so "123" becomes "jaltatia-cm-fnu=123".
                            button.setFNUType("jaltatia-cm-fnu=" + value);
                        } else if (name.equalsIgnoreCase("App")) {
                            // Any value other than "true", in any letter case, sets false.
                            if (value.equalsIgnoreCase("true")) {
                                button.setApp(true);
                            } else {
                                button.setApp(false);
                            }
                        } else if (name.equalsIgnoreCase("Media")) {
                            if (value.equalsIgnoreCase("true")) {
                                button.setMedia(true);
                            } else {
                                button.setMedia(false);
                            }
                        } else if (name.equalsIgnoreCase("CMVersion")) {
                            button.setCMVersionSpec(value);
                        } // if
                    }
                    // Pushed only when attributes exist. Without attributes nothing is pushed, and
                    // the matching endElement finds the stack empty and only logs it.
                    buttonHolder.push(button);
                } else {
                    log.warn("startElement: no attributes for button");
                }
            }
        } else if (qname.equalsIgnoreCase("NonButton")) {
            if (isDebug) {
                log.debug("startElement:Inside NonButton ");
            }
            // Same attribute handling as Button, except that no ButtonType is set and CMVersion is
            // stored for getFNUList.
            if (buttonHolder.empty()) {
                FNUFeature fnuFeature = new FNUFeature();
                if (attrs != null) {
                    int len = attrs.getLength();
                    if (isDebug) {
                        log.debug("startElement: attributes length = " + len);
                    }

                    for (int i = 0; i < len; i++) {
                        if (isDebug) {
                            log.debug("startElement: attr" + i +
                                ", qname=" + attrs.getQName(i) +
                                ", value=" + attrs.getValue(i));
                        }
                        // find the type, App, Media, CMVersion and FNU attributes
                        String name = attrs.getQName(i);
                        String value = attrs.getValue(i);

                        if (name.equalsIgnoreCase("type")) {
                            currentButton = value;
                        } else if (name.equalsIgnoreCase("FNU")) {
                            fnuFeature.setFNUType("jaltatia-cm-fnu=" + value);
                        } else if (name.equalsIgnoreCase("App")) {
                            if (value.equalsIgnoreCase("true")) {
                                fnuFeature.setApp(true);
                            } else {
                                fnuFeature.setApp(false);
                            }
                        } else if (name.equalsIgnoreCase("Media")) {
                            if (value.equalsIgnoreCase("true")) {
                                fnuFeature.setMedia(true);
                            } else {
                                fnuFeature.setMedia(false);
                            }
                        } else if (name.equalsIgnoreCase("CMVersion")) {
                            fnuFeature.setCMVersion(value);
                        } // if
                    }
                    // The entry waits on the stack until its closing tag, so the FNUData elements
                    // in between attach to it.
                    buttonHolder.push(fnuFeature);
                } else {
                    log.warn("startElement: no attributes for nonButton");
                }
            }
        }
        else if (qname.equalsIgnoreCase("FNUData")) {
            // FNUData is kept only while an entry is open; an FNUData with no open entry is logged
            // and dropped.
            if (buttonHolder.empty()) {
                log.warn("startElement: found FNUData outside a Button");
            } else if (attrs != null) {
                FNUData fnu = new FNUData();
                int len = attrs.getLength();
                if (isDebug) {
                    log.debug("startElement: attributes length = " + len);
                }

                for (int i = 0; i < len; i++) {
                    if (isDebug) {
                        log.debug("attr" + i + ", qname=" + attrs.getQName(i) +
                            ", value=" + attrs.getValue(i));
                    }
                    // find the Param, Required and MC (MustComplete) attributes
                    String name = attrs.getQName(i);
                    String value = attrs.getValue(i);

                    // Param is stored as written in the XML, so mapButton's exact comparisons
                    // depend on it being a bare prefix such as "jaltatia-cm-group=".
                    if (name.equalsIgnoreCase("Param")) {
                        fnu.setParameter(value);
                    } else if (name.equalsIgnoreCase("Required")) {
                        if (value.equalsIgnoreCase("true")) {
                            fnu.setRequired(true);
                        } else {
                            fnu.setRequired(false);
                        }
                    } else if (name.equalsIgnoreCase("MC")) {
                        try {
                            fnu.setMustComplete(FNUparamtype.fromString(
                                value));
                        } catch (IllegalStateException ise) {
                            // an unrecognized MC value is ignored
                        }
                    } // if
                }
                // Children build up here in document order until the parent entry closes.
                if (fnuHolder.add(fnu) == false) {
                    log.warn("startElement: could not add FNUData to list");
                }
            } else {
                log.warn("startElement: no attributes for button");
            }
        } else if (qname.equalsIgnoreCase("FNUconfiguration")) {
            if (isDebug)
                log.debug("startElement: opening FNUconfiguration");
        }
    }

    /**
     * Closing a Button or NonButton pops the open entry, attaches the collected FNUData, and files
     * the entry. The other two known element names need no work here.
     */
    public void endElement(String uri, String localName, String qname) {

        if (qname.equalsIgnoreCase("Button")) {
            try {
                // An empty stack, for example after a Button without attributes, throws
                // EmptyStackException, which is caught below.
                CachedButtonData bd = (CachedButtonData)
                    buttonHolder.pop();
                // convert fnu list to array
                int fnusize = fnuHolder.size();
                // With no children the list is empty, so FNUInfo is left unset on the entry.
                if (fnusize != 0) {
                    FNUData[] fd = new FNUData[fnusize];
                    for (int i = 0; i < fnusize; i++) {
                        fd[i] = (FNUData) fnuHolder.get(i);
                    }
                    bd.setFNUInfo(fd);
                    fnuHolder.clear();
                }
                // Keyed by the type seen on the most recent opening tag, so a repeated type
                // replaces the earlier entry.
                fnuConfig.put(currentButton, bd);
            } catch (EmptyStackException e) {
                log.warn("endElement: no button data on the stack");
            }
        } else if (qname.equalsIgnoreCase("NonButton")) {
            try {
                FNUFeature fnuFeature = (FNUFeature)
                    buttonHolder.pop();
                // convert fnu list to array
                int fnusize = fnuHolder.size();
                if (fnusize != 0) {
                    FNUData[] fd = new FNUData[fnusize];
                    for (int i = 0; i < fnusize; i++) {
                        fd[i] = (FNUData) fnuHolder.get(i);
                    }
                    fnuFeature.setFNUInfo(fd);
                    fnuHolder.clear();
                }
                nonButtonFNUList.add(fnuFeature);
            } catch (EmptyStackException e) {
                log.warn("endElement: no nonButton data on the stack");
            }
        } 
        else if (qname.equalsIgnoreCase("FNUData")) {
            // collected in startElement

        }
        else if (qname.equalsIgnoreCase("FNUconfiguration")) {
            if (log.isDebugEnabled()) {
                log.debug("endElement: done with FNUconfiguration");
            }
        } else {
            // Any element name outside the four known ones is only logged.
            log.warn("endElement: unexpected element " + qname);
        }
    }

    /**
     * @param buttonType the button type to look up
     * @return the Label for the button
     */
    public String getButtonLabel(String buttonType) {
        // Before init builds the map, the lookup throws, is caught and logged, and null is
        // returned.
        String label = null;
        try {
            label = (String) buttonLabels.get(buttonType);
        } catch (Exception e) {
            log.warn("getButtonLabel: exception reading from HashMap: " + e);
        }
        return label;
    }

    /**
     * Reads "type=label" lines from the label file; lines starting
     * with ';' are comments and labels are cut to 20 characters.
     * @param labelFile path of the label file
     */
    private void buildLabelMap(String labelFile) {
        boolean isDebug = log.isDebugEnabled();
        if (isDebug) {
            log.debug("buildLabelMap: read " + labelFile);
        }

        File labelMap = null;
        FileReader fr = null;
        BufferedReader in = null;
        String line;
        int count = 0;

        try {
            // If the file is missing, the FileReader constructor throws, the warning below is
            // logged, and the label map stays empty.
            labelMap = new File(labelFile);
            fr = new FileReader(labelMap);
            in = new BufferedReader(fr);

            while ((line = in.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so an indented ';' line still counts as a comment.
                if (line.startsWith(";")) {
                    // comment
                    continue;
                } else {
                    int index = line.indexOf("=");
                    // index > 0 requires a non-empty type before '='. A line such as "=x" or one
                    // with no '=' adds nothing.
                    if (index > 0) {
                        String buttonType = line.substring(0, index);
                        String label = "";
                        // "type=" with nothing after the '=' stores an empty label. Text around
                        // the '=' is not trimmed, so "hold =x" is keyed as "hold ".
                        if (index + 1 < line.length()) {
                            label = line.substring(index + 1);
                        }
                        // For example, "Abbreviated Dialing List" (24 characters) is stored as
                        // "Abbreviated Dialing " (20 characters).
                        if (label.length() > 20) {
                            label = label.substring(0, 20);
                        }
                        buttonLabels.put(buttonType, label);
                    }
                    // Counts every non-comment line, including blank or malformed ones, so the
                    // logged total can exceed the number of labels stored.
                    count++;
                }
            }
        } catch (Exception e) {
            log.warn("buildLabelMap: error reading file: " + e);
        } finally {
            if (in != null) {
                try {
                    // Closing the BufferedReader also closes the FileReader it wraps.
                    in.close();
                } catch (Exception e) {
                    log.warn("buildLabelMap: trouble closing file: " + e);
                }
            }
        }
        if (isDebug) {
            log.debug("buildLabelMap: read in " + count + " button labels");
        }
    }
    /**
     * Provides a list of FNU Featured supported based on the Aura version
     * @param  cmVersion the target Communication Manager version
     * @return the fnuList refer to the xml file
     */
    public FNUFeature[] getFNUList(String cmVersion) {
       
        // Returns the stored FNUFeature objects themselves, not copies, so callers share them with
        // this instance.
        ArrayList fnuList = new ArrayList();
        FNUFeature[] fnuFeatureList = null;
        boolean isDebug = log.isDebugEnabled();
        if (isDebug)
            log.debug("getFNUList:Entering");
        if (isDebug) {
            log.debug("getFNUList:CM Version = " + cmVersion);
}
        // An unparsable target version returns null rather than an empty array.
        int[] targetCMVersion = PPMUtils.parseCMVersionString(
                cmVersion);

        if (targetCMVersion == null) {
            log.warn("getFNUList: invalid target cmVersion="
                + cmVersion);
            return null;
        }
        for ( int i = 0; i < nonButtonFNUList.size(); i++ ) {
            FNUFeature fnuFeature = (FNUFeature) nonButtonFNUList.get( i );
            String cmVersionXML = fnuFeature.getCMVersion();
           
            int[] buttonCMVersion = PPMUtils.parseCMVersionString(
                cmVersionXML);
            if (buttonCMVersion == null) {
                log.warn("getFNUList: invalid cmVersion in Fnudata " +
                        cmVersionXML);
                // One feature with an unparsable CMVersion makes the whole call return null, not
                // just skip that feature.
                return null;
            }
            if (isDebug) {
                log.debug("targetCMVersion major=" + targetCMVersion[0]);
                log.debug("targetCMVersion minor=" + targetCMVersion[1]);
                log.debug("buttonCMVersion major=" + buttonCMVersion[0]);
                log.debug("buttonCMVersion minor=" + buttonCMVersion[1]);
            }

            // Check to see if the FNU is supported by the target version
            if ( (targetCMVersion[0] == buttonCMVersion[0] &&
                  targetCMVersion[1] >= buttonCMVersion[1]) ||
                 (targetCMVersion[0] > buttonCMVersion[0]) ) {
                     // for Compatible CMVersion
                     // populate the fnuList;

                     if (isDebug) {
                         log.debug("Populate FNU list");
                     }    
                     // A feature is kept when its major version is lower than the target's, or
                     // when the majors match and its minor version is at most the target's. For
                     // target 6.2: a 6.0 feature is kept and a 7.0 feature is not. For target 7.0,
                     // a 6.3 feature is kept.
                     fnuList.add(fnuFeature); 
                }
            } // for
            // When no feature matches, the result is an empty array, not null.
            fnuFeatureList = new FNUFeature[fnuList.size()];
            for ( int i = 0; i < fnuList.size(); i++ ) {
                fnuFeatureList[i] = 
                    (FNUFeature) fnuList.get( i );
               
            } 
        if (isDebug) {
            log.debug("getFNUList:Finish");
        }
    return fnuFeatureList;
    } // getFNUList
}
