// Stand-in for the AndEngine game engine: engine settings.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
	private final boolean mFullscreen;
	private final Camera mCamera;

	/**
	 * Orientation and resolution policy are dropped; AndEngine's options keep them.
	 */
	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
		mFullscreen = pFullscreen;
		mCamera = pCamera;
	}

	public boolean isFullscreen() {
		return mFullscreen;
	}

	public Camera getCamera() {
		return mCamera;
	}
}
