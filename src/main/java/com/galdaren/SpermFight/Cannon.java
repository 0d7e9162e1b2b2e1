package com.galdaren.SpermFight;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shoots flies: each shot is a new Sperm (random lane, direction and speed) for a fly picture.
 */
public class Cannon {

	private VertexBufferObjectManager vBuffMngr;

	public Cannon(VertexBufferObjectManager vBuffMngr){
		this.vBuffMngr = vBuffMngr;
	}

	/**
	 * Every call builds a new Sperm, and all of them share the one buffer manager.
	 */
	public Sperm shot(TiledTextureRegion flyTTR, int flyIndx){
		return new Sperm(flyTTR, flyIndx, vBuffMngr);
	}
}
