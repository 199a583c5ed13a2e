/*
 * Holds button settings in one ButtonData, forwarding each getter and setter to it, and pairs them
 * with a CM version spec. Setting the spec parses it once into major and minor numbers, and
 * cmVersionCompatibleWith compares those cached numbers against a freshly parsed actual version.
 * Until a spec is set, both numbers stay 0, so the check accepts any actual version whose parsed
 * numbers are not negative.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.ButtonData;
import com.jaltatia.ccs.ppm.ButtonType;
import com.jaltatia.ccs.ppm.FNUData;

/**
 * CachedButtonData wraps a ButtonData object and provides
 * a check of whether the CM version it was cached for
 * is compatible with an actual CM version.
 *
 *
 */
public class CachedButtonData {
    
    /**
     * The wrapped instance that every accessor delegates to; getButtonData hands out this same
     * object, so changes made through either path are seen by both.
     */
    private ButtonData button = new ButtonData();
    private String cmVersionSpec = null;
    private int majorCMVersionSpec = 0;
    private int minorCMVersionSpec = 0;
    
    
    public short getLocation() { return button.getLocation();}
    public void setLocation(short value) { button.setLocation(value); }
    
    public ButtonType getButtonType() { return button.getButtonType();}
    public void setButtonType(ButtonType value) { button.setButtonType(value); }

    public String getLabel() { return button.getLabel();}
    public void setLabel(String value) { button.setLabel(value); }
    
    public short getLineID() { return button.getLineID();}
    public void setLineID(short value) { button.setLineID(value); }

    public String getAddress() { return button.getAddress();}
    public void setAddress(String value) { button.setAddress(value); }

    public String getFNUType() { return button.getFNUType();}
    public void setFNUType(String value) { button.setFNUType(value); }

    public boolean isApp() { return button.isApp();}
    public void setApp(boolean value) { button.setApp(value); }

    public boolean isMedia() { return button.isMedia();}
    public void setMedia(boolean value) { button.setMedia(value); }

    public FNUData[] getFNUInfo() { return button.getFNUInfo();}
    public void setFNUInfo(FNUData[] value) { button.setFNUInfo(value); }
    
    
    public ButtonData getButtonData() { return button; }

    public String getCMVersionSpec() {
        return cmVersionSpec;
    }
    
    public void setCMVersionSpec(String value) {
        this.cmVersionSpec = value;
        // An unparseable spec (null result) resets both parts to 0 instead of keeping the previous
        // ones; otherwise only the first two parsed numbers are kept.
        int [] numVersion = PPMUtils.parseCMVersionString(value);
        if (numVersion == null) {
            majorCMVersionSpec = 0;
            minorCMVersionSpec = 0;
        } else {
            majorCMVersionSpec = numVersion[0];
            minorCMVersionSpec = numVersion[1];
        }
    }
    
    /**
     * compares cms version spec with actual returning true if
     * the actual version is compatible (>=) with the spec
     */
   public boolean cmVersionCompatibleWith(String actualCMVersion) {
       
      // An actual version that cannot be parsed is never compatible.
      int [] actualVersion = PPMUtils.parseCMVersionString(actualCMVersion);
      if (actualVersion == null) return false;
      
      // Example: spec 4.1 accepts 4.1, 4.3 and 5.0 but rejects 4.0 and 3.9, because a minor number
      // only matters when the majors are equal.
      if ((actualVersion[0] == majorCMVersionSpec &&
             actualVersion[1] >= minorCMVersionSpec) ||
          (actualVersion[0] > majorCMVersionSpec)) return true;
      
      return false;
   }
}
