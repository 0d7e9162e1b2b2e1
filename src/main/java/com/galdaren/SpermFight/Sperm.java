/*
 * Describes one flying sprite. On construction it picks a random lane, a random direction (y 0 to
 * 720 or the reverse) and a random score multiplier with a matching speed, then builds a
 * TiledSprite at the start point. The other methods only expose these values for the game code
 * that moves and scores the sprite.
 */
package com.galdaren.SpermFight;

import android.util.Log;

import java.util.Random;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sperm {
	
	private static final float GRID_W = 64.0f;		
	
	boolean isCatched = false;

	private boolean spermType= true;
	private int scoreAndSpeedMult;
	private float speed;
	
	private float startPointX = 0.0f;
	private float startPointY = 0.0f;
	private float finishPointX = 0.0f;
	private float finishPointY = 0.0f;

	private Random rand = new Random();


	/**
	 * Seven lanes 64 units apart, starting at x = Util.LEFT_LINE_FLYWAY_X.
	 */
	private float[] flyWaysX = {Util.LEFT_LINE_FLYWAY_X , Util.LEFT_LINE_FLYWAY_X+GRID_W,Util.LEFT_LINE_FLYWAY_X+GRID_W*2,Util.LEFT_LINE_FLYWAY_X+GRID_W*3,
			Util.LEFT_LINE_FLYWAY_X+GRID_W*4,Util.LEFT_LINE_FLYWAY_X+GRID_W*5, Util.LEFT_LINE_FLYWAY_X+GRID_W*6};
	
	boolean flyGoUp;
	
	private TiledSprite flyTS;
	private TiledTextureRegion flyTTR;
	
	/**
	 * Any flyIndx other than 1 leaves spermType true.
	 */
	public Sperm(TiledTextureRegion sourceTTR, int flyIndx, VertexBufferObjectManager vBuffMngr){
		
		spermType = true;
		flyTTR = sourceTTR;
		if(flyIndx == 1){
			spermType = false;
		}
	
		// nextInt(length - 1) yields 0..5, so x is one of 320, 384, ..., 640, and the last lane at
		// 704 is not picked. Start and finish share this x, so the path is vertical.
		float roadCordinateX = flyWaysX[rand.nextInt(flyWaysX.length-1)];
		flyGoUp = rand.nextBoolean();
		
		startPointX = roadCordinateX;
		finishPointX = roadCordinateX;
		
		speedAndMultSetup();
		
		if(flyGoUp){
			startPointY = 0;
			finishPointY = Util.SCREEN_HEIGHT;
		}else{
			startPointY = Util.SCREEN_HEIGHT;
			finishPointY = 0;
		}
		flyTS = new TiledSprite(startPointX, startPointY, sourceTTR, vBuffMngr);
		// Size is set after construction, replacing the region's own size with 106x60.
		flyTS.setHeight(Util.FLY_HEIGHT);
		flyTS.setWidth(Util.FLY_WIDTH);
	}
	
	private void speedAndMultSetup(){
		// The multiplier is 1, 2 or 3, mapping to speed 3.5, 2.5 and 1.5 below, so the default
		// branch is not reached.
		scoreAndSpeedMult = rand.nextInt(3)+1;
		Log.v("SPEED", ": "+scoreAndSpeedMult);
		switch(scoreAndSpeedMult){
		case 1:
			speed = 3.5f;
			break;
		case 2:
			speed = 2.5f;
			break;
		case 3:
			speed = 1.5f;
			break;
		default:
			speed = 2.5f;
			break;
	}
		
}
	
	public float getCurX(){
		return flyTS.getX();
	}
	public float getTsHeight(){
		return flyTS.getHeight();
	}
	
	public boolean isFlyingUp(){
		return flyGoUp;
	}
	
	public float getTsWidth(){
		return flyTS.getWidth();
	}
	
	public boolean getSpermType(){
		return spermType;
	}
	

	public TiledSprite getTiledSprite(){
		return flyTS;
	}
	
	public float getStartPointX(){
		return startPointX;
	}
	
	public float getStartPointY(){
		return startPointY;
	}
	
	public float getFinishPointX(){
		return finishPointX;
	}
	
	public float getFinishPointY(){
		return finishPointY;
	}
	
	public TiledTextureRegion getFlyTiledTextureRegion(){
		return flyTTR;
	}
	
	public float getSpeed(){
		return speed;
	}
	
	public int getScoreAndSpeedMult(){
		return scoreAndSpeedMult;
	}
	
	
}
