/*
 * Serializable holder pairing a call's URI with an integer status.
 */
package com.garvitor.sipsdk;

import java.io.Serializable;

public class SipApCallPeer implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
    public String 	callUri;
    public int 		status;
}
