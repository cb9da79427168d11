// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri;
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountVideoConfig videoConfig = new AccountVideoConfig();

    /**
     * Unchecked here, where pjsua's Account.create rejects an invalid URI.
     */
    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }
}
