/*
 * A pjsua2 account that forwards incoming calls and registration events to the PjSipService given
 * through initService. It also records the last registration outcome so callers can poll it. The
 * constructor only adjusts the passed config (outgoing video sent automatically, incoming video
 * shown automatically, 30-second registration timeout). Each forwarding callback checks the
 * service for null, so those events are dropped until initService is called. The registration flag
 * and failure state are still recorded on the account.
 */
package com.garvitor.service;

import com.garvitor.util.RegState;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStartedParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

public class PjSipAccount extends  Account {

    /**
     * Changes the caller's config object in place; nothing here creates or registers the account
     * with it.
     */
    PjSipAccount(AccountConfig config) {
        config.getVideoConfig().setAutoTransmitOutgoing(true);
        config.getVideoConfig().setAutoShowIncoming(true);

        config.getRegConfig().setTimeoutSec(30);
    }

    public int GetAcc_id(){ return acc_id;}
    public boolean GetIsRegistered(){return regstatus;}
    public RegState GetRegistrationState(){return mRegState;}
    public void initService(PjSipService service){
        pjService = service;
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    @Override
   public void onIncomingCall(OnIncomingCallParam prm) {
        int cid = prm.getCallId();
        if(pjService!= null)
            pjService.onIncomingCall(this, cid);
    }

    @Override
    public void onRegStarted(OnRegStartedParam prm) {
        if(pjService != null)
            pjService.OnRegistrationProgress(this.getId());
    }

    @Override
    public void onRegState(OnRegStateParam prm) {

        // The id is cached only here, so GetAcc_id returns -1 until the first registration result
        // arrives.
        acc_id = getId();
            System.out.println("==================onRegState===============:"+prm.getCode().swigValue());

        if(prm.getCode().swigValue() == pjsip_status_code.PJSIP_SC_OK.swigValue())
        {
            System.out.println("===============mPrm.getExpiration()======:"+prm.getExpiration());

            // A 200 reply with zero expiration answers an unregister request, so it is reported as
            // cleared, not as success.
            if(prm.getExpiration() <= 0)
            {
                regstatus = false;
                if(pjService != null)
                    pjService.OnRegistrationCleared(acc_id);
            }else
            {
                regstatus = true;
                if(pjService != null)
                pjService.OnRegistrationSuccess(acc_id);
            }

        }else
        {
            regstatus = false;
            // Only failures store a RegState, so after a later success GetRegistrationState still
            // returns the last failure.
            mRegState = new RegState(prm.getCode().swigValue(), prm.getReason());
            if(pjService != null)
                pjService.OnRegisterationFailed(acc_id, prm.getCode().swigValue(), prm.getReason());
        }

    }


    public void stopService(){  }


    private AccountConfig cfg = null;
    private int acc_id = -1;
    private PjSipService pjService;
    private boolean regstatus;
    private Integer transport = 1;
    private RegState mRegState;
    private String displayName;
    private static final String THIS_FILE = "PjSipAccount";
    private static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";
    private AccountInfo info;
}
