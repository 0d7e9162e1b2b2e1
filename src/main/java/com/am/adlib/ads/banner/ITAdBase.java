package com.am.adlib.ads.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * A banner place: the state of its current banner and the steps ITWebViewClient drives.
 */
public abstract class ITAdBase {

	protected int layerId;
	/**
	 * Null until the first banner starts loading.
	 */
	protected ITAdState state;
	protected ITAdBanner currentBanner;
	/**
	 * Posts run on the main thread, where the WebView is used.
	 */
	protected final Handler handler = new Handler(Looper.getMainLooper());

	/** The page of the current banner has loaded. */
	protected abstract void onAdLoaded();

	/** The WebView reported an error. */
	protected abstract void onAdRequestError();

	/** Shows the current banner once it is Loaded. */
	protected abstract void show();

	/** The banner was clicked. */
	protected abstract void onAdClicked();

	/** Opens a clicked URL outside the app. */
	protected abstract void openClickUrl(String url);

	/**
	 * Stops the current page load of the WebView.
	 */
	protected abstract void stopLoading();

	/** The page did not load in time. */
	protected abstract void onAdNotDisplayed();
}
