// Stand-in for the AndEngine game engine: an entity as the game, the modifiers and the host use it.
package org.andengine.entity;

public interface IEntity {
	float getX();
	float getY();
	void setX(float pX);
	void setPosition(float pX, float pY);
	void setScale(float pScaleX, float pScaleY);
	boolean isVisible();
	void setVisible(boolean pVisible);
	Object getUserData();
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity);
}
