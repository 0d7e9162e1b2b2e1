// Stand-in for the AndEngine game engine: a scene-tree node with transform, update handlers and modifiers.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mModifiers = new ArrayList<IEntityModifier>();
	protected float mX, mY, mWidth, mHeight;
	// Scale, rotation (degrees, clockwise) and anchor; their centres are relative (0..1).
	private float mScaleX = 1, mScaleY = 1, mScaleCenterX = 0.5f, mScaleCenterY = 0.5f, mRotation;
	private float mAnchorCenterX = 0.5f, mAnchorCenterY = 0.5f;
	private boolean mVisible = true, mIgnoreUpdate;
	private Object mUserData;

	public Entity() {
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float pX) {
		mX = pX;
	}

	public void setY(float pY) {
		mY = pY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScale(float pScaleX, float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleCenterX(float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setAnchorCenter(float pAnchorCenterX, float pAnchorCenterY) {
		mAnchorCenterX = pAnchorCenterX;
		mAnchorCenterY = pAnchorCenterY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	/** Colour and alpha only matter to drawing, which there is none of. */
	public void setColor(int pABGRPackedInt) {
	}

	public void setAlpha(float pAlpha) {
	}

	public Object getUserData() {
		return mUserData;
	}

	public void setUserData(Object pUserData) {
		mUserData = pUserData;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	public void attachChild(IEntity pEntity) {
		// Only Entity subclasses can be attached here; AndEngine's entity accepts any IEntity.
		Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(child);
		child.mParent = this;
	}

	public boolean detachChild(IEntity pEntity) {
		boolean detached = mChildren.remove(pEntity);
		if (detached) {
			((Entity) pEntity).mParent = null;
		}
		return detached;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	/** Frees what drawing used; nothing here. */
	public void dispose() {
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public void registerEntityModifier(IEntityModifier pModifier) {
		mModifiers.add(pModifier);
	}

	public void clearEntityModifiers() {
		mModifiers.clear();
	}

	public boolean isIgnoreUpdate() {
		return mIgnoreUpdate;
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public void onUpdate(float pSeconds) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSeconds);
		}
	}

	protected void onManagedUpdate(float pSeconds) {
		// Listeners may clear or add modifiers meanwhile: a cleared one does not run, a new one waits.
		for (IEntityModifier modifier : mModifiers.toArray(new IEntityModifier[0])) {
			if (mModifiers.contains(modifier)) {
				modifier.onUpdate(pSeconds, this);
				if (modifier.isFinished()) {
					mModifiers.remove(modifier);
				}
			}
		}
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSeconds);
		}
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onUpdate(pSeconds);
		}
	}

	/** Maps a point of this entity (0..width, 0..height, y up) into the scene. */
	public float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY) {
		float[] p = {pX, pY};
		for (Entity e = this; e != null; e = e.mParent) {
			float sx = e.mScaleCenterX * e.mWidth, sy = e.mScaleCenterY * e.mHeight;
			float x = sx + (p[0] - sx) * e.mScaleX - e.mWidth / 2, y = sy + (p[1] - sy) * e.mScaleY - e.mHeight / 2;
			double r = Math.toRadians(e.mRotation), c = Math.cos(r), s = Math.sin(r);
			p[0] = (float) (e.mX + (0.5f - e.mAnchorCenterX) * e.mWidth + x * c + y * s);
			p[1] = (float) (e.mY + (0.5f - e.mAnchorCenterY) * e.mHeight - x * s + y * c);
		}
		return p;
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(float pX, float pY) {
		float[] p = mParent == null ? new float[] {pX, pY} : mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		double r = Math.toRadians(mRotation), c = Math.cos(r), s = Math.sin(r);
		double x = p[0] - mX - (0.5f - mAnchorCenterX) * mWidth, y = p[1] - mY - (0.5f - mAnchorCenterY) * mHeight;
		float sx = mScaleCenterX * mWidth, sy = mScaleCenterY * mHeight;
		p[0] = sx + ((float) (x * c - y * s) + mWidth / 2 - sx) / mScaleX;
		p[1] = sy + ((float) (x * s + y * c) + mHeight / 2 - sy) / mScaleY;
		return p;
	}
}
