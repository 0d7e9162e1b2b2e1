// Stand-in for the AndEngine game engine: the view onto the world, with its HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidth;
	private final float mHeight;
	private HUD mHUD;

	/**
	 * The position is dropped here; AndEngine's camera keeps it as its minimum corner.
	 */
	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public HUD getHUD() {
		return mHUD;
	}

	public void setHUD(HUD pHUD) {
		mHUD = pHUD;
	}
}
