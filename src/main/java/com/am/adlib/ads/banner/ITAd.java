/*
 * Puts a WebView of the default banner size into the given view group and rotates stored banners
 * through it. start() waits while a banners request is in flight, picks a banner by weight from
 * the stored answer (else the backfill), sends a request stat and loads the banner as a URL or as
 * html. The overrides below are the steps ITWebViewClient drives. They move the shared state, make
 * the WebView visible, send impression and click stats, and post the next start() after the
 * banner's refresh rate. Every delay goes through the base handler and mNext, which is what lets
 * stop() cancel the rotation.
 */
package com.am.adlib.ads.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.am.adlib.BService;
import com.am.adlib.BannersStatSender;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.info.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner place in a view group: shows the banners that BService stored, one after another, in
 * a WebView.
 */
public class ITAd extends ITAdBase {

	/** Milliseconds between looks at the storage while a banners request is in flight. */
	public static final int WAIT_INTERVAL = 1000;

	/**
	 * Each constant carries the Gravity flag that the constructor ORs with the vertical one to
	 * place the WebView inside the full-size FrameLayout.
	 */
	public enum HPosition {
		CENTER(Gravity.CENTER_HORIZONTAL);

		private final int mGravity;

		HPosition(int gravity) {
			mGravity = gravity;
		}
	}

	public enum VPosition {
		BOTTOM(Gravity.BOTTOM);

		private final int mGravity;

		VPosition(int gravity) {
			mGravity = gravity;
		}
	}

	private final Activity mActivity;
	private final ViewGroup mViewGroup;
	private final int mAppId;
	private final FrameLayout mLayout;
	private final WebView mWebView;
	private final ITWebViewClient mClient;
	/**
	 * One shared runnable for every delayed start(). start() removes any pending post of it first,
	 * so a direct call does not leave a second rotation queued.
	 */
	private final Runnable mNext = new Runnable() {

		@Override
		public void run() {
			start();
		}
	};

	/**
	 * ScreenInfo.calculateScreenDimension must have run before this, or both getters return 0 and
	 * the WebView is 0x0. The WebView starts INVISIBLE, and only show() makes it visible, so a
	 * banner that never loads is never seen.
	 */
	public ITAd(Activity activity, int layerId, ViewGroup viewGroup, int appId, boolean testMode, HPosition horizontal, VPosition vertical) {
		mActivity = activity;
		this.layerId = layerId;
		mViewGroup = viewGroup;
		mAppId = appId;

		mClient = new ITWebViewClient(this);
		mWebView = new WebView(activity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(mClient);
		mWebView.setVisibility(View.INVISIBLE);
		// A touch while Loaded marks the next navigation as a click. Returning false lets the
		// WebView still handle the touch itself.
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (state == ITAdState.Loaded) {
					state = ITAdState.Clicking;
				}
				return false;
			}
		});

		mLayout = new FrameLayout(activity);
		mLayout.addView(mWebView, new FrameLayout.LayoutParams(ScreenInfo.getmDefaultWebViewWidth(),
				ScreenInfo.getmDefaultWebViewHeight(), horizontal.mGravity | vertical.mGravity));
		// The layout's parent is the mark that start() checks: once stop() detaches it, start()
		// returns without loading or posting.
		viewGroup.addView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads a stored banner, once no banners request is in flight.
	 */
	public void start() {
		handler.removeCallbacks(mNext);
		if (mLayout.getParent() == null) {
			return; // stopped
		}
		// While the in-request flag is stored as true, start() looks again every WAIT_INTERVAL ms
		// instead of reading the stored banners.
		if (ITStorage.loadBoolean(mActivity, ITStorage.PREF_DATA, ITStorage.KEY_IN_BANNERS_REQUEST)) {
			handler.postDelayed(mNext, WAIT_INTERVAL);
			return;
		}

		try {
			currentBanner = chooseBanner();
		} catch (JSONException e) {
			ITLog.e("Couldn't read the stored banners.", e);
			currentBanner = null;
		}
		// Nothing to show (no divisor, no banner picked and no backfill, or unreadable JSON), so
		// try again after the default rate, converted from seconds to ms.
		if (currentBanner == null) {
			ITLog.w("No banners stored.");
			handler.postDelayed(mNext, BService.DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS * 1000L);
			return;
		}

		ITAdBannersStatListener stats = stats();
		if (stats != null) stats.sendRequest(currentBanner.company, currentBanner.name, layerId);

		// A text type equal to Url's id is loaded as a URL. Any other value is html, given the
		// base URL only when one is stored. The state records which load is running.
		if (currentBanner.textType == ITAdBanner.TextType.Url.getTextTypeId()) {
			state = ITAdState.LoadUrl;
			mWebView.loadUrl(currentBanner.text);
		} else if (currentBanner.baseUrl.length() == 0) {
			state = ITAdState.LoadData;
			mWebView.loadDataWithBaseURL(null, currentBanner.text, "text/html", "UTF-8", null);
		} else {
			state = ITAdState.LoadDataUrl;
			mWebView.loadDataWithBaseURL(currentBanner.baseUrl, currentBanner.text, "text/html", "UTF-8", null);
		}
	}

	/**
	 * Ends the rotation and removes the banner.
	 */
	public void stop() {
		// This drops every post of the handler, mNext included, before the view is detached and
		// the WebView destroyed.
		handler.removeCallbacksAndMessages(null);
		mClient.stopLoadingTimer();
		mWebView.stopLoading();
		mViewGroup.removeView(mLayout);
		mWebView.destroy();
	}

	/**
	 * One of the stored "banners" chosen by weight, else the "backfill"; null when none is stored.
	 */
	private ITAdBanner chooseBanner() throws JSONException {
		// The stored string is a prefix, then BANNERS_DIVISOR, then the JSON answer. Without the
		// divisor there is no answer to read.
		String stored = ITStorage.loadString(mActivity, ITStorage.PREF_DATA, ITStorage.KEY_BANNERS);
		int divisor = stored.indexOf(BService.BANNERS_DIVISOR);
		if (divisor < 0) {
			return null;
		}
		JSONObject jo = new JSONObject(stored.substring(divisor + BService.BANNERS_DIVISOR.length()));

		JSONArray banners = jo.optJSONArray("banners");
		if (banners == null) banners = new JSONArray();
		// Weighted pick: with weights 1 and 3 the sum is 4. For r = 2.5, the first step gives 1.5,
		// which is not below 0, and the second gives -1.5, so the second banner is chosen. A
		// missing weight counts as 0 and can never be picked. If the sum is 0, r stays 0 and never
		// goes below it, so the backfill is used.
		double sum = 0;
		for (int i = 0; i < banners.length(); i++) {
			sum += banners.getJSONObject(i).optDouble("weight", 0);
		}
		double r = Math.random() * sum;
		for (int i = 0; i < banners.length(); i++) {
			r -= banners.getJSONObject(i).optDouble("weight", 0);
			if (r < 0) {
				return new ITAdBanner(banners.getJSONObject(i), ITAdBanner.BannerType.Regular);
			}
		}

		JSONObject backfill = jo.optJSONObject("backfill");
		return backfill == null ? null : new ITAdBanner(backfill, ITAdBanner.BannerType.Backfill);
	}

	/**
	 * A stat sender, or null when the banners answer turned statistics off.
	 */
	private ITAdBannersStatListener stats() {
		// A new sender is built for each stat, so the statistics flag and the country are read at
		// the moment of sending.
		if (!ITStorage.loadBoolean(mActivity, ITStorage.PREF_DATA, ITStorage.KEY_STATISTICS_ENABLED)) {
			return null;
		}
		return new BannersStatSender(mActivity, mAppId, ITStorage.loadString(mActivity, ITStorage.PREF_DATA, ITStorage.KEY_COUNTRY));
	}

	/** The next banner comes after the current one's refresh rate. */
	private void next() {
		// The rate is in seconds, so 30 gives a 30000 ms delay. A rate of 0, which is what a
		// missing refresh_rate gives, posts the next start() at once.
		handler.postDelayed(mNext, currentBanner.getRefreshRate() * 1000L);
	}

	@Override
	protected void onAdLoaded() {
		state = ITAdState.Loaded;
		show();
	}

	@Override
	protected void onAdRequestError() {
		// Only the loading timer is stopped here; the state and the rotation are left as they are.
		mClient.stopLoadingTimer();
	}

	@Override
	protected void show() {
		// Only a Loaded banner becomes visible and counts an impression; any other state returns
		// without scheduling.
		if (state != ITAdState.Loaded) {
			return;
		}
		mWebView.setVisibility(View.VISIBLE);
		ITAdBannersStatListener stats = stats();
		if (stats != null) stats.sendImpression(currentBanner.company, currentBanner.name, layerId);
		next();
	}

	@Override
	protected void onAdClicked() {
		// Back to Loaded, so the next touch can mark a click again.
		state = ITAdState.Loaded;
		ITAdBannersStatListener stats = stats();
		if (stats != null) stats.sendClick(currentBanner.company, currentBanner.name, layerId, ITAdBannersStatListener.ClickType.Link);
	}

	@Override
	protected void openClickUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK makes the URL open in its own task, outside the app.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivity(intent);
	}

	@Override
	protected void stopLoading() {
		mWebView.stopLoading();
	}

	@Override
	protected void onAdNotDisplayed() {
		// The rotation goes on without an impression or making the WebView visible.
		next();
	}
}
