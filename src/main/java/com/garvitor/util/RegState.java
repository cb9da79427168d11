/*
 * Plain pair of a registration status code and its reason text.
 */
package com.garvitor.util;

public class RegState {
	public int code;
	public String Reason;
	
	public RegState(int code,String reason){
		this.code = code;
		this.Reason = reason;
	}
}
