// Stand-in for the AndEngine game engine: a region cut into tiles, as big as one tile.
package org.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(float pWidth, float pHeight, int pTileColumns, int pTileRows) {
		super(pWidth / pTileColumns, pHeight / pTileRows);
	}
}
