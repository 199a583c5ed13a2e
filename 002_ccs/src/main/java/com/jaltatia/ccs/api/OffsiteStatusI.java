/*
 * Read-only offsite status: an offsite state value paired with a phone string.
 */
package com.jaltatia.ccs.api;

import com.jaltatia.ccs.api.enums.OffsiteState;

public interface OffsiteStatusI {
    OffsiteState getState();

    String getPhone();
}
