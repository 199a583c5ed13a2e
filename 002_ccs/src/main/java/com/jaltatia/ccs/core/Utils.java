/*
 * Static string helpers shared across the package. They test for null or empty text, map empty to
 * null, and extract the user part of a URI, where parse failures are logged and yield an empty
 * string.
 */
package com.jaltatia.ccs.core;

import java.net.URI;

public class Utils {

	private static Logger log = Logger.getLogger(Utils.class);

	public static boolean isNullOrEmpty(String src) {
		return src == null || src.isEmpty();
	}

	public static boolean isNotNullAndNotEmpty(String src) {
		return src != null && !src.isEmpty();
	}
	
	public static String makeNullIfEmpty(String src) {
		if (src == null) {
			return src;
		} else if (src.isEmpty()) {
			return null;
		}
		
		return src;
	}
	
	public static String getUserFromUri(String uri) {
		String username = "";
		try {
			if (!isNullOrEmpty(uri)) {		
				if (!uri.contains(":") && !uri.contains("@")) {
					username = uri;						
				}
				else {
					URI.create(uri);
					// Takes the text between the first ':' and the first '@', so "sip:agent@host"
					// gives "agent". A ':' with no '@' makes substring throw, and the result stays
					// "".
					username = uri.substring(uri.indexOf(':') + 1, uri.indexOf('@'));
				}
			}
		} catch (Exception e) {
			log.error("", "invalid URI:" + uri + ", could not be parsed ", e);
		}
		
		return username;
	}
}
