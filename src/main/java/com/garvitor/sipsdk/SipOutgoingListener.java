/*
 * Callback receiving the peer details of an outgoing call.
 */
package com.garvitor.sipsdk;

public interface SipOutgoingListener {
	
	public void onCallOutgoing(SipApCallPeer inf);

}
