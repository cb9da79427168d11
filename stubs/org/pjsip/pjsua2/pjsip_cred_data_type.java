// Stand-in for the PJSIP pjsua2 Java binding (the native SIP stack is not served): a plain
// replacement with the members the app calls.
package org.pjsip.pjsua2;

public enum pjsip_cred_data_type {
    PJSIP_CRED_DATA_PLAIN_PASSWD(0);

    private final int swigValue;

    pjsip_cred_data_type(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }
}
