// Stand-in for the AndEngine game engine: scales particles (inert).
package org.andengine.entity.particle.modifier;

public class ScaleParticleModifier<T> {
	public ScaleParticleModifier(float pFromTime, float pToTime, float pFromScale, float pToScale) {
	}
}
