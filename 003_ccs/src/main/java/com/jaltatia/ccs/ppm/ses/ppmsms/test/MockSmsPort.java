package com.jaltatia.ccs.ppm.ses.ppmsms.test;

import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.Result;
import com.jaltatia.xml.ws.SystemManagementService._2005._04._04.SystemManagementBindingStub;

/**
 * SMS port that answers in process: every request succeeds with result code 0 and no data, and
 * release does nothing. It extends the binding stub because SMSSessionAdapterImpl casts the port
 * it is given to that class.
 */
public class MockSmsPort extends SystemManagementBindingStub {

    public Result submitRequest(String model, String operation, String objectname,
            String qualifier, String fields) {
        Result result = new Result();
        result.setResult_code(0);
        return result;
    }

    public void release() {
    }
}
