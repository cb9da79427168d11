package com.garvitor.util;

/**
 * The reason text and status code of the last failed registration; None when there is none.
 */
public class RegistrationErrorCode {
	/**
	 * Null reason and code 0. It is one shared instance with writable fields, so writing to it
	 * changes every holder.
	 */
	public static final RegistrationErrorCode None = new RegistrationErrorCode(null, 0);

	public String reason;
	public int code;

	public RegistrationErrorCode(String reason, int code) {
		this.reason = reason;
		this.code = code;
	}
}
