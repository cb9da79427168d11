// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls. The far end is played on the stack's worker thread,
// where every onCallState runs: makeCall goes CALLING, EARLY (180), then CONFIRMED (200, with
// onCallMediaState first) as the far end answers, a door station's ANSWER_DELAY_MS after the 180
// (network and processing time), or DISCONNECTED with the failure code it refuses with
// (Endpoint.replyToCallsWith; null keeps it ringing); answer with 1xx goes EARLY, with 2xx
// CONNECTING then CONFIRMED, with a final failure code DISCONNECTED; hangup goes DISCONNECTED
// with the code given as last status. dialDtmf is recorded (Endpoint.getDialedDtmf()).
// onCallDtmf and onCallTransferStatus are never raised: no far end sends DTMF or transfers.
package org.pjsip.pjsua2;

import java.util.UUID;

public class Call {
    /** How long a called door station takes to answer, in real time. */
    static final long ANSWER_DELAY_MS = 1000;

    private final Account account;
    private int id;
    private String callIdString;
    private String remoteUri;
    private volatile pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private pjsip_status_code lastStatusCode;
    private volatile boolean deleted;

    /** call_id -1 makes a new outgoing call; a call id from onIncomingCall takes that call. */
    public Call(Account account, int call_id) {
        this.account = account;
        id = call_id;
        if (call_id >= 0) {
            remoteUri = Endpoint.instance().takeArrivedCall(call_id);
            callIdString = UUID.randomUUID().toString();
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
        }
    }

    /**
     * prm is ignored, so its options change nothing here.
     */
    public void makeCall(String dst_uri, CallOpParam prm) throws Exception {
        if (id >= 0) throw new Exception("call already in use");
        id = Endpoint.instance().newCallId();
        callIdString = UUID.randomUUID().toString();
        remoteUri = dst_uri;
        change(pjsip_inv_state.PJSIP_INV_STATE_CALLING, null);
        change(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_status_code.PJSIP_SC_RINGING);
        farEndReplies(Endpoint.instance());
    }

    /** After ANSWER_DELAY_MS the far end answers or refuses, as Endpoint.replyToCallsWith says then. */
    private void farEndReplies(final Endpoint endpoint) {
        endpoint.postDelayed(() -> {
            if (deleted || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return;
            pjsip_status_code reply = endpoint.farEndReply();
            if (reply == null) farEndReplies(endpoint);
            else change(reply == pjsip_status_code.PJSIP_SC_OK ? pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED
                    : pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, reply);
        }, ANSWER_DELAY_MS);
    }

    public void answer(CallOpParam prm) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_INCOMING && state != pjsip_inv_state.PJSIP_INV_STATE_EARLY)
            throw new Exception("call is not ringing");
        int code = prm.statusCode.swigValue();
        if (code < 200) {
            change(pjsip_inv_state.PJSIP_INV_STATE_EARLY, prm.statusCode);
        } else if (code < 300) {
            change(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING, prm.statusCode);
            change(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, prm.statusCode);
        } else {
            change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, prm.statusCode);
        }
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (!isActive()) throw new Exception("call is not active");
        change(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, prm.statusCode);
    }

    /**
     * Digits are not checked here, unlike pjsua, which rejects ones it cannot send.
     */
    public void dialDtmf(String digits) throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw new Exception("no active media");
        Endpoint.instance().dialed(digits);
    }

    public boolean isActive() {
        return id >= 0 && !deleted && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() throws Exception {
        if (id < 0) throw new Exception("call has no id");
        CallMediaInfoVector media = new CallMediaInfoVector();
        // Media comes from the account's video flags alone, with nothing negotiated with the far
        // end.
        if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_AUDIO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE));
            if (account.isVideoEnabled())
                media.add(new CallMediaInfo(pjmedia_type.PJMEDIA_TYPE_VIDEO, pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE));
        }
        return new CallInfo(callIdString, state, lastStatusCode, remoteUri, media);
    }

    public void delete() {
        deleted = true;
    }

    public boolean libIsThreadRegistered() {
        return Endpoint.REGISTERED.get();
    }

    public void libRegisterThread(String name) throws Exception {
        Endpoint.REGISTERED.set(true);
    }

    /** Queues a state change on the worker; none follows a disconnect or a delete. */
    private void change(final pjsip_inv_state next, final pjsip_status_code code) {
        Endpoint.instance().post(() -> {
            if (deleted || state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) return;
            if (code != null) lastStatusCode = code;
            state = next;
            if (next == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) onCallMediaState(new OnCallMediaStateParam());
            onCallState(new OnCallStateParam());
        });
    }

    public void onCallState(OnCallStateParam prm) {
    }

    public void onCallMediaState(OnCallMediaStateParam prm) {
    }

    public void onCallTransferStatus(OnCallTransferStatusParam prm) {
    }

    public void onCallDtmf() {
    }
}
