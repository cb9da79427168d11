// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls. No networking: the stack's own worker thread plays
// the far end's replies, and every callback (onRegStarted, onRegState, onIncomingCall, onCallState,
// onCallMediaState) runs on that one thread, in the order a stack raises them; API calls return
// at once. A door station's call is delivered with Endpoint.instance().incomingCall(remoteUri);
// replyToCallsWith(code) has the called door stations refuse calls with a failure code (or ring).
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Endpoint {
    /** Threads known to the stack: its worker, the libCreate caller and those that registered. */
    static final ThreadLocal<Boolean> REGISTERED = ThreadLocal.withInitial(() -> false);

    private static volatile Endpoint instance;

    private ScheduledExecutorService worker;
    private int nextTransportId;
    private int nextAccountId;
    private int nextCallId;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<Integer, String> arrivedCalls = new HashMap<>();
    private final StringBuilder dialedDtmf = new StringBuilder();
    private pjsip_status_code farEndReply = pjsip_status_code.PJSIP_SC_OK;

    public Endpoint() {
        instance = this;
    }

    public static Endpoint instance() {
        if (instance == null) throw new IllegalStateException("no Endpoint");
        return instance;
    }

    public void libCreate() throws Exception {
        worker = Executors.newSingleThreadScheduledExecutor(r -> new Thread(() -> {
            REGISTERED.set(true);
            r.run();
        }, "pjsua-worker"));
        REGISTERED.set(true);
    }

    /**
     * The config is ignored here, so log and user-agent settings have no effect.
     */
    public void libInit(EpConfig config) throws Exception {
    }

    /**
     * No socket is opened; ids count up from 0 whatever the type.
     */
    public int transportCreate(pjsip_transport_type_e type, TransportConfig config) throws Exception {
        return nextTransportId++;
    }

    public void libStart() throws Exception {
    }

    public void libDestroy() throws Exception {
        // Events already queued or delayed still run after this shutdown.
        worker.shutdown();
    }

    public void delete() {
        if (instance == this) instance = null;
    }

    /**
     * A door station's INVITE arrives: the last created account still alive gets onIncomingCall
     * on the worker thread. Returns the new call id, or -1 when there is no account to take it.
     */
    public synchronized int incomingCall(String remoteUri) {
        if (accounts.isEmpty()) return -1;
        final Account account = accounts.get(accounts.size() - 1);
        final int callId = nextCallId++;
        arrivedCalls.put(callId, remoteUri);
        post(() -> account.onIncomingCall(new OnIncomingCallParam(callId)));
        return callId;
    }

    /**
     * How the called door stations reply from now on: 200 answers, a failure code refuses, null
     * lets the calls ring until another reply is set.
     */
    public synchronized void replyToCallsWith(pjsip_status_code code) {
        farEndReply = code;
    }

    synchronized pjsip_status_code farEndReply() {
        return farEndReply;
    }

    /** The DTMF digits sent on any call so far, in order. */
    public synchronized String getDialedDtmf() {
        return dialedDtmf.toString();
    }

    void post(Runnable event) {
        worker.execute(event);
    }

    void postDelayed(Runnable event, long delayMs) {
        worker.schedule(event, delayMs, TimeUnit.MILLISECONDS);
    }

    synchronized int addAccount(Account account) {
        accounts.add(account);
        return nextAccountId++;
    }

    synchronized void removeAccount(Account account) {
        accounts.remove(account);
    }

    synchronized int newCallId() {
        return nextCallId++;
    }

    synchronized String takeArrivedCall(int callId) {
        return arrivedCalls.remove(callId);
    }

    synchronized void dialed(String digits) {
        dialedDtmf.append(digits);
    }
}
