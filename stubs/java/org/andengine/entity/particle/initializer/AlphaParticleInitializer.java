// Stand-in for the AndEngine game engine: particle start alpha (inert).
package org.andengine.entity.particle.initializer;

public class AlphaParticleInitializer<T> {
	public AlphaParticleInitializer(float pAlpha) {
	}
}
