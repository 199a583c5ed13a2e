/*
 * Parses an HTTP Authorization value in the Basic or Digest scheme into instance fields and, for
 * Digest, checks the client's response hash against a known password. processAuthHeader picks the
 * parser by prefix, and the getters read back what it stored. For Digest, call setDpwd before
 * validateHash; isCompleteDigest reports whether the required fields were found. Fields are never
 * cleared, so a reused instance keeps any earlier value that a later header does not overwrite.
 */
package com.jaltatia.ccs.ppm.core;

import java.security.MessageDigest;

import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.encoding.Base64;
import org.apache.commons.logging.Log;

public class PPMAuthentication {

	protected Log log = LogFactory.getLog( PPMAuthentication.class.getName() );

	private String rawHeader;

	private String digestUser;
	private String digestRealm;
	private String digestNonce;
	private String digestUri;
	private String digestResp;
	private String digestCnonce;
	private String digestQop;
	private String digestNc;
	/**
	 * Plain password used as the Digest secret in validateHash; only setDpwd assigns it.
	 */
	private String dpwd;
	private String basicUser;
	private String userPassword;
	private String type;

	public PPMAuthentication() {
	}

	public void setAuthHeader(String auth) {
		rawHeader = auth;
	}

	public String getAuthHeader() {
		return rawHeader;
	}

	public void setDpwd(String pwd) {
		dpwd = pwd;
	}

	public String toString () {
		
		String ret = null;

		ret = "DigestHeader: user= " + digestUser;
		ret += ", realm= " + digestRealm;
		ret += ", nonce= " + digestNonce;
		ret += ", uri= " + digestUri;
		ret += ", resp= " + digestResp;
		ret += ", cnonce= " + digestCnonce;
		ret += ", qop= " + digestQop;
		ret += ", nc= " + digestNc;
		return ret;
	}

	public String getNonce() {
		return digestNonce;
	}

	public String getPassword() {
		return userPassword;
	}

	/**
	 * A parsed Digest user takes precedence over a Basic user; with neither, the result is
	 * "anonymous".
	 */
	public String getUser() {

		String ret;
		
		if(digestUser != null) {
			return digestUser;
		}

		if( basicUser != null ) {
			return basicUser;
		}

		ret = "anonymous";
		return ret;
	}

	public String getRealm() {

		return digestRealm;
	}

	public  boolean processAuthHeader(String tmp) {

		if (tmp == null) {

			log.debug("PPMAuthenticate: Authorization header is null");

			return false;
		}
		
		// Prefixes are case-sensitive and need the trailing space; any other scheme returns false
		// and leaves type as it was.
		if(tmp.startsWith("Digest ")) {

			log.debug("PPMAuthenticate: processing digest header");

			type = "Digest";

			return processDigest(tmp);

		} else if(tmp.startsWith("Basic ")) {

			log.debug("PPMAuthenticate: processing basic header");			
			type = "Basic";
			return processBasic(tmp);
		} 

		return false;
	}

	public  boolean processBasic(String tmp) {
		if (tmp == null) {
			return false;
		}
		// Decodes the Base64 after "Basic " with the platform default charset; the split below
		// uses the first colon, so "alice:a:b" gives user "alice" and password "a:b".
		String cred = new String(Base64.decode(tmp.substring("Basic ".length())));
		int pwsep = cred.indexOf(':');
		String user = null;
		String pwd = null;
		if ( pwsep == -1 )
		{
			if (log.isInfoEnabled()) log.info("invoke: no password in Basic auth credentials");
		} 
		else
		{
			try 
			{
				user = cred.substring(0, pwsep);
				pwd  = cred.substring(pwsep + 1);
			}
			catch (Exception e) 
			{
				if (log.isInfoEnabled()) log.info("invoke: can't parse Basic auth info - challenge");
				return false;
			}
		}
		// A blank user is rejected, but an empty password such as "bob:" is accepted as "".
		if (user == null || user.trim().equals(""))
		{
			if (log.isInfoEnabled()) log.info("invoke: no credentials in Basic auth header");
			return false;
		}
		basicUser = user;
		userPassword = pwd;
		return true; 
	}

	public boolean processDigest(String tmp) {

		if(tmp == null) {
			return false;
		}

		try {

			// Splits on every comma, so a quoted value containing a comma is cut across two
			// tokens.
			String[] tokens = tmp.substring("Digest".length()).split(",");

			for(int i=0; i<tokens.length; i++) {

				tokens[i] = tokens[i].trim();

				String param = null;
				int start = tokens[i].indexOf("\"");
				// A quote after index 0 marks name="value"; for realm="ppm", start becomes 7, end
				// is 10 and param is "ppm". Without a closing quote the last character is dropped.
				if(start > 0) {
					
					start++;
					int end = tokens[i].indexOf("\"",start);
					if(end < 0) {
						end = tokens[i].length() - 1;
					}
					param = tokens[i].substring(start, end);
			        
				} else if (tokens[i].startsWith("qop")) {

					// qop may be sent unquoted, so its value is everything after '='.
					start = tokens[i].indexOf("=");
					if(start > 0) {
						param = tokens[i].substring(start + 1);
					}
				} else if (tokens[i].startsWith("nc")) {
					
					// nc is sent unquoted, so its value is everything after '='; other unquoted
					// tokens, except qop, leave param null.
					start = tokens[i].indexOf("=");
					if(start > 0) {
						digestNc = tokens[i].substring(start + 1);
						
						if (log.isDebugEnabled()) {
							log.debug("PPMAuthenticate: digestNc = " + digestNc);
						}
					}
				}
				
				// Names match by prefix and unmatched tokens are ignored; nc is handled only
				// above, so a quoted nc never sets digestNc.
				if(tokens[i].startsWith("username")) {

					digestUser = param;

					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestUser = " + digestUser);
					}

				} else if(tokens[i].startsWith("realm")) {

					digestRealm = param;

					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestRealm = " + digestRealm);
					}
				} else if(tokens[i].startsWith("nonce")) {

					digestNonce = param;

					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestNonce = " + digestNonce);
					}
				} else if(tokens[i].startsWith("uri")) {

					digestUri = param;

					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestUri = " + digestUri);
					}
				} else if(tokens[i].startsWith("response")) {

					digestResp = param;

					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestResp = " + digestResp);
					}
				}
				else if(tokens[i].startsWith("cnonce")) {
					
					digestCnonce = param;
					
					if (log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestCnonce = " + digestCnonce);
					}
				} 
				else if(tokens[i].startsWith("qop")) {
					
					digestQop = param;
					
					if(log.isDebugEnabled()) {
						log.debug("PPMAuthenticate: digestQop = " + digestQop);
					}
				}
			}
		} catch(Exception e) {
			//Something wrong in the string.
			return false;
		}

		// True does not mean the required fields are present; isCompleteDigest checks that.
		return true;
	}

	public boolean isCompleteDigest() {
		
		if(digestUser != null && digestNonce != null && digestResp != null &&
				digestRealm != null && digestUri != null && digestQop != null) {
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the Digest response from lowercase hex MD5 values: HA1 = MD5(user:realm:dpwd), HA2
	 * = MD5(POST:uri) with the method fixed to POST, then MD5(HA1:nonce:nc:cnonce:qop:HA2), and
	 * compares it with the client's response.
	 */
	public boolean validateHash() {

		String method = "POST";
		
		try {

			MessageDigest md = MessageDigest.getInstance("MD5");

			byte[] a1 = new byte[16];

			byte sep = ':';	

			md.reset();
			md.update(digestUser.getBytes());
			md.update(sep);
			md.update(digestRealm.getBytes());
			md.update(sep);
			md.update(dpwd.getBytes());

			a1 = md.digest();

			byte[] ha1 = new byte[32];
			binToChar(a1, ha1);

			byte[] a2 = new byte[16];
			md.reset();
			md.update(method.getBytes());
			md.update(sep);
			md.update(digestUri.getBytes());
			a2 = md.digest();
			byte[] ha2 = new byte[32];
			binToChar(a2, ha2);

			byte[] digest = new byte[16];

			md.reset();
			md.update(ha1);	
			md.update(sep);
			md.update(digestNonce.getBytes());
			md.update(sep);
			// A null nc or cnonce adds nothing, but its separators stay, giving nonce:::qop.
			if(digestNc != null) {
				md.update(digestNc.getBytes());
			}
			md.update(sep);
			if(digestCnonce != null) {
				md.update(digestCnonce.getBytes());
			}
			md.update(sep);
			md.update(digestQop.getBytes());
			md.update(sep);
			md.update(ha2);
			digest = md.digest();
			byte[] digestChar = new byte[32];
			binToChar(digest, digestChar);

			// Comparing the hex text as bytes is case-sensitive, so an uppercase hex response
			// fails.
			if(!MessageDigest.isEqual(digestChar, digestResp.getBytes())) {
				return false;
			}

			return true;
		} catch(Exception e) {

			// Also reached when any field used above, or dpwd, is null, since the
			// NullPointerException is caught here.
			log.warn("PPM Authenticate: caught exception: " + e);

			return false;
		}
	}

	/**
	 * Writes two lowercase hex characters per byte for exactly 16 input bytes, so from needs at
	 * least 16 and to at least 32.
	 */
	private void binToChar(byte[] from, byte[] to) {

		for(int i = 0; i < 16; i++) {
			// The mask undoes sign extension: byte 0xA3 is -93, -93 >> 4 is -6, and -6 & 0xf is
			// 10, written as 'a'.
			int temp = ((int)from[i] >> 4) & 0xf;

			if(temp <= 9) {
				temp +=  '0';
			} else {
				temp += 'a' - 10;
			}
			to[i*2] = (byte) temp;
			
			temp = ((int)from[i]) & 0xf;
			if(temp <= 9) {
				temp +=  '0';
			} else {
				temp += 'a' - 10;
			}

			to[i*2 + 1] = (byte) temp;
		}
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
