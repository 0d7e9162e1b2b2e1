// Stand-in for the AndEngine game engine: fades a menu in (inert).
package org.andengine.entity.scene.menu.animator;

public class AlphaMenuSceneAnimator {
}
