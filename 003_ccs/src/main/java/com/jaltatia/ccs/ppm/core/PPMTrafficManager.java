/*
 * A single shared instance admits at most requestThreshold requests at once. Each validateTraffic
 * call that returns true must be matched by a finishTraffic call, and both use the same lock. A
 * bypass setting admits every request without counting it. When the database reports an upgrade in
 * progress at startup, an out-of-service flag rejects all requests, and a timer polls the database
 * every 15 seconds until the flag can be cleared. The class also hands out transaction ids and
 * holds a retry timer for other code.
 */
package com.jaltatia.ccs.ppm.core;

import com.jaltatia.ccs.ppm.PPMOperationFault;
import com.jaltatia.ccs.ppm.dao.DAOFactory;
import com.jaltatia.ccs.ppm.dao.LocalParameters;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * Limits the number of simultaneous requests and keeps PPM out of service
 * while a database upgrade is in progress.
 * 
 */
public class PPMTrafficManager {
	
	protected Log log;

	/** Timer used for the upgrade status check */
	private static Timer timer = null;
	private static boolean bypassTraffic = false;
	/**
	 * This count of admitted, unfinished requests is read and changed only while the requestMutex
	 * lock is held.
	 */
	private static int currentRequests = 0;
	private static int requestThreshold = 10;
	private static String requestMutex = "mutex";
	private static PPMTrafficManager instance = new PPMTrafficManager();
	/**
	 * The transaction id counter starts at the clock time in milliseconds when the class loads,
	 * then grows by one per id issued.
	 */
	private static long currentId = System.currentTimeMillis();
	private static PPMRetryTimer retryTimer;
	/**
	 * This flag is written by the initialize method and by the timer thread, and validateTraffic
	 * reads it under the lock.
	 */
	static boolean outOfService = false;

	/**
	 * Default constructor.
	 */
	private PPMTrafficManager() {
		log = LogFactory.getLog(PPMTrafficManager.class.getName());
	}

	public static PPMTrafficManager getInstance() {
		return instance;
	}

	/**
	 * initialize
	 * 
	 **/
	public void initialize(int threshold, boolean bypass) {
		// A threshold of zero or less keeps the current limit, which is 10 unless an earlier call
		// changed it.
		if (threshold > 0) {
			PPMTrafficManager.requestThreshold = threshold;
		}

		PPMTrafficManager.bypassTraffic = bypass;

		if (log.isInfoEnabled()) {
			log
					.info("Traffic Manager: allowing "
							+ PPMTrafficManager.requestThreshold
							+ " simultaenous requests");
		}

		if (log.isInfoEnabled() && PPMTrafficManager.bypassTraffic) {
			log
					.info("Warning! Traffic enforcement is set to bypass (this should be a developer configuration.");
		}

		/*
		 * Verify that an upgrade in not in progress; if showing an upgrade is in progress
		 * then we should start PPM in an out of service state.
		 */
		if (PPMUtils.getUpgradeEnforcePolicy()) {
			// The database flag is checked only when upgrade enforcement is on. A value of "true"
			// takes the service out of service and starts polling. Any other value, a missing
			// value or a lookup fault leaves the service in normal operation.
			DAOFactory factory = DAOFactory.newInstance();
			LocalParameters dao = null;
			String param = null;
			try {
				dao = (LocalParameters) factory.create("LocalParametersDAO");
				param = dao.findByApplicationAndScopeAndName("system",
						"database", "upgrade_in_progress");
				if (param != null) {
					if (param.equals("true")) {
						log
								.info("PPM detected that an upgrade is in progress, going out of service until upgrade finishes");
						PPMTrafficManager.outOfService = true;
						timer = new Timer();
						TimerTask upgradeCheck = new TimerTask() {
							public void run() {
								if (log.isInfoEnabled()) {
									log.info("Checking upgrade status");
								}
								DAOFactory factory = DAOFactory.newInstance();
								LocalParameters dao = null;
								String param = null;
								try {
									dao = (LocalParameters) factory
											.create("LocalParametersDAO");
									param = dao.findByApplicationAndScopeAndName(
											"system", "database",
											"upgrade_in_progress");
									// A value of "false" brings the service back and stops the
									// timer. A missing value or a lookup fault does the same. Any
									// other value keeps the service out and polling continues.
									if (param != null) {
										if (param.equals("false")) {
											log
													.info("PPM detected upgrade is finished, going back into service.");
											PPMTrafficManager.outOfService = false;
											timer.cancel();
										} else {
											log
													.info("PPM detects upgrade still in progress, remaining out of service");
										}
									} else {
										log
												.warn("Problem in local_parameters for upgrade_in_progress, going back into service");
										PPMTrafficManager.outOfService = false;
										timer.cancel();
									}
								} catch (PPMOperationFault pof) {
									log
											.warn("Problem with the timer to check upgrade status, going back into service");
									PPMTrafficManager.outOfService = false;
									timer.cancel();
								} finally {
									dao = null;
									param = null;
								}
								if (log.isInfoEnabled()) {
									log.info("Finished checking upgrade status");
								}
							}
						};

						// schedule the timer task every 15 seconds
						log.debug("Scheduling timer for upgrade check");
						// The first check runs 15000 ms after scheduling, and later checks repeat
						// every 15000 ms.
						timer.scheduleAtFixedRate(upgradeCheck, 15000, 15000);
					} else {
						// upgrade is not in progress, ppm is ready to process
						// requests
						log
								.debug("No upgrade in progress, starting with normal operation");
					}
				} else {
					log
							.warn("Possible data corruption in local_parameters table for upgrade_in_progress");
				}
			} catch (PPMOperationFault pof) {
				log
						.warn("Problem accessing local_parameters table!");
			} finally {
				dao = null;
				param = null;
			}
		}
		log.debug("PPMTraffic Manager finished initializing");
		return;
	}

	public static void setTimer(PPMRetryTimer t) {
		retryTimer = t;
	}

	public static PPMRetryTimer getTimer() {
		return retryTimer;
	}

	/** Unique Id for transactions */
	public static synchronized long getIdValue() {
		// The method is synchronized on the class, so concurrent callers never receive the same
		// id.
		return currentId++;
	}

	public boolean validateTraffic() {
		synchronized (requestMutex) {
			if (log.isDebugEnabled()) {
				log
						.debug("PPMTrafficManager: validating for thread: "
								+ Thread.currentThread().getName());
			}
			// The out-of-service check comes before the bypass check, so bypass does not admit
			// requests during an upgrade. Neither rejected nor bypassed requests add to the count.
			if (outOfService) {
				return false;
			}
			if (bypassTraffic) {
				return true;
			}
			// With a threshold of 10, requests are admitted while the count is 0 through 9. The
			// eleventh concurrent request is rejected until finishTraffic lowers the count.
			if (canAcceptRequest()) {
				incrementRequests();
				return true;
			} else {
				if (log.isInfoEnabled()) {
					log.info("Traffic Manager Rejecting Request");
				}
				return false;
			}
		}
	}

	/**
	 * Finish traffic
	 * 
	 */
	public void finishTraffic() {
		synchronized (requestMutex) {
			decrementRequests();
		}
	}

	/**
	 * canAcceptRequest
	 * 
	 * @return boolean
	 */
	private boolean canAcceptRequest() {
		// This check is called only from validateTraffic, inside the lock, so the count cannot
		// change between the check and the increment that follows it.
		if (currentRequests < requestThreshold) {
			if (log.isDebugEnabled()) {
				log.debug("Traffic Manager: Can accept request ("
						+ currentRequests + "/" + requestThreshold + ")");
			}
			return true;
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Traffic Manager: Can NOT accept request ("
						+ currentRequests + "/" + requestThreshold + ")");
			}
			return false;
		}
	}

	/**
	 * incrementRequests
	 */
	private void incrementRequests() {

		if (log.isDebugEnabled()) {
			log.debug("incrementRequests: currentRequests = "
					+ currentRequests);
		}

		currentRequests++;

	}

	/**
	 * decrementRequests
	 */
	private void decrementRequests() {
		if (log.isDebugEnabled()) {
			log.debug("decrementRequests: currentRequests = "
					+ currentRequests);
		}
		currentRequests--;
		// The count is clamped at zero. A finishTraffic call with a count of 0, such as one for a
		// bypassed request, leaves it at 0.
		if (currentRequests < 0) {
			currentRequests = 0;
			}

	}
	
}
