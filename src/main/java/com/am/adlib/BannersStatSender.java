/*
 * Reports banner request, impression and click events by posting a JSON body to a separate stats
 * URL for each event type. Each send method stores the event type, company, URL and body in
 * instance fields and then starts a Sender. The Sender reads those fields when it posts and when
 * its callbacks log. Because the fields are shared, a later send call overwrites what an earlier
 * Sender's callbacks report.
 */
package com.am.adlib;

import android.content.Context;

import com.am.adlib.ads.banner.ITAdBannersStatListener;
import com.am.adlib.helper.ITGeneral;
import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.info.DeviceInfo;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class BannersStatSender implements ITAdBannersStatListener {

	private Context mContext;
	private int mAppId;
	private String mCountry;

	private String statType;
	private String mCompany;
	private String mUrl;
	private String mData;
	/**
	 * Body of the most recent event; it stays null until a send builds it, and Sender skips
	 * posting while it is null.
	 */
	private StringEntity mStatEntity;


	public BannersStatSender(Context context, int appId, String country) {
		mContext = context;
		mAppId = appId;
		mCountry = country;
	}

	public void sendRequest(String company, String adUnit, int layer) {
		statType = "REQUEST";
		mCompany = company;
		mUrl = "http://stats-host.example/req";

		try {
			JSONObject statJo = getStatJSONObject(company, adUnit, layer);
			mData = statJo.toString();
			mStatEntity = new StringEntity(mData);

			// Sender reads the fields assigned just above, so they must be set before this call.
			new Sender(mContext).request();
		} catch (Exception e) {
			ITLog.e("Exception occurred while build " + statType + " json object.", e);
		}	
	}

	public void sendImpression(String company, String adUnit, int layer) {
		statType = "IMPRESSION";
		mCompany = company;
		mUrl = "http://stats-host.example/imp";

		try {
			JSONObject statJo = getStatJSONObject(company, adUnit, layer);
			mData = statJo.toString();
			mStatEntity = new StringEntity(mData);

			new Sender(mContext).request();
		} catch (Exception e) {
			ITLog.e("Exception occurred while build " + statType + " json object.", e);
		}	
	}

	public void sendClick(String company, String adUnit, int layer, ITAdBannersStatListener.ClickType type) {
		statType = "CLICK";
		mCompany = company;
		mUrl = "http://stats-host.example/click";

		try {
			JSONObject statJo = getStatJSONObject(company, adUnit, layer);
			// A click adds its click type id to the common fields.
			statJo.put("click_type", type.getTypeId());

			mData = statJo.toString();
			mStatEntity = new StringEntity(mData);

			new Sender(mContext).request();
		} catch (Exception e) {
			ITLog.e("Exception occurred while build " + statType + " json object.", e);
		}
	}

	/**
	 * Builds the fields common to every event; the android_id is looked up for the given layer.
	 */
	private JSONObject getStatJSONObject(String company, String adUnit, int layer) throws Exception {
		JSONObject jo = new JSONObject();
		jo.put("app_id", mAppId);
		jo.put("android_id",  DeviceInfo.getAndroidId(mContext, layer));
		jo.put("country", mCountry);
		jo.put("company", company);
		jo.put("name", adUnit);
		jo.put("sdk", ITGeneral.SDK_VERSION);
		jo.put("layer", layer);
		return jo;
	}


	private class Sender extends ITHttpRequest {

		public Sender(Context context) {
			super(context);
		}


		@Override
		public void request() {
			if (mStatEntity != null) {
				ITLog.i("SEND " + statType + ". " + mCompany + ". " + mData);
				sendPost(mUrl, mStatEntity);
			}
		}

		@Override
		protected void onSuccess(String response) {
			ITLog.i(" *** SUCCESSFULLY SEND " + statType + " *** " + mCompany);
		}

		@Override
		protected void onError(Exception e) {
			// Failures are only logged, because this class never calls retry().
			ITLog.e(" *** COULDN'T SEND " + statType + " *** " + mCompany, e);
		}

		@Override
		protected void onRetryAttemptsFinished() {
			ITLog.w("Max attempts for Stat " + statType + " are finished." + mCompany);
		}

	}

}
