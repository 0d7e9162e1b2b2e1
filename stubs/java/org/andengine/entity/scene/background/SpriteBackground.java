// Stand-in for the AndEngine game engine: a sprite behind the scene.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground {
	public SpriteBackground(Sprite pSprite) {
	}
}
