// Stand-in for the AndEngine game engine: the root of a screen, with background and touch areas.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<RectangularShape> mTouchAreas = new ArrayList<RectangularShape>();

	/** Only drawing would use it. */
	public void setBackground(SpriteBackground pBackground) {
	}

	public void registerTouchArea(RectangularShape pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(RectangularShape pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	/** The last registered area containing the point goes first; true ends the search. */
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		float x = pEvent.getX(), y = pEvent.getY();
		RectangularShape[] areas = mTouchAreas.toArray(new RectangularShape[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			if (areas[i].contains(x, y)) {
				float[] local = areas[i].convertSceneCoordinatesToLocalCoordinates(x, y);
				if (areas[i].onAreaTouched(pEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}
}
