/*
 * Wraps a Log4j logger and builds each message as the method name, then "() ", then the arguments
 * joined with no separator. trace, debug, info and warn build the message only when their level is
 * enabled. The error overloads always build and pass the message, with or without a throwable.
 */
package com.jaltatia.ccs.core;

import org.apache.logging.log4j.LogManager;

public class Logger {

    Class<?> clazz;
    org.apache.logging.log4j.Logger log;

    private Logger(Class<?> clazz) {
        this.clazz = clazz;
        this.log = LogManager.getLogger(clazz);
    }

    /**
     * Every call creates a new wrapper, so callers keep the instance in a static field.
     */
    public static Logger getLogger( Class<?> clazz ) {
        return new Logger(clazz);
    }

    private String buildMessage(String methodName, Object... args) {
        // For example, info("reschedule", media) produces "reschedule() " followed by
        // media.toString().
        StringBuilder builder = new StringBuilder(methodName + "() ");
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    public void trace(String methodName, Object... args) {
		if ( log.isTraceEnabled() ) {
			log.trace(buildMessage(methodName, args));
		}
    }

    public void info(String methodName, Object... args) {
		if ( log.isInfoEnabled() ) {
			log.info(buildMessage(methodName, args));
		}
    }

    public void debug(String methodName, Object... args) {
		if ( log.isDebugEnabled() ) {
			log.debug(buildMessage(methodName, args));
		}
    }

    public void warn(String methodName, Object... args) {
		if ( log.isWarnEnabled() ) {
			log.warn(buildMessage(methodName, args));
		}
    }

    public void error(String methodName, Throwable t, String msg) {
        log.error(methodName + "() " + msg, t);
    }

    public void error(String methodName, Throwable t) {
        log.error(methodName + "() ", t);
    }

    public void error(String methodName, Object... args) {
        log.error(buildMessage(methodName, args));
    }

}
