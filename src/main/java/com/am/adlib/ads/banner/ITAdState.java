package com.am.adlib.ads.banner;

/**
 * States of a banner in its WebView.
 */
public enum ITAdState {
	/** Loading html text. */
	LoadData,
	/** Loading html text with its base URL. */
	LoadDataUrl,
	/** Loading a URL. */
	LoadUrl,
	/** Loaded, or given up. */
	Loaded,
	/** Touched; the next URL it opens is a click. */
	Clicking
}
