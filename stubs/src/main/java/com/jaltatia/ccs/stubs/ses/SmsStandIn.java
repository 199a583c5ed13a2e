package com.jaltatia.ccs.stubs.ses;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Stand-in for the System Management Service (SMS) that PPM asks for switch data; that server
 * cannot be had. An Axis RPC/encoded service (sms.wsdd) in the namespace
 * http://xml.jaltatia.com/ws/SystemManagementService/2005/04/04 with the two operations PPM calls:
 * submitRequest(model, operation, objectname, qualifier, fields), answered from SwitchData, and
 * release(), which ends the session. The Session handler runs before them: it takes the
 * mustUnderstand sessionID header ({http://xml.jaltatia.com/ws/session}sessionID); without an open
 * session it logs in to the switch with the HTTP Basic credentials (user
 * login@switch:port;...;OSSI_ResponseTimeout=n, password as stored in acp) and opens one, and it
 * returns the session's id in the response's sessionID header.
 */
public class SmsStandIn {

    static final String SESSION_NS = "http://xml.jaltatia.com/ws/session";
    /** Engine option holding the SwitchData. */
    static final String DATA = "ses.switchData";
    private static final String SESSION = "ses.session";

    public Result submitRequest(String model, String operation, String objectname, String qualifier, String fields) {
        MessageContext mc = MessageContext.getCurrentContext();
        SwitchData data = (SwitchData) mc.getAxisEngine().getOption(DATA);
        return SwitchData.answer(data.session(mc.getStrProp(SESSION)), model, qualifier, fields);
    }

    public void release() {
        MessageContext mc = MessageContext.getCurrentContext();
        ((SwitchData) mc.getAxisEngine().getOption(DATA)).release(mc.getStrProp(SESSION));
        mc.removeProperty(SESSION);
    }

    /**
     * Request and response handler of the service: session header and login, see the class
     * comment.
     */
    public static class Session extends BasicHandler {
        public void invoke(MessageContext mc) throws AxisFault {
            if (mc.getPastPivot()) {
                String id = mc.getStrProp(SESSION);
                if (id != null) {
                    mc.getResponseMessage().getSOAPEnvelope().addHeader(new SOAPHeaderElement(SESSION_NS, "sessionID", id));
                }
                return;
            }
            SwitchData data = (SwitchData) mc.getAxisEngine().getOption(DATA);
            SOAPHeaderElement header = mc.getRequestMessage().getSOAPEnvelope().getHeaderByName(SESSION_NS, "sessionID");
            String id = null;
            if (header != null) {
                header.setProcessed(true);
                id = header.getValue();
            }
            if (data.session(id) == null) {
                id = data.login(mc.getStrProp(HTTPConstants.HEADER_AUTHORIZATION));
            }
            mc.setProperty(SESSION, id);
        }
    }

    /**
     * The answer to a request: result code (0 for success), the switch's message and the data.
     */
    public static class Result implements java.io.Serializable {
        private int result_code;
        private String message_text;
        private String result_data;

        public int getResult_code() {
            return result_code;
        }

        public void setResult_code(int result_code) {
            this.result_code = result_code;
        }

        public String getMessage_text() {
            return message_text;
        }

        public void setMessage_text(String message_text) {
            this.message_text = message_text;
        }

        public String getResult_data() {
            return result_data;
        }

        public void setResult_data(String result_data) {
            this.result_data = result_data;
        }
    }
}
