// Stand-in for the AndEngine game engine: a rectangle that takes touches and tests contact.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity {
	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public boolean contains(float pX, float pY) {
		float[] local = convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	public boolean onAreaTouched(TouchEvent pEvent, float pLocalX, float pLocalY) {
		return false;
	}

	/** Whether the two rectangles, as placed in the scene, overlap (separating axes). */
	public boolean collidesWith(RectangularShape pOther) {
		float[] a = corners(), b = pOther.corners();
		return !separated(a, b) && !separated(b, a);
	}

	private float[] corners() {
		float[] corners = new float[8];
		for (int i = 0; i < 4; i++) {
			float[] p = convertLocalCoordinatesToSceneCoordinates(i == 1 || i == 2 ? mWidth : 0, i >= 2 ? mHeight : 0);
			corners[2 * i] = p[0];
			corners[2 * i + 1] = p[1];
		}
		return corners;
	}

	private static boolean separated(float[] a, float[] b) {
		for (int e = 0; e < 2; e++) {
			float nx = a[2 * e + 3] - a[2 * e + 1], ny = a[2 * e] - a[2 * e + 2];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int i = 0; i < 8; i += 2) {
				float pa = a[i] * nx + a[i + 1] * ny, pb = b[i] * nx + b[i + 1] * ny;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
