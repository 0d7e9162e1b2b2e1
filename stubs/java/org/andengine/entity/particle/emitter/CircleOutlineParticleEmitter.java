// Stand-in for the AndEngine game engine: where particles appear (inert).
package org.andengine.entity.particle.emitter;

public class CircleOutlineParticleEmitter {
	public CircleOutlineParticleEmitter(float pCenterX, float pCenterY, float pRadius) {
	}

	public void setCenter(float pCenterX, float pCenterY) {
	}
}
