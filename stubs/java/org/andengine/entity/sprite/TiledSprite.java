// Stand-in for the AndEngine game engine: a sprite showing one tile.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	private int mCurrentTileIndex;

	public TiledSprite(float pX, float pY, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	public TiledSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pRegion, VertexBufferObjectManager pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		// Only stores the index; AndEngine also switches the tile drawn.
		mCurrentTileIndex = pCurrentTileIndex;
	}
}
