package com.jaltatia.ccs.ppm.core;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMRetryTimer {

  /** Log object for this class. */
  protected Log log = LogFactory.getLog(PPMRetryTimer.class.getName());
  private static int intervals=10;
  private static int startValue=15;
  private static int incrementValue=10;
  /**
   * Zero means no value handed out yet. All fields are static, so every caller shares one
   * sequence.
   */
  private static int currentValue=0;
  private static int currentPosition=0;
  private static PPMRetryTimer instance = new PPMRetryTimer();

  private PPMRetryTimer() {
  }

/**
 *  Sets the PPM retry timer values. Once the number of intervals has been
 *  consumed, the next call resets the timer to the start value.
 *
 * @param   start       The current timer value should be set to this value once
 *                      the number of intervals have been consumed. Also used as
 *                      the first value returned by the timer.
 * @param   increment   Interval value that this timer will increment by until
 *                      the number of intervals have been consumed.
 * @param   inter       Number of times the timer value will be incremented. Once it
 *                      reaches this number, the current value is reset to
 *                      start on the next call.
 */
  public void initialize(int start, int increment, int inter) {
    intervals = inter;
    startValue = start;
    incrementValue = increment;
    currentValue = 0;
    currentPosition = 0;
  }

/**
 *  Returns the current timer value.
 *
 *  Algorithm:
 *  current_value will be computed like 'start + (number_of_intervals_consumed
 *  * increment)'
 *  Where the number_of_intervals_consumed cannot exceed the max value set
 *  during the initialize() call. Once that max intervals are consumed, we'll
 *  reset the timer to 'start'
 * 
 * @return  number of seconds to redirect for.
 */
  public synchronized int getTimerValue() {

    // Because zero marks the first call, a start of 0 makes every call return 0.
    if(currentValue == 0) {
      currentValue = startValue;
    }
    else if(currentPosition == intervals) {
      currentPosition = 0;
      currentValue = startValue;
    }
    else {
      currentValue = currentValue + incrementValue;
      currentPosition++;
    }
    log.warn("PPM Retry Timer: Redirecting for " + currentValue + " seconds" );
    return(currentValue);
   }

   public static PPMRetryTimer getInstance() {
    return instance;
   }
}
