// Stand-in for the AndEngine game engine: scales an entity.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
		super(pDuration, null);
		mFromX = pFromScaleX;
		mToX = pToScaleX;
		mFromY = pFromScaleY;
		mToY = pToScaleY;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentage) {
		pEntity.setScale(mFromX + (mToX - mFromX) * pPercentage, mFromY + (mToY - mFromY) * pPercentage);
	}
}
