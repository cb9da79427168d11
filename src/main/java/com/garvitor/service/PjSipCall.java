/*
 * A pjsua2 call that maps invite-session state changes onto PjSipService callbacks and tracks
 * whether the call is outgoing or incoming. onCallState reads fresh CallInfo on each change and
 * caches its call id string. It reports new outgoing or incoming calls, confirmation with the
 * remote URI, and disconnection, which the last status code splits into ended or failed.
 * SetPjSipService must be called first, or these events are not delivered. Media-state events only
 * walk the media list, and transfer status is ignored.
 */
package com.garvitor.service;

import com.garvitor.util.Direction;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnCallTransferStatusParam;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_call_media_status;

public class PjSipCall extends  Call{
    /**
     * call_id selects an existing pjsua call to wrap, such as the id handed to an incoming-call
     * callback.
     */
    public PjSipCall(Account acc, int call_id) {
	super(acc, call_id);
    }
    public Direction GetDirection(){
        return mDirection;
    }

    public void SetDirection(Direction direc){
        mDirection = direc;
    }

    public void SetPjSipService(PjSipService service)
    {
        pjService = service;
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        try {
            // Any exception from getInfo or from a service callback ends handling silently, and
            // that state change is not reported.
            ci = getInfo();
            cur_call_id_ = ci.getCallIdString();
            callstatus = ci.getState();
            if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            {
                // 200 OK and 603 Decline count as normal endings. Any other final code, for
                // example 486 Busy Here, goes to OnCallFailed with its numeric value.
                if(ci.getLastStatusCode() == pjsip_status_code.PJSIP_SC_OK
                    || ci.getLastStatusCode() == pjsip_status_code.PJSIP_SC_DECLINE)
                {
                    pjService.OnCallEnded(ci.getLastStatusCode().swigValue());
                }else
                {
                    pjService.OnCallFailed(ci.getLastStatusCode().swigValue());
                }
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_CALLING){
                if(pjService != null)
                {
                    // Direction comes from the first state seen: CALLING for calls placed here,
                    // INCOMING for calls received.
                    mDirection = Direction.Outgoing;
                    pjService.OnNewOutgoingCall(cur_call_id_);
                }
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_INCOMING){
                if(pjService != null)
                {
                    mDirection = Direction.Incoming;
                    pjService.OnNewIncomingCall(cur_call_id_);
                }
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_EARLY){
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING){
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED){
                if(pjService != null)
                {
                    pjService.OnCallConnected(ci.getRemoteUri());
                }
            }else if(callstatus == pjsip_inv_state.PJSIP_INV_STATE_NULL){
            }
        } catch (Exception e) {
            return;
        }

    }

    @Override
    public void onCallTransferStatus(OnCallTransferStatusParam prm) {

    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;
        try {
            ci = getInfo();
        } catch (Exception e) {
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();

        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD)) {
                }
           else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO &&
                    cmi.getStatus() == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE) {
            }
        }
    }

    @Override
    public void onCallDtmf() {
        // DTMF events are passed to the service with no digit or call details.
        pjService.onCallDtmf();
    }

    private PjSipService pjService;
    private Direction mDirection;
    private pjsip_inv_state callstatus;
    private CallInfo ci;
    private String cur_call_id_;

    private static final String THIS_FILE = "PjSipCall";
    private static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";



}
