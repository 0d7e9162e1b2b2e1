package com.am.adlib.info;

import android.net.Uri;
import android.os.Build;

/**
 * Replaces the macros of a banner text with the current values:
 * [ANDROID_ID], [MODEL], [PACKAGE], [LAT] and [LON] (empty where unknown).
 */
public class Replacer {

	public static String replaceTemplates(String text, DeviceInfo deviceInfo, GeoInfo geoInfo, AppInfo appInfo, boolean isUrl) {
		String[][] macros = {
				{"[ANDROID_ID]", deviceInfo.androidId},
				{"[MODEL]", Build.MODEL},
				{"[PACKAGE]", appInfo.packageName},
				{"[LAT]", geoInfo.location == null ? "" : "" + geoInfo.location.getLatitude()},
				{"[LON]", geoInfo.location == null ? "" : "" + geoInfo.location.getLongitude()}
		};
		for (String[] m : macros) {
			// A null value would make String.replace throw, so "" is used instead.
			String value = m[1] == null ? "" : m[1];
			// In URLs the values are percent-encoded, for example "Pixel 9 Pro" becomes
			// "Pixel%209%20Pro". In html they are inserted as they are.
			text = text.replace(m[0], isUrl ? Uri.encode(value) : value);
		}
		return text;
	}
}
