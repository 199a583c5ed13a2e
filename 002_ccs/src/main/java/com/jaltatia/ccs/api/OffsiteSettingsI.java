/*
 * Read-only offsite settings: whether the mode is enabled, the phones listed, and whether another
 * phone may be used.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.OffsiteMode;

import java.util.List;

public interface OffsiteSettingsI {
    OffsiteMode getMode();

    List<String> getPhones();

    boolean isAlternatePhoneAllowed();
}
