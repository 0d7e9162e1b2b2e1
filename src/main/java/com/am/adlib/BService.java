/*
 * Fetches the banner configuration from the server in a started service, fills template
 * placeholders in each banner text with device, location and app values, stores the result in
 * shared preferences and schedules itself again with an alarm. Control runs from onStartCommand to
 * BannersRequester.request, then onSuccess, a GeoInfo location lookup, onGetGeo,
 * BannersParser.parse, the storage save, setBannersRequestAlarm and finally stopSelf. The
 * requester and the parser share the outer fields: the raw response, the info objects, the update
 * rate and the statistics flag. Parsing waits for onGetGeo because template filling reads
 * mGeoInfo. Failures go through retry(), and when retries run out the alarm is still set.
 */
package com.am.adlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.am.adlib.ads.banner.ITAdBanner;
import com.am.adlib.helper.GeoListener;
import com.am.adlib.helper.ITGeneral;
import com.am.adlib.helper.ITHttpRequest;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.helper.JSONParser;
import com.am.adlib.info.AppInfo;
import com.am.adlib.info.DeviceInfo;
import com.am.adlib.info.GeoInfo;
import com.am.adlib.info.Replacer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BService extends Service {

	/** Default rate of Banners update in seconds. */
	public static final int DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS = 900;

	/**
	 * Separates the save time in milliseconds from the JSON in the stored banners string, giving a
	 * value of the form <millis>._-:-_.<json>.
	 */
	public static final String BANNERS_DIVISOR = "._-:-_.";


	private int mAppId;
	private boolean mTestMode;
	/**
	 * Holds the raw server body from onSuccess, then the rewritten JSON from the parser just
	 * before it is saved.
	 */
	private String mResponse;
	/**
	 * Milliseconds until the next banners request; it starts at the default in the requester
	 * constructor and the server value overwrites it during parsing, e.g. 600 seconds becomes
	 * 600000.
	 */
	private int mBannersUpdateRate;
	/**
	 * Comes from the "statistics" key, true when that key is absent, and is saved together with
	 * the banners.
	 */
	private boolean mStatistics;
	/**
	 * These three are built in the requester constructor and read by the parser when it fills
	 * templates.
	 */
	private DeviceInfo mDeviceInfo;
	private GeoInfo mGeoInfo;
	private AppInfo mAppInfo;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			
			// A null intent throws here; the catch below only logs it, so stopSelf is not reached
			// on that path.
			mAppId = intent.getIntExtra(ITAdMob.EXTRA_APP_ID, 0);
			mTestMode = intent.getBooleanExtra(ITAdMob.EXTRA_TEST_MODE, false);

			// Zero means the intent carried no id, so the id is read from the manifest meta-data
			// instead.
			if (mAppId == 0) mAppId = ITAdMob.getAppId(this);
			List<NameValuePair> data = new ArrayList<NameValuePair>(2);
			data.add(new BasicNameValuePair("app_id", "" + mAppId));
			data.add(new BasicNameValuePair("b_version", ITGeneral.SDK_VERSION));
			// Reads the country that SystemHttpRequest saves, and it saves only two-letter codes.
			data.add(new BasicNameValuePair("cntr", ITStorage.loadString(this, ITStorage.PREF_DATA, ITStorage.KEY_COUNTRY)));

			ITLog.i("Banners request string: " + data.toString());
			// From here the requester owns the rest of the flow and stops the service itself once
			// the next alarm is set.
			BannersRequester bs = new BannersRequester(this, data);
			bs.request();
		} catch (Exception e) {
			ITLog.e("Exception occurred while send banners request.", e);
		}

		// After process death the phone starts the service again with this intent, not with none.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts the form data and receives onGetGeo from the GeoInfo it creates, which is given this
	 * object as its listener.
	 */
	private class BannersRequester extends ITHttpRequest implements GeoListener {
		private StringEntity mEntity;

		public BannersRequester(Context context, List<NameValuePair> data) {
			super(context);
			try {
				// Any failure in this block leaves mEntity null, so request() sends nothing and no
				// alarm is set.
				mDeviceInfo = new DeviceInfo(context);
				mGeoInfo = new GeoInfo(context, this);
				mAppInfo = new AppInfo(context);

				// Default rate of Banners update in milliseconds.
				mBannersUpdateRate = DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS * 1000;

				mEntity = new UrlEncodedFormEntity(data);

				// Marks a request as in progress; onGetGeo and onRetryAttemptsFinished set the
				// flag back to false.
				ITStorage.saveBoolean(context, ITStorage.PREF_DATA, ITStorage.KEY_IN_BANNERS_REQUEST, true);
			} catch (Exception e) {
				ITLog.e("Exception occurred while encode Banner Request data.", e);
			}
		}

		@Override
		public void request () {
			ITLog.d("Send request for banners.");
			if (mEntity != null) {
				sendPost(ITGeneral.getBannersUrl(mTestMode), mEntity);
			}
		}

		@Override
		protected void onSuccess(String response) {
			ITLog.d(" ********** NEW BANNERS RECEIVED ********** \n" + response);

			// An empty body counts as a failure and takes the same retry path as a network error.
			if (response.length() == 0) {
				retry();
			} else {
				mResponse = response;
				// Parsing resumes in onGetGeo, after the location is available to the template
				// filling.
				mGeoInfo.getLastLocation();
			}
		}

		@Override
		protected void onError(Exception e) {
			ITLog.e("Couldn't fetch banners.", e);
			retry();
		}

		@Override
		protected void onRetryAttemptsFinished() {
			try {
				ITLog.w("Max attempts for Banners request are finished.");

				// Clears the in-progress flag and still schedules the next attempt after
				// mBannersUpdateRate milliseconds.
				ITStorage.saveBoolean(context, ITStorage.PREF_DATA, ITStorage.KEY_IN_BANNERS_REQUEST, false);
				setBannersRequestAlarm();
			} catch (Exception e) {
				ITLog.e("Exception.", e);
			}
		}

		@Override
		public void onGetGeo() {
			try {
				BannersParser bp = new BannersParser();
				// If a required key is missing, parse throws and the catch below retries the whole
				// request.
				bp.parse(mResponse);
				mResponse = bp.getData();

				ITLog.i("mResponse: " + mResponse);

				// Generate hash map
				HashMap<String, Object> data = new HashMap<String, Object>();
				// Stores the save time together with the JSON, e.g. time 1500 gives
				// "1500._-:-_.{...}".
				data.put(ITStorage.KEY_BANNERS, System.currentTimeMillis() + BANNERS_DIVISOR +  mResponse);
				data.put(ITStorage.KEY_IN_BANNERS_REQUEST, false);
				data.put(ITStorage.KEY_STATISTICS_ENABLED, mStatistics);

				// Save banners to the local storage
				ITStorage.save(context, ITStorage.PREF_DATA, data);

				setBannersRequestAlarm();
			} catch (Exception e) {
				ITLog.e("Exception occurred while parsing received banners.", e);
				retry();
			}
		}

		/**
		 * Set alarm for next banners request.
		 */
		private void setBannersRequestAlarm() {
			// The alarm restarts this service with the same extras. AlarmManager.set replaces any
			// earlier alarm for an equal PendingIntent, and an RTC alarm does not wake a sleeping
			// device.
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent bannersRequest = new Intent(context, BService.class);
			bannersRequest.putExtra(ITAdMob.EXTRA_APP_ID, mAppId);
			bannersRequest.putExtra(ITAdMob.EXTRA_TEST_MODE, mTestMode);
			PendingIntent bsi = PendingIntent.getService(context, 0, bannersRequest, 0);
			am.set(AlarmManager.RTC, System.currentTimeMillis() + mBannersUpdateRate, bsi);

			// Stops the outer BService, not only this request.
			stopSelf();
		}
	}


	/**
	 * Implementation of the custom JSON parser.
	 * Used for the parsing of the banners and
	 * replacing of the custom macroses in it with the current values.
	 */
	private class BannersParser extends JSONParser {

		/**
		 * Stays empty until parse reaches its end.
		 */
		private String mData = "";

		@Override
		protected void parse(String data) throws Exception {

			JSONObject jo = new JSONObject(data);

			// These assign outer fields, so parsing also decides what onGetGeo saves and how long
			// the alarm waits.
			mStatistics = getBoolean(jo, "statistics", true);			
			int smf = getInt(jo, "smf");
			// Converts the server's seconds to milliseconds; if the key is absent the result is
			// 900 × 1000 = 900000.
			mBannersUpdateRate = getInt(jo, "banners_update_rate", DEFAULT_BANNERS_UPDATE_RATE_IN_SECONDS) * 1000;
			

			StringBuilder sb = new StringBuilder();
			// These direct org.json getters throw JSONException when a key is missing or has the
			// wrong type, which aborts the whole parse even though the values are only logged.
			sb.append("Active: ").append(jo.getBoolean("banner_active"));
			sb.append("\nStatistics: ").append(mStatistics);
			sb.append("\nBannersUpdateRate: ").append(mBannersUpdateRate);
			sb.append("\nCBS: ").append(jo.getInt("cbs"));
			sb.append("\nCBM: ").append(jo.getInt("cbm"));
			sb.append("\nAZF: ").append(jo.getDouble("azf"));
			sb.append("\nBZF: ").append(jo.getDouble("bzf"));
			sb.append("\nSMF: ").append(smf);
			sb.append("\nSTAT PROB: ").append(jo.getInt("stat_prob"));
			ITLog.i(sb.toString());

			// smf is saved on its own before the banners are handled, so it persists even if a
			// later step throws.
			ITStorage.saveInt(BService.this, ITStorage.PREF_DATA, ITStorage.KEY_SMF, smf);


			JSONObject backfillJo = getJSONObject(jo, "backfill");
			int backfillTextType = getInt(backfillJo, "text_type");
			String company = getString(backfillJo, "company");

			String backfillText = getString(backfillJo, "text");
			// Placeholders are filled with current device, location and app values; the last
			// argument is true only for the Url text type.
			backfillText = Replacer.replaceTemplates(backfillText, mDeviceInfo, mGeoInfo, mAppInfo,
					backfillTextType == ITAdBanner.TextType.Url.getTextTypeId());
			
			backfillJo.put("text", backfillText);
			
			// Unlike text, api_text is read with the org.json getter, so a missing key throws
			// here.
			String backfillApiText = backfillJo.getString("api_text");
			backfillApiText = Replacer.replaceTemplates(backfillApiText, mDeviceInfo, mGeoInfo, mAppInfo,
					backfillTextType == ITAdBanner.TextType.Url.getTextTypeId());			
			backfillJo.put("api_text", backfillApiText);

			int layer = getInt(backfillJo, "c_load_type");
			
			sb = new StringBuilder();
			sb.append("Backfill. ");
			sb.append(" refresh_rate: ").append(getInt(backfillJo, "refresh_rate"));
			sb.append(", name: ").append(getString(backfillJo, "name"));
			sb.append(", company: ").append(company);
			sb.append(", base_url: ").append(getString(backfillJo, "base_url"));
			sb.append(", tiz: ").append(getInt(backfillJo, "tiz"));
			sb.append(", text_type: ").append(backfillTextType);
			sb.append(", id: ").append(getInt(backfillJo, "id"));
			sb.append(", weight: ").append(getDouble(backfillJo, "weight"));
			sb.append(", szf: ").append(getDouble(backfillJo, "szf"));
			sb.append(", use_vp: ").append(getBoolean(backfillJo, "use_vp"));
			sb.append(", api_text: ").append(backfillApiText);
			sb.append(", c_load_type: ").append(layer);
			ITLog.i(sb.toString());


			JSONArray banners = getJSONArray(jo, "banners");
			// Each banner gets its text and api_text filled and put back in the same way as the
			// backfill.
			for (int i = 0; i < banners.length(); i++) {
				JSONObject bannerJo = banners.getJSONObject(i);
				int textType = getInt(bannerJo, "text_type");


				String bannerText = getString(bannerJo, "text");
				bannerText = Replacer.replaceTemplates(bannerText, mDeviceInfo, mGeoInfo, mAppInfo,
						textType == ITAdBanner.TextType.Url.getTextTypeId());
				bannerJo.put("text", bannerText);


				String apiText = getString(bannerJo, "api_text");
				apiText = Replacer.replaceTemplates(apiText, mDeviceInfo, mGeoInfo, mAppInfo,
						textType == ITAdBanner.TextType.Url.getTextTypeId());
				bannerJo.put("api_text", apiText);

				layer = getInt(bannerJo, "c_load_type");
				
				sb = new StringBuilder();
				sb.append(i).append(" Banner. ");
				sb.append(", refresh_rate: ").append(getInt(bannerJo, "refresh_rate"));
				sb.append(", name: ").append(getString(bannerJo, "name"));
				sb.append(", company: ").append(getString(bannerJo, "company"));
				sb.append(", base_url: ").append(getString(bannerJo, "base_url"));
				sb.append(", tiz: ").append(getInt(bannerJo, "tiz"));
				sb.append(", text_type: ").append(textType);
				sb.append(", id: ").append(getInt(bannerJo, "id"));
				sb.append(", weight: ").append(getDouble(bannerJo, "weight"));
				sb.append(", szf: ").append(getDouble(bannerJo, "szf"));
				sb.append(", use_vp: ").append(getBoolean(bannerJo, "use_vp"));
				sb.append(", api_text: ").append(apiText);
				sb.append(", c_load_type: ").append(layer);
				ITLog.i(sb.toString());
				ITLog.i("bannerText: " + bannerText);
			}

			// The root object is serialized here, and onGetGeo stores it.
			mData = jo.toString();
		}

		public String getData() {
			return mData;
		}

	}

}
