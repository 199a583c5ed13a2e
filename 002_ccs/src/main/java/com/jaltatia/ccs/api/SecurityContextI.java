/*
 * Supplies the SDK with a java.security KeyStore through a single getter.
 */
package com.jaltatia.ccs.api;

import java.security.KeyStore;

public interface SecurityContextI {
    KeyStore getKeyStore();
}
