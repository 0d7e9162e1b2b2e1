package com.am.adlib.info;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;

/**
 * Facts about the host application.
 */
public class AppInfo {

	final String packageName;

	public AppInfo(Context context) {
		packageName = context.getPackageName();
	}

	/**
	 * Bytes this application has received and sent, or 0 where the device does not count them.
	 */
	public static int getTraff(Context context) {
		int uid = Process.myUid();
		long traff = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
		// Each TrafficStats call returns -1 (UNSUPPORTED) where counting is unavailable. A
		// negative sum is reported as 0.
		return traff < 0 ? 0 : (int) traff;
	}
}
