// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls. Registration is answered on the stack's worker
// thread: onRegStarted, then onRegState with 200 (expiration = the registration timeout) when the
// account has a registrar URI and credentials, 401 when it has no credentials, and 200 with
// expiration 0 for an unregister. Without a registrar URI nothing is sent and setRegistration
// throws, as in pjsua.
package org.pjsip.pjsua2;

public class Account {
    private AccountConfig config;
    private int id = -1;
    private volatile boolean deleted;

    public void create(AccountConfig config) throws Exception {
        this.config = config;
        id = Endpoint.instance().addAccount(this);
        if (!config.getRegConfig().registrarUri.isEmpty()) setRegistration(true);
    }

    public void setRegistration(boolean renew) throws Exception {
        if (config == null || config.getRegConfig().registrarUri.isEmpty())
            throw new Exception("account has no registrar");
        final boolean hasCredentials = !config.getSipConfig().getAuthCreds().isEmpty();
        // The requested timeout is always reported back, where a real registrar may grant a
        // shorter one.
        final int expiration = (int) config.getRegConfig().timeoutSec;
        Endpoint.instance().post(() -> {
            if (deleted) return;
            onRegStarted(new OnRegStartedParam());
            if (!renew) onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK", 0));
            else if (hasCredentials) onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK", expiration));
            else onRegState(new OnRegStateParam(pjsip_status_code.PJSIP_SC_UNAUTHORIZED, "Unauthorized", 0));
        });
    }

    public int getId() {
        return id;
    }

    public void delete() {
        deleted = true;
        if (id >= 0) Endpoint.instance().removeAccount(this);
    }

    boolean isVideoEnabled() {
        return config != null && (config.getVideoConfig().autoShowIncoming || config.getVideoConfig().autoTransmitOutgoing);
    }

    public boolean libIsThreadRegistered() {
        return Endpoint.REGISTERED.get();
    }

    /**
     * The name is ignored here.
     */
    public void libRegisterThread(String name) throws Exception {
        Endpoint.REGISTERED.set(true);
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onRegStarted(OnRegStartedParam prm) {
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }
}
