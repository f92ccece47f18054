package com.lornelin.utils;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;

/**
 * The image loader for the adapters that load product images: the application's own Volley queue and
 * image loader (with its in-memory bitmap cache) serve them.
 */
public class CustomVolleyRequestQueue {

	private static CustomVolleyRequestQueue mInstance;

	public static synchronized CustomVolleyRequestQueue getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new CustomVolleyRequestQueue();
		}
		return mInstance;
	}

	public ImageLoader getImageLoader() {
		return ApplicationController.getInstance().getImageLoader();
	}
}
