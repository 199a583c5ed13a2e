/*
 * This Axis handler runs at the start of each request and builds a PPMRequest that holds a unique
 * id taken from PPMTrafficManager. It records the remote address, the operation name, the result
 * of parsing the Authorization header and the transport scheme. The finished object is stored in
 * the message context under "PPM_REQUEST" so that later handlers can read it.
 */
package com.jaltatia.ccs.ppm.core;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.components.logger.LogFactory;
import org.apache.axis.handlers.BasicHandler;
import org.apache.commons.logging.Log;

public class PPMStartTransaction extends BasicHandler {
	
	protected static Log log = LogFactory.getLog(PPMStartTransaction.class
			.getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.axis.Handler#invoke(org.apache.axis.MessageContext)
	 */
	public void invoke(MessageContext msgContext) throws AxisFault {
		// Generate and attach the PPM Request object to the context
		if (log.isDebugEnabled()) {
			log.debug("Starting transaction for thread: "
					+ Thread.currentThread().getName());
		}

		PPMRequest pRequest = new PPMRequest(
				PPMTrafficManager.getIdValue());

		// Get remote address of the request
		String remoteAddr = msgContext
				.getStrProp("remoteaddr");
		pRequest.setRemoteAddress(remoteAddr);

		String operation = null;
		try {
			// If the context has no operation, the lookup throws, the exception is ignored and the
			// operation stays null.
			operation = msgContext.getOperation().getName();
		} catch (Exception e) {
			// the operation name is optional
		}

		pRequest.setOperation(operation);

		String tmp = (String) msgContext
				.getProperty("Authorization");

		if (tmp != null) {
			tmp = tmp.trim();
		}

		if (log.isDebugEnabled()) {
			if (tmp == null) {
				log.debug("invoke: Authorization header is null");
			} else {
				log.debug("invoke: Authorization header is present");
			}
		}

		PPMAuthentication ppmAuth = new PPMAuthentication();
		ppmAuth.setAuthHeader(tmp);

		// A failure to parse the header is only logged. The request goes on with whatever user the
		// authentication object reports.
		if (!ppmAuth.processAuthHeader(tmp)) {
			log
					.debug("invoke: problem processing authorization header or authorization header is null");
		}

		pRequest.setAuthHandle(ppmAuth.getUser());
		pRequest.setAuthentication(ppmAuth);

		String url = msgContext
				.getStrProp(org.apache.axis.MessageContext.TRANS_URL);
		if (url == null) {
			log.warn("invoke: no URL found in message context");
		}
		
		String tokens[] = null;
		try {
			// A null URL makes split throw here. The exception is caught and logged, tokens stays
			// null, and the transport falls back to http.
			tokens = url.split("\\:");
		} catch (Exception e) {
			log.warn("invoke: while splitting URL, " + e);
		}

		if (tokens != null && tokens.length > 0 && tokens[0].equalsIgnoreCase("https"))
			pRequest.setTransportType("https");
		else
			pRequest.setTransportType("http");

		msgContext.setProperty("PPM_REQUEST", pRequest);
	}
}
