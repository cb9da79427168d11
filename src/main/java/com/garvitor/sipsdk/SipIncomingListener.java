/*
 * Callback receiving the peer details of an incoming call.
 */
package com.garvitor.sipsdk;

public interface SipIncomingListener {

	public void onCallIncoming(SipApCallPeer inf);
}
