package com.am.adlib.helper;

/**
 * Told when the location has been read.
 */
public interface GeoListener {

	/**
	 * Called after the read, whether or not a location was found.
	 */
	void onGetGeo();
}
