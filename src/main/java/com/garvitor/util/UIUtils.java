package com.garvitor.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class UIUtils {

	/**
	 * The system ringtone for an incoming call, prepared and looping; the caller starts it. Null
	 * when it cannot be played.
	 */
	public static MediaPlayer phoneSound(Context context) {
		// Looping but not started.
		return looping(context, RingtoneManager.TYPE_RINGTONE);
	}

	/**
	 * The waiting tone while an outgoing call rings, already playing; null when it cannot be played.
	 */
	public static MediaPlayer phoneWaitSound(Context context) {
		// The notification sound serves as the waiting tone.
		MediaPlayer player = looping(context, RingtoneManager.TYPE_NOTIFICATION);
		if (player != null) {
			player.start();
		}
		return player;
	}

	private static MediaPlayer looping(Context context, int type) {
		// MediaPlayer.create returns null when it cannot prepare the sound.
		MediaPlayer player = MediaPlayer.create(context, RingtoneManager.getDefaultUri(type));
		if (player != null) {
			player.setLooping(true);
		}
		return player;
	}

	/**
	 * Starts the ring vibration, repeating until cancelled when repeat is set.
	 */
	public static Vibrator Vibrate(Context context, boolean repeat) {
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 200 ms, vibrates 400 ms; repeat index 0 loops the whole pattern, -1 plays it once.
		vib.vibrate(new long[]{200, 400}, repeat ? 0 : -1);
		// Returned so the caller can cancel a repeating vibration.
		return vib;
	}

	public static int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	/**
	 * True when the device has a front camera, the better one for a video call; else the back one
	 * is used.
	 */
	public static boolean checkCameraAndChoiceBetter() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Stops at the first front camera; with none, or no camera at all, false.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return true;
			}
		}
		return false;
	}
}
