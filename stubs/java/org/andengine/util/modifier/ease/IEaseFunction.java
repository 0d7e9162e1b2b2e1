// Stand-in for the AndEngine game engine: how change spreads over time.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSeconds, float pDuration);
}
