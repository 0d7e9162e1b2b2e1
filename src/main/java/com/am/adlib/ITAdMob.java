package com.am.adlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.am.adlib.ads.banner.ITAd;
import com.am.adlib.helper.ITLog;
import com.am.adlib.helper.ITStorage;
import com.am.adlib.info.AppInfo;
import com.am.adlib.info.DeviceInfo;
import com.am.adlib.info.ScreenInfo;
import com.am.adlib.services.SManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Improved library for show ads.
 *
 */
public class ITAdMob {

	/** Millisecond inverval to start services. */
	public static final int START_SERVICES_INTERVAL_IN_MILLISECONDS = 15 * 60 * 1000;

	// Extras keys
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_WIDTH = "default_width";
	public static final String EXTRA_HEIGHT = "default_height";
	public static final String EXTRA_TEST_MODE = "test_mode";

	/** Application ID which is granted for Banners relevance. */
	public static int appId;
	/** Application activity. */
	public static Activity activity;
	/**
	 * Null until the first start() creates the instance.
	 */
	public static List<Integer> azList;

	private static ITAdMob instance;


	private boolean mTestMode; // Used to test banner posting from server-side

	/**
	 *  Metod starts library.
	 *
	 * @param activity Host activity.
	 * @return Returns <b>ITAdMob</b> object, but it may be ignored.
	 */
	public static ITAdMob start(Activity activity) {
		return ITAdMob.start(activity, false);
	}

	/**
	 * Metod starts library and used for purpose to
	 * set test mode for banner rotation and statistics
	 * testing from server-side.
	 *
	 * @param activity Host activity.
	 * @param testMode <b>true</b> for test mode, default param is <b>false</b>.
	 * @return Returns <b>ITAdMob</b> object, but it may be ignored.
	 */
	public static ITAdMob start(Activity activity, boolean testMode) {
		ITAdMob.activity = activity;
		// Only one instance is kept. Later calls replace the activity but ignore testMode.
		if (instance == null) {
			instance = new ITAdMob(testMode);
		}
		return instance;
	}

	/**
	 *
	 * @param testMode <b>true</b> for test mode, default param is <b>false</b>.
	 * @throws NullPointerException If <b>appID</b> parameter in <b>AndroidManifest</b> file is not set, or isn't all necessary permissions tuned in.
	 */
	private ITAdMob(boolean testMode) {
		mTestMode = testMode;

		// *********** APPLICATION ID ****************
		if (getAppId(activity) == 0) {
			throw new NullPointerException("You must set the com.am.adlib.appId value in the AndroidManifest.xml file.");
		} else {
			ITLog.i("APP ID: " + appId);
			azList = new ArrayList<Integer>();
		}

		// Set before BService starts so the fetch counts as in progress from launch on.
		ITStorage.saveBoolean(activity, ITStorage.PREF_DATA, ITStorage.KEY_IN_BANNERS_REQUEST, true);

		validatePermissions(activity);

		// *********** SCREEN SIZE ****************
		ScreenInfo.calculateScreenDimension(activity);

		int traff = AppInfo.getTraff(activity);
		ITStorage.saveInt(activity, ITStorage.PREF_DATA, ITStorage.KEY_GENERATED_TRAFF, traff);
		ITLog.i("START TRAFF: " + traff + " bytes");

		// Fetches the country that BService sends as cntr. Both run asynchronously, so the first
		// banner request may go out before the country is saved.
		SystemHttpRequest systemRequest = new SystemHttpRequest(activity);
		systemRequest.request();

		// *********** START SERVICES ****************

		// Start BService to make banner request.
		Intent bannersRequest = new Intent(activity, BService.class);
		bannersRequest.putExtra(EXTRA_APP_ID, appId);
		bannersRequest.putExtra(EXTRA_TEST_MODE, testMode);
		activity.startService(bannersRequest);


		// Alarms for the periodically started services.
		AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);


		// For API 17 and below, SManager starts now and then every 15 min = 900000 ms. Setting it
		// again with the same PendingIntent replaces the earlier alarm.
		if (DeviceInfo.getApiVersion() <= 17) {
			// Start SManager periodically for Android API <= 17.
			Intent sManager = new Intent(activity, SManager.class);
			sManager.putExtra(EXTRA_APP_ID, appId);
			sManager.putExtra(EXTRA_WIDTH, ScreenInfo.getmDefaultWebViewWidth());
			sManager.putExtra(EXTRA_HEIGHT, ScreenInfo.getmDefaultWebViewHeight());
			sManager.putExtra(ITAdMob.EXTRA_TEST_MODE, testMode);
			PendingIntent appPI = PendingIntent.getService(activity, 0, sManager, 0);
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), ITAdMob.START_SERVICES_INTERVAL_IN_MILLISECONDS, appPI);
		}


		Intent everyDay = new Intent(activity, EDService.class);
		// FLAG_NO_CREATE returns null when no matching PendingIntent exists. This keeps a relaunch
		// from restarting the daily schedule.
		PendingIntent edPI = PendingIntent.getService(activity, 0, everyDay, PendingIntent.FLAG_NO_CREATE);
		if (edPI == null) {
			ITLog.i("Set every day Alarm.");
			PendingIntent pi = PendingIntent.getService(activity, 0, everyDay, 0);
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pi);
		} else {
			ITLog.i("Every day Alarm already set.");
		}
	}

	/**
	 * This method loads banner and adjust layout in bottom center.
	 *
	 * @param adViewGroup Host ViewGroup layout.
	 * @return Returns {@link ITAd} object.
	 * @see ITAd#HPosition
	 * @see ITAd#VPosition
	 */
	public ITAd loadITAd(ViewGroup adViewGroup) {
		return loadITAd(adViewGroup, ITAd.HPosition.CENTER, ITAd.VPosition.BOTTOM);
	}

	/**
	 * This method loads banner and adjust layout in the given position.
	 *
	 * @param adViewGroup Host ViewGroup layout.
	 * @param horizontal Value of ITAd#HPosition.
	 * @param vertical Value of ITAd#VPosition.
	 * @return Returns ITAd object.
	 * @see ITAd#HPosition
	 * @see ITAd#VPosition
	 */
	public ITAd loadITAd(ViewGroup adViewGroup, ITAd.HPosition horizontal, ITAd.VPosition vertical) {
		return new ITAd(activity, 0, adViewGroup, appId, mTestMode, horizontal, vertical);
	}


	/**
	 * Get Application identification number from the <b>com.am.adlib.appId</b>
	 * meta-data of your <b>AndroidManifest.xml</b>.
	 * By default it is <b>0</b>.
	 *
	 * @param context Application context.
	 * @return Returns ID of your application.
	 */
	public static int getAppId(Context context) {
		// 0 means not loaded yet. If metaData is null or reading fails, the exception is logged
		// and 0 is returned.
		if (appId == 0) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				appId = ai.metaData.getInt("com.am.adlib.appId");
			} catch (Exception e) {
				ITLog.e("Exception occurred while get appID.", e);
			}
		}
		return appId;
	}

	/**
	 * Method which check coming activity for all necessary permissions.
	 * If some permissions are missing it throws {@link NullPointerException}
	 *
	 * @param activity Host activity.
	 * @throws NullPointerException If some permissions are missing.
	 */
	private void validatePermissions(Activity activity) {
		// All three are required; any missing one makes the constructor throw.
		String[] permissions = {
				"android.permission.INTERNET",
				"android.permission.ACCESS_NETWORK_STATE",
				"android.permission.ACCESS_COARSE_LOCATION"
		};

		ArrayList<String> missingPermissions = new ArrayList<String>(permissions.length);
		for (String p: permissions) {
			if (!isPermissionEnabled(activity, p)) {
				missingPermissions.add(p);
			}
		}

		if (missingPermissions.size() != 0) {
			throw new NullPointerException("Add following permissions to the AndroidManifest.xml: " + missingPermissions.toString());
		}
	}

	/**
	 * Checks if current permission is granted in the given context.
	 *
	 * @param context Host context.
	 * @param permission Current permission
	 * @return If <b>true</b> permission is enabled, <b>false</b> otherwise.
	 */
	private boolean isPermissionEnabled(Context context, String permission) {
		// Checks the permission for the calling process or this one.
		int res = context.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

}
