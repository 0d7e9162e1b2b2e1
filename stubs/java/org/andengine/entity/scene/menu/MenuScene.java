// Stand-in for the AndEngine game engine: a menu (unused).
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.AlphaMenuSceneAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class MenuScene extends Scene {
	public MenuScene(Camera pCamera, AlphaMenuSceneAnimator pMenuSceneAnimator) {
	}

	/**
	 * Menu items are dropped; AndEngine's menu shows them.
	 */
	public void addMenuItem(IMenuItem pMenuItem) {
	}

	public void buildAnimations() {
	}

	public void setBackgroundEnabled(boolean pEnabled) {
	}
}
