package com.am.adlib.info;

import android.app.Activity;

/**
 * Default size of the banner WebView, 320x50 dp, in pixels of this screen.
 */
public class ScreenInfo {

	private static int mDefaultWebViewWidth;
	private static int mDefaultWebViewHeight;

	public static void calculateScreenDimension(Activity activity) {
		float density = activity.getResources().getDisplayMetrics().density;
		// At density 2.0 this gives 640x100 pixels; at 1.5 it gives 480x75. Both stay 0 until this
		// method runs.
		mDefaultWebViewWidth = Math.round(320 * density);
		mDefaultWebViewHeight = Math.round(50 * density);
	}

	public static int getmDefaultWebViewWidth() {
		return mDefaultWebViewWidth;
	}

	public static int getmDefaultWebViewHeight() {
		return mDefaultWebViewHeight;
	}
}
