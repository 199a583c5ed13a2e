package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.SecurityContextI;
import com.jaltatia.ccs.api.exceptions.InvalidArgumentException;
import com.jaltatia.ccs.api.exceptions.SecurityException;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * The class representing security attributes. 
 * These attributes are used to create a session with the CCS remote-server.
 */
public class SecurityContext implements SecurityContextI{
	static Logger log = Logger.getLogger(SecurityContext.class);

	private KeyStore keyStore;
	
	@Override
	public KeyStore getKeyStore() {
		return keyStore;
	}
	
    /**
     * @param keyStore the keyStore used for create the security context
     * @return the security context
     * @throws InvalidArgumentException if the keystore is null
     * @throws SecurityException if the keystore is not initialized or holds no certificate
     */
    public static SecurityContext create(KeyStore keyStore) throws InvalidArgumentException, SecurityException{
    	if(keyStore == null)
    		throw new InvalidArgumentException("mandatory keystore argument is null");
    	
    	SecurityContext context = new SecurityContext();
    	context.keyStore = keyStore;

    	// The boolean result is ignored; an invalid keystore throws here, so create never returns
    	// a context for it.
    	context.isValid();
    	
    	return context;
    }

	// This makes sure the keystore is initialized and holds at least one certificate.
 	// If the keystore is not valid, this will throw a Security exception
	boolean isValid() throws SecurityException {
        try {
        	boolean isValid = false;
            // KeyStore.aliases throws KeyStoreException when the keystore has not been loaded,
            // which is reported below as "not initialized".
            Enumeration<String> certAliases = keyStore.aliases();
            // The loop does not stop at the first hit, so every alias that has a certificate gets
            // logged.
            while (certAliases.hasMoreElements()) {
                String certAlias = certAliases.nextElement();
                Certificate cert = keyStore.getCertificate(certAlias);
                // getCertificate returns null for aliases with no certificate, and such entries do
                // not count.
                if(cert != null){
                	log.info("isValid", certAlias, " certificate found, ", cert.getType());
                	isValid = true;
                }
            }
            
            if(!isValid) {
            	log.error("isValid", "ca certificate could not be found in the keystore");
            	throw new SecurityException("ca certificate was not found in the keystore");
            }
            
            // Reaching this line means at least one certificate was found, so this is always true.
            return isValid;
            
        } catch (KeyStoreException e) {
            log.error("isValid", e);
            throw new SecurityException("keystore has not been initialized", e);
        }
	}
}
