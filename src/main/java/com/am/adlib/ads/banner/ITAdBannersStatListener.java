package com.am.adlib.ads.banner;

/**
 * Receives the stats of the banners: requests, impressions and clicks.
 */
public interface ITAdBannersStatListener {

	/**
	 * getTypeId() is the number sent as the click's type.
	 */
	enum ClickType {
		/** A link of the banner was opened. */
		Link(1);

		private final int mTypeId;

		ClickType(int typeId) {
			mTypeId = typeId;
		}

		public int getTypeId() {
			return mTypeId;
		}
	}

	/**
	 * ITAd passes the banner's company, its name as adUnit and its layerId.
	 */
	void sendRequest(String company, String adUnit, int layer);

	void sendImpression(String company, String adUnit, int layer);

	void sendClick(String company, String adUnit, int layer, ClickType type);
}
