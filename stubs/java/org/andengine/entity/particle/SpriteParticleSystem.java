// Stand-in for the AndEngine game engine: a particle system (inert).
package org.andengine.entity.particle;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Emits no particles, and the initializers and modifiers it is given are discarded.
 */
public class SpriteParticleSystem extends Entity {
	public SpriteParticleSystem(CircleOutlineParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pRegion, VertexBufferObjectManager pVbom) {
	}

	public void addParticleInitializer(Object pInitializer) {
	}

	public void addParticleModifier(Object pModifier) {
	}
}
