package com.jaltatia.ccs.ppm.ses;

/**
 * Stores the inactivity timer for a SMS.
 *
 * This timer is stored as a value in seconds (e.g. 86400, 1 day in hours * 60 minutes * 60 seconds)
 *
 *
 */
public class PPMCMTimerItem {
  /**
   * This is in seconds, not hours: PPMCMTimer stores hours * 3600, for example 24 becomes 86400.
   */
  private int inactivityTimer;

  /**
   * Constructor
   *
   * @param timer
   */
  public PPMCMTimerItem(int timer) {
    inactivityTimer = timer;
  }

  /**
   * Getter for the inactivity timer.
   *
   * @return Returns integer
   */
  public int getInactivityTimer() {
    return(inactivityTimer);
  }

}
