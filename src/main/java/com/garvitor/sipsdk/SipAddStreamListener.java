/*
 * Callback interface that receives the direction whenever a stream is added.
 */
package com.garvitor.sipsdk;

import com.garvitor.util.Direction;

public interface SipAddStreamListener {
	
	void onAddStream(Direction direction);

}
