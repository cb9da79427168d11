/*
 * Callback for account registration events, each keyed by account id; only failure also carries a
 * status code and text.
 */
package com.garvitor.sipsdk;

public interface SipRegisterListener {

	public void OnRegistrationSuccess(int accId);
	public void OnRegisterationFailed(int accId,int statusCode,String statusText);
	public void OnRegistrationProgress(int accId);
	public void OnRegistrationCleared(int accId);
	
}
