/*
 * Holds one banner object of the stored answer, read with opt getters, so a missing key gives 0 or
 * an empty string rather than an exception. ITAd reads the package-private fields to load and
 * count the banner, and reads getRefreshRate to schedule the next one.
 */
package com.am.adlib.ads.banner;

import org.json.JSONObject;

/**
 * One banner of the stored banners answer.
 */
public class ITAdBanner {

	public enum BannerType {
		/** An entry of "banners". */
		Regular,
		/** The "backfill". */
		Backfill
	}

	/**
	 * textType keeps the raw id. ITAd compares it only with Url's id, so any other number is
	 * loaded as html.
	 */
	public enum TextType {
		Html(0),
		Url(1);

		private final int mTextTypeId;

		TextType(int textTypeId) {
			mTextTypeId = textTypeId;
		}

		public int getTextTypeId() {
			return mTextTypeId;
		}
	}

	private final BannerType mBannerType;
	private final int mId;
	private final int mRefreshRate;
	final String name;
	final String company;
	final String baseUrl;
	final String text;
	final int textType;

	ITAdBanner(JSONObject jo, BannerType bannerType) {
		mBannerType = bannerType;
		mId = jo.optInt("id");
		// 0 when absent, in which case ITAd posts the next banner without delay.
		mRefreshRate = jo.optInt("refresh_rate");
		name = jo.optString("name");
		company = jo.optString("company");
		baseUrl = jo.optString("base_url");
		text = jo.optString("text");
		textType = jo.optInt("text_type");
	}

	/** In seconds. */
	public int getRefreshRate() {
		return mRefreshRate;
	}

	public BannerType getBannerType() {
		return mBannerType;
	}

	public int getId() {
		return mId;
	}
}
