// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

public class CallOpParam {
    pjsip_status_code statusCode;

    public CallOpParam() {
    }

    /** The stand-in has no call settings to fill in; the flag is taken and ignored. */
    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}
