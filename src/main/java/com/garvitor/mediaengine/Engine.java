package com.garvitor.mediaengine;

import android.content.Context;

/**
 * The media engine's hold on the Android side: the service registers its context before the native
 * stack loads and drops it when it is destroyed.
 */
public class Engine {
	private Context context;

	public void register(Context context) {
		// Keeps the application context, so no activity or service is held after it ends. A null
		// context throws here.
		this.context = context.getApplicationContext();
	}

	public void unRegister() {
		context = null;
	}
}
