// Stand-in for the AndEngine game engine: particle lifetime (inert).
package org.andengine.entity.particle.initializer;

public class ExpireParticleInitializer<T> {
	public ExpireParticleInitializer(float pLifeTime) {
	}
}
