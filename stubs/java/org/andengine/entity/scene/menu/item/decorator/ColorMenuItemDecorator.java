// Stand-in for the AndEngine game engine: colours a menu item (inert).
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.adt.color.Color;

public class ColorMenuItemDecorator implements IMenuItem {
	public ColorMenuItemDecorator(IMenuItem pMenuItem, Color pSelectedColor, Color pUnselectedColor) {
	}
}
