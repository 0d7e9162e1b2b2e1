package com.am.adlib.info;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.am.adlib.helper.GeoListener;
import com.am.adlib.helper.ITLog;

/**
 * The device's last known coarse location.
 */
public class GeoInfo {

	private Context mContext;
	private GeoListener mListener;
	Location location;

	public GeoInfo(Context context, GeoListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Reads the last known network location, if any, then tells the listener.
	 */
	public void getLastLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			// Null when the provider has no fix. A missing permission or absent service throws,
			// and the exception is only logged.
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			ITLog.e("Couldn't get last location.", e);
		}
		// The listener is told even when the read failed. The location is then left as it was.
		mListener.onGetGeo();
	}
}
