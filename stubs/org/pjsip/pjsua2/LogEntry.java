// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

public class LogEntry {
    private String msg;

    /**
     * Always null in this stub; pjsua2 gives the log text.
     */
    public String getMsg() {
        return msg;
    }
}
