package com.garvitor.mediaengine;

import android.hardware.Camera;
import android.view.SurfaceView;

import com.garvitor.util.Debug;

/**
 * The call's video channel: the far end's video goes to the remote renderer, the camera's to the
 * far end. It keeps the channel's settings and which way it runs; the frames themselves are carried
 * by the SIP stack, whose rates and sizes reach the registered observer.
 */
public class VideoEngine {
	private static final String TAG = "VideoEngine";
	private int width, height, maxFps, minBitrate;
	private SurfaceView remoteRenderer;
	private SurfaceView localRenderer;
	/**
	 * -1 means not sending; StopSending sets it back.
	 */
	private int camera = -1;
	private int rotation;
	private boolean hwEncoder, hwDecoder;
	private VideoStreamObserver observer;

	/**
	 * Only stores and logs the settings; nothing is checked here.
	 */
	public void SetupVideoChannel(int width, int height, int max_fps, int min_bitrate) {
		this.width = width;
		this.height = height;
		maxFps = max_fps;
		minBitrate = min_bitrate;
		Debug.i(TAG, "channel " + width + "x" + height + " at " + max_fps + " fps");
	}

	public void RegisterVideoStreamObserver(VideoStreamObserver observer) {
		this.observer = observer;
	}

	public void StartReceiving(SurfaceView remote_renderer) {
		remoteRenderer = remote_renderer;
		Debug.i(TAG, "receiving started");
	}

	public void StopReceiving() {
		remoteRenderer = null;
		Debug.i(TAG, "receiving stopped");
	}

	/**
	 * The rotation can change later through ChangeCaptureRotation without restarting sending.
	 */
	public void StartSending(int cam_index, int rotation, SurfaceView local_renderer) {
		camera = cam_index;
		this.rotation = rotation;
		localRenderer = local_renderer;
		Debug.i(TAG, "sending started from camera " + cam_index + " at " + rotation);
	}

	public void StopSending() {
		camera = -1;
		localRenderer = null;
		Debug.i(TAG, "sending stopped");
	}

	public void ChangeCaptureRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * Any non-zero value enables it, here and for the decoder.
	 */
	public void SetVideoCodecHwEncoderAcceleration(int enable) {
		hwEncoder = enable != 0;
	}

	public void SetVideoCodecHwDecoderAcceleration(int enable) {
		hwDecoder = enable != 0;
	}

	/**
	 * The camera's mounting orientation in degrees, or -1 when there is no such camera.
	 */
	public int GetCameraOrientation(int cam_index) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		try {
			// getCameraInfo throws a RuntimeException for an index with no camera, which gives -1.
			Camera.getCameraInfo(cam_index, info);
		} catch (RuntimeException e) {
			return -1;
		}
		// The Camera API gives 0, 90, 180 or 270 here.
		return info.orientation;
	}
}
