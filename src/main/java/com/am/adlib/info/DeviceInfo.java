package com.am.adlib.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device that the banner macros and the stats use.
 */
public class DeviceInfo {

	final String androidId;

	public DeviceInfo(Context context) {
		// Layer 0 is passed; the id is the same for every layer.
		androidId = getAndroidId(context, 0);
	}

	public static int getApiVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The device's ANDROID_ID; the same for every layer.
	 */
	public static String getAndroidId(Context context, int layer) {
		// Settings.Secure.getString may return null. Replacer substitutes "" for null.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
