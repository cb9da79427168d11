// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

/** A snapshot of a call's state, taken by Call.getInfo(). */
public class CallInfo {
    private final String callIdString;
    private final pjsip_inv_state state;
    private final pjsip_status_code lastStatusCode;
    private final String remoteUri;
    private final CallMediaInfoVector media;

    CallInfo(String callIdString, pjsip_inv_state state, pjsip_status_code lastStatusCode, String remoteUri,
            CallMediaInfoVector media) {
        this.callIdString = callIdString;
        this.state = state;
        this.lastStatusCode = lastStatusCode;
        this.remoteUri = remoteUri;
        this.media = media;
    }

    public String getCallIdString() {
        return callIdString;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public pjsip_status_code getLastStatusCode() {
        return lastStatusCode;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public CallMediaInfoVector getMedia() {
        return media;
    }
}
