// Stand-in for the AndEngine game engine: even change over time.
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static final EaseLinear INSTANCE = new EaseLinear();

	public static EaseLinear getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float pSeconds, float pDuration) {
		return pSeconds / pDuration;
	}
}
