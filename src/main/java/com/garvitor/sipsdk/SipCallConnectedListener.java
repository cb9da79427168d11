/*
 * Callback receiving the call id and peer details once a call connects.
 */
package com.garvitor.sipsdk;

public interface SipCallConnectedListener {
	
	public void onCallConnected(int callId, SipApCallPeer inf);

}
