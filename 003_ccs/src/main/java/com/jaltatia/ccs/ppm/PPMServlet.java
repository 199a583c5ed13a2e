package com.jaltatia.ccs.ppm;

import com.jaltatia.ccs.ppm.common.PPMTrigger;

/**
 * The Axis servlet that hosts the PPM service. It keeps the database trigger that the
 * maintenance interface starts, so that stopping PPM can stop it too.
 */
public class PPMServlet extends org.apache.axis.transport.http.AxisServlet {

    private static PPMTrigger ppmTrigger = null;

    public static void setPPMTrigger(PPMTrigger trigger) {
        ppmTrigger = trigger;
    }
}
