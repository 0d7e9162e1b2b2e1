// Stand-in for the AndEngine game engine: fades particles (inert).
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> {
	public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
	}
}
