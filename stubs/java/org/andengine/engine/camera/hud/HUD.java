// Stand-in for the AndEngine game engine: the scene over the game scene.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
