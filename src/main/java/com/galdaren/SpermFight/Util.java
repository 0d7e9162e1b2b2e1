/*
 * Holds fixed layout constants in a 1280x720 game coordinate space, plus helpers that read the
 * real display size through the WindowManager. The static fields are initialised from MyApp's
 * context when the class is first used, so that context must be available by then.
 */
package com.galdaren.SpermFight;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class Util {

	private static WindowManager wm = (WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE);
	/**
	 * One shared DisplayMetrics is refilled on every getScreenWidth or getScreenHeight call, so
	 * each call reports the current display rather than a cached size.
	 */
	private static  DisplayMetrics dm = new DisplayMetrics();
	
	public static final int LEFT_LINE_FLYWAY_X = 320;
	public static final int SCREEN_HEIGHT = 720;
	/**
	 * 720 / 2 and 1280 / 2 are integer divisions that happen to be exact, giving 360 and 640.
	 */
	public static final float SCR_CENTER_Y = SCREEN_HEIGHT/2;
	public static final int SCREEN_WIDTH = 1280;
	public static final float SCR_CENTER_X = SCREEN_WIDTH/2;
	public static final float SCORE_TXT_POS_X = 10;
	/**
	 * These rows derive from the height: 720 - 66 = 654 here, and 720 - 29 = 691 for the pause
	 * button.
	 */
	public static final float SCORE_TXT_POS_Y = SCREEN_HEIGHT - 66;
	public static final float PAUSE_BTN_X = 1220;
	public static final float PAUSE_BTN_Y = SCREEN_HEIGHT - 29;
	public static final float LIFE_TXT_POS_X = 600;
	public static final float LIFE_TXT_POS_Y = SCREEN_HEIGHT - 66;
	public static final float TIME_TXT_POS_X = 850;
	public static final float TIME_TXT_POS_Y = SCREEN_HEIGHT - 66;
	public static final float SCORE_WIDTH = SCREEN_WIDTH;
	public static final float SCORE_POS_X = 0;
	public static final float SCORE_POS_Y = SCREEN_HEIGHT - 60;
	public static final float CHAM_POS_X = 966;
	public static final float CHAM_POS_Y = 255;
	public static final float FLY_WIDTH = 106;
	public static final float FLY_HEIGHT = 60;
	public static final float FLY_TOP_Y = SCREEN_HEIGHT;
	public static final float FLY_DOWN_Y = 0;
	public static final long[] POISON_PENALTY_TIME = {50, 1000, 2000, 1000, 50};
	//сколько нужно двигать стартовую и финишную точки, чтобы присосаться
	public static final float TONGT_STRT_PX = 817;
	public static final float TONGT_LINE_Y = 365;
	public static final float TONGT_FIN_PX = 320;
	public static final float TONGB_STRT_PX = 880;
	public static final float TONGB_LINE_Y = 369;
	public static final float TONGB_FIN_PX = 320;
	
	  public static int getScreenWidth(){
	    wm.getDefaultDisplay().getMetrics(dm);
	    Log.v("SIZE","Width=" + dm.widthPixels);
	    return dm.widthPixels;
	  }
	  public static int getScreenHeight(){
	    wm.getDefaultDisplay().getMetrics(dm);
	    Log.v("SIZE","Height=" + dm.heightPixels);
	    return dm.heightPixels;
	  }
	  
	  public static int getScreenCenterX(){
		  // Integer division rounds an odd width down, e.g. 1081 px gives 540.
		  return getScreenWidth()/2;
	  }
	  
	  public static int getScreenCenterY(){
		  return getScreenHeight()/2;
	  }
}
