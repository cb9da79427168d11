package com.garvitor.mediaengine;

/**
 * Told by the video engine about the received and sent video of a channel.
 */
public interface VideoStreamObserver {
	/**
	 * Every callback names its channel first, so one observer can tell channels apart.
	 */
	void OnIncomingRate(int video_channel, int framerate, int bitrate);

	void OnOutgoingRate(int video_channel, int framerate, int bitrate);

	void OnVideoFrameSizeChanged(int video_channel, int width, int height);
}
