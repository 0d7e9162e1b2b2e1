// Stand-in for the AndEngine game engine: a menu item.
package org.andengine.entity.scene.menu.item;

public interface IMenuItem {
}
