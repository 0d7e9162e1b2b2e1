package com.am.adlib.ads.banner;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView client for one banner; a page load races a one-shot timer, and whichever ends first
 * decides whether the ad counts as loaded or not displayed.
 */
public class ITWebViewClient extends WebViewClient {
	/**
	 * in milliseconds
	 */
	public final static int ALLOW_CLICK_INTERVAL_TIME = 10000;
    public final static int REGULAR_LOADING_DELAY = 5000;
    public final static int BACKFILL_LOADING_DELAY = 3000;

	private ITAdBase mITBaseBanner;
	private Timer mLoadingTimer;

	public ITWebViewClient( ITAdBase AMBaseBanner ) {
		mITBaseBanner = AMBaseBanner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		ITLog.d( mITBaseBanner.layerId + " Page started. State: " + mITBaseBanner.state + ", URL: " + url );

		// Backfill banners keep the fixed 3000 ms; only Regular banners derive the wait from the
		// refresh rate.
		int timerTime = BACKFILL_LOADING_DELAY;
		int adInfoLoadingTime = mITBaseBanner.currentBanner.getRefreshRate() * 1000;

        // Regular banners wait a third of the refresh period, but at least REGULAR_LOADING_DELAY
        if ( mITBaseBanner.currentBanner.getBannerType() == ITAdBanner.BannerType.Regular ) {
            // Example: refresh rate 30 s gives 30000 / 3 = 10000 ms, above 5000, so the timer
            // waits 10 s; refresh 12 s gives 4000, so the 5000 floor applies.
            if ( adInfoLoadingTime / 3 > REGULAR_LOADING_DELAY ) {
                timerTime = adInfoLoadingTime / 3;
            } else {
                timerTime = REGULAR_LOADING_DELAY;
            }
        }

		// Started on every page start, but startLoadingTimer ignores the call while a timer is
		// pending, so redirects do not extend the first deadline.
		startLoadingTimer( timerTime );

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		ITLog.d( mITBaseBanner.layerId + " Page finished. State: " + mITBaseBanner.state + ", URL: " + url );

		// Only the loading states report a load; a finish seen in any other state leaves the timer
		// running.
		switch ( mITBaseBanner.state ) {
			case LoadData:
			case LoadUrl:
				stopLoadingTimer();
				mITBaseBanner.onAdLoaded();
				break;
		}

		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		ITLog.e( mITBaseBanner.layerId + " Error received. Description: " + description + ", Failing URL: " + failingUrl );

		super.onReceivedError(view, errorCode, description, failingUrl);

        mITBaseBanner.onAdRequestError();

        // Forced to Loaded before show() so the banner is shown even though the request failed.
        mITBaseBanner.state = ITAdState.Loaded;
        mITBaseBanner.show();
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ITLog.d( mITBaseBanner.layerId + " Url loading. State: " + mITBaseBanner.state + ", URL: " + url );

		// Returning true keeps the WebView from loading the URL; only the loading states defer to
		// the default handling.
		boolean flag = true;

		switch ( mITBaseBanner.state ) {
			case LoadDataUrl:
			case LoadUrl:
				// A URL load starting from LoadDataUrl is recorded as LoadUrl so that
				// onPageFinished treats its finish as a load.
				mITBaseBanner.state = ITAdState.LoadUrl;
				flag = super.shouldOverrideUrlLoading(view, url);
				break;
			case Clicking:
                mITBaseBanner.onAdClicked();
                // Click time is stored per banner id, in milliseconds, under the last-click
                // preferences.
                ITStorage.saveLong( view.getContext(), ITStorage.PREF_LC, "" + mITBaseBanner.currentBanner.getId(), System.currentTimeMillis() );
				mITBaseBanner.openClickUrl( url );
				// falls through: the click URL is opened externally, the WebView does not load it
            default:
				break;
		}
	
		return flag;
	}


	private void startLoadingTimer(int delayInMilliseconds) {
		if ( mLoadingTimer == null ) {
			ITLog.d("Start timer");
			mLoadingTimer = new Timer();
			final Timer timer = mLoadingTimer;
			mLoadingTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// This runs on the Timer thread, so all banner work, the timer's own field
					// included, is posted to the handler.
					mITBaseBanner.handler.post( new Runnable() {
						
						@Override
						public void run() {
							// A page that finished meanwhile has stopped this timer already; else
							// stopping it ends its thread and lets a later page start arm a new one.
							if ( mLoadingTimer != timer ) return;
							stopLoadingTimer();
							ITLog.d("Timer out");
							
							mITBaseBanner.state = ITAdState.Loaded;
	
							mITBaseBanner.stopLoading();
							mITBaseBanner.onAdNotDisplayed();
						}
					});
				}
			}, delayInMilliseconds);
		}
	}

	/**
	 * Safe to call with no timer pending; cancel plus null lets the next page start schedule
	 * afresh.
	 */
	public void stopLoadingTimer() {
		if ( mLoadingTimer != null ) {
			ITLog.d("Stop timer");
			mLoadingTimer.cancel();
			mLoadingTimer = null;
		}
	}
}
