package com.galdaren.SpermFight;

/**
 * Asset names (under gfx/) of the fly pictures, 4x4 tiles each; index 1 is the poisoned fly.
 */
public class Assets {

	private static final String[] FLYS_PICS = {"fly_green.png", "fly_poisoned.png", "fly_blue.png"};

	public static int getAmountOfFlysPics(){
		return FLYS_PICS.length;
	}

	public static String getFlyTiledPicByIndx(int indx){
		// indx must be 0 to getAmountOfFlysPics() - 1, or the array access throws.
		return FLYS_PICS[indx];
	}
}
