package com.garvitor.util;

/**
 * Which side started a call.
 */
public enum Direction {
	/**
	 * Incoming: the other side called this app.
	 */
	Incoming,
	Outgoing
}
