/*
 * Rewrites addresses through a lookup table while NAT mode is on. filterAddress returns the mapped
 * value on an exact key match and otherwise the input unchanged. With NAT mode off, or a null or
 * empty input, the input is always returned. Entries come from setAddressMatch or from a whole
 * Properties map given to setAddressMap.
 */
package com.jaltatia.ccs.ppm.core;

import java.util.Properties;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class NatFilter {

    protected static Log log = LogFactory.getLog(NatFilter.class.getName());

    private Properties addressMap;

    private boolean natMode = false;

    public NatFilter() {
        addressMap = new Properties();
    }

    public void setAddressMap(Properties addr) {
        // The caller's map is stored, not copied, so its later changes affect filtering.
        this.addressMap = addr;
    }

    public Properties getAddressMap() {
        return this.addressMap;
    }

    public void setNatMode(boolean mode) {
        log.debug("NAT MODE SET: " + mode);
        this.natMode = mode;
    }

    public boolean getNatMode() {
        return this.natMode;
    }

    public void setAddressMatch(String from, String to) {
        addressMap.put(from, to);
    }

    public String filterAddress(String originalAddress) {
        if (natMode && originalAddress != null && !"".equals(originalAddress)) {
            if (addressMap.containsKey(originalAddress)) {
                // The cast assumes every stored value is a String.
                String newAddress = (String) addressMap.get(originalAddress);
                log.debug("NatFilter returning value = " + newAddress + " for original address: " + originalAddress);
                return newAddress;
            } else {
                return originalAddress;
            }
        } else {
            log.debug("NatFilter returning unfiltered address(" + originalAddress + ") natmode = " + natMode);
            return originalAddress;
        }
    }

}
