// Stand-in for the AndEngine game engine: moves an entity along x.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	private final float mFromX;
	private final float mToX;

	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		super(pDuration, null);
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void onSetValue(IEntity pEntity, float pPercentage) {
		pEntity.setX(mFromX + (mToX - mFromX) * pPercentage);
	}
}
