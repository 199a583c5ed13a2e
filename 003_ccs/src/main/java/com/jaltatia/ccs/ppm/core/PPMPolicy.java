/*
 * Holds one process-wide policy that decides whether a caller may act on a handle. init sets a
 * flag that, when true, makes authorize allow every request. Otherwise authorize allows only a
 * caller whose username from the current Axis message context matches the user taken from the
 * handle, or matches the ccs EdgeUsername system parameter.
 */
package com.jaltatia.ccs.ppm.core;

import java.sql.SQLException;

import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMPolicy {

	// Logging
	protected Log log = LogFactory
			.getLog(PPMPolicy.class.getName());

	// Data
	private boolean skipAuthCheck = false;

	// Singleton
	private static PPMPolicy instance = new PPMPolicy();

	private PPMPolicy() {
	}

	public static PPMPolicy getInstance() {
		return instance;
	}

	public boolean getAuthPolicy() {
		return skipAuthCheck;
	}

	/*==============================================================================
	 * NAME
	 *  Init
	 *
	 * FUNCTION
	 *  Set whether policy checks are skipped.
	 *============================================================================
	 */
	public void init(boolean bypass) {
		if (log.isInfoEnabled())
			log.info("init: enter");

		this.skipAuthCheck = bypass;
		if (skipAuthCheck)
			log.warn("init: system configured to skip policy checks");

		if (log.isInfoEnabled())
			log.info("init: exit");
		return;
	}

	/*==============================================================================
	 * NAME
	 *  Authorize
	 *
	 * FUNCTION
	 *  Allow the request if the caller is the owner of the handle or the
	 *  configured admin login.
	 *============================================================================
	 */
	public boolean authorize(String handle) {
		if (log.isDebugEnabled())
			log.debug("authorize: enter for handle = " + handle);

		// Skip the checks when configured to
		if (skipAuthCheck) {
			if (log.isDebugEnabled())
				log.debug("authorize: skipping policy checks for " + handle);
			return true;
		}

		boolean resp = false;

		MessageContext msgContext = MessageContext.getCurrentContext();

		// Without a handle or a current request context, the request is refused.
		if (handle != null && msgContext != null) {
			String user = PPMUtils.getHandleFromURI(handle);

			if (user != null) {
				// For example, a handle resolving to user u is allowed when the request username
				// is u; otherwise the admin check below decides.
				if (user.equals(msgContext.getUsername())) {
					resp = true;
				} else {
					String adminLogin = null;
					// The two-argument lookup used here logs database faults instead of rethrowing
					// them, and any exception caught below leaves adminLogin null, so an
					// unreachable database means the request is refused.
					PPMGeneral db = new PPMGeneral();
					try {
						adminLogin = db.getSystemParameter("ccs",
								"EdgeUsername");
					} catch (ClassNotFoundException e) {
						PPMUtils.logDbError("Database is not accessible (PPMPolicy:authorize). ", e, "logDBError");
					} catch (SQLException e) {
						log.warn("authorize: error getting sys param: " + e);
					}
					if (adminLogin == null) {
						resp = false;
					} else {
						if (adminLogin.equals(msgContext.getUsername())) {
							resp = true;
						} else {
							resp = false;
						}
					}
				}
			}
		}

		if (log.isDebugEnabled())
			log.debug("authorize: done for handle = " + handle);

		return resp;
	}
    
}
