/*
 * Callback receiving only the call id when a call disconnects.
 */
package com.garvitor.sipsdk;

public interface SipCallDisConnectListener {

	public void onCallDisConnect(int callId);
}
