// Stand-in for the AndEngine game engine: screen orientation.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only one value here; AndEngine also has sensor and portrait orientations.
	 */
	LANDSCAPE_FIXED
}
