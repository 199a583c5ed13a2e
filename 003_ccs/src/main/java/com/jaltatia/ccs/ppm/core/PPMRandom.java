/*
 * Singleton that returns a random retry value as a decimal string; init() must be called before
 * getRetryValue().
 */
package com.jaltatia.ccs.ppm.core;

import java.util.Random;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class PPMRandom {

  /** Log object for this class. */
  protected Log log = LogFactory.getLog(PPMRandom.class.getName());
  private Random ran;

  private static PPMRandom instance = new PPMRandom();


  /** Hidden constructor -- class is Singleton */
  private PPMRandom() {
   }

   public static PPMRandom getInstance() {
    return instance;
   }

  public void init() {
    ran = new Random();
  }

  public String  getRetryValue() {
    int value = 0;
    try {
      value = ran.nextInt(10);
    } catch(Exception e) {
      log.warn("getRetryValue: nextInt throwing exception");
    }
    // nextInt(10) yields 0 to 9, so the result ranges from "5" to "14"; if init() never ran, the
    // failed draw leaves value at 0 and gives "5".
    value += 5;
    return(String.valueOf(value));
  }
 
}
