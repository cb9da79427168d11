package com.garvitor.mediaengine;

import com.garvitor.util.Debug;

/**
 * The call's voice channel: receiving plays the far end on the speaker, sending takes the
 * microphone. The audio itself is carried by the SIP stack; this keeps which way the channel runs.
 */
public class VoiceEngine {
	private static final String TAG = "VoiceEngine";
	/**
	 * The two directions are kept apart: one may run without the other, and repeated calls only
	 * set the same flag again.
	 */
	private boolean receiving;
	private boolean sending;

	public void StartReceiving() {
		receiving = true;
		Debug.i(TAG, "receiving started");
	}

	public void StopReceiving() {
		receiving = false;
		Debug.i(TAG, "receiving stopped");
	}

	public void StartSending() {
		sending = true;
		Debug.i(TAG, "sending started");
	}

	public void StopSending() {
		sending = false;
		Debug.i(TAG, "sending stopped");
	}
}
