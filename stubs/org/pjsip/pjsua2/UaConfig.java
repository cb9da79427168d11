// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

public class UaConfig {
    private String userAgent;
    private StringVector stunServer = new StringVector();

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * Kept only; no STUN lookup runs.
     */
    public void setStunServer(StringVector stunServer) {
        this.stunServer = stunServer;
    }
}
