/*
 * Runs a landscape AndEngine arcade game in which the player taps a chameleon to shoot its tongue
 * at flying sprites. Resources load into one font and one packed texture atlas. onCreateScene then
 * builds the layers, tongue, particle burst, HUD and pause button, and registers a Timer whose
 * ticks call flyLaunchFlyAndCatch to spawn a fly. Each fly checks every frame whether it overlaps
 * the tongue tip while the tongue is extending; a catch plays the retract sequence and then either
 * scores or poisons, while a fly that finishes its path uncaught may cost a life. Score, lives,
 * the current attackMove and the chameleon's touch registration, which blocks re-firing, are
 * fields shared by these callbacks.
 */
package com.galdaren.SpermFight;

import android.os.Bundle;
import android.util.Log;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.AlphaMenuSceneAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;

public class GameActivity extends SimpleBaseGameActivity 
{
	
	protected static final int MENU_RESET = 0;
	protected static final int MENU_QUIT = MENU_RESET + 1;
	/**
	 * Indices into the scene's children in the order createLayers attaches them; PARTICLE_LAYER
	 * resolves to the second empty Entity.
	 */
	private static final int SPRITE_LAYER = 0;
	private static final int PARTICLE_LAYER = 1;
	private static final int SPRITES_PART_LAYER = 2;
    
	private Camera mCamera;
	private Font mFont;
	private ITextureRegion mParticleTR;
	private TextureRegion bckgrndTR;
	private TextureRegion chamTongueBodyTr;
	private TextureRegion chamTongueTipTr;
	private TiledTextureRegion chamTrR;
	private TextureRegion pauseButtonTR;
	/**
	 * One tiled region per fly picture, each cut into a 4x4 grid; a fly's array index is passed to
	 * the cannon together with its region.
	 */
	private TiledTextureRegion allFlysTtrArray [];
	
	private HUD mHud;
	private Scene mScene;
	private MenuScene mMenuScene;
	
	private Text mTimeText;
	private Text mScoreText;
	private Text mLifeText;
	private Text mGameOverText;
	private Text mGamePauseText;
	
	private Sprite pauseButton;
	private Sprite tongueTip;
	private Sprite tongueBody;
	private TiledSprite chamTs;
	/**
	 * Created once in onCreateScene but attached to the scene only when a poisoning fly is first
	 * caught.
	 */
	private AnimatedSprite chamPoisoningAnim = null;
	
	private Cannon flyCannon;
	private Timer cannonFireTime;
	/**
	 * Sperm from the latest shot, overwritten on every launch, so the callbacks read each fly's
	 * own Sperm from its sprite's user data instead of this field.
	 */
	private Sperm fly;
	
	private SpriteParticleSystem particleSys;
	private CircleOutlineParticleEmitter particleEmitter;
	private int mScore = 0;
	/**
	 * Starts at 7 to match the "Life:7" HUD text; only missed flies of the scoring type lower it.
	 */
	private int mLife = 7;
	private float timeBtwnFlys = 4.0f;
	protected boolean mGameRunning;
	private Random rand = new Random();
	/**
	 * Outward stroke of the latest tongue shot; flies count as caught only while it is unfinished,
	 * so the returning tongue catches nothing.
	 */
	private MoveXModifier attackMove;
	
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) 
	{
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		this.mCamera = new Camera(0,0,Util.SCREEN_WIDTH,Util.SCREEN_HEIGHT);
		// Full screen with landscape locked; FillResolutionPolicy stretches the camera view over
		// the whole display whatever its aspect ratio.
		return new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), mCamera);
	}
	
	@Override
	protected void onCreateResources() 
	{
		FontFactory.setAssetBasePath("font/");
		// A 512x512 glyph texture at 64 px, anti-aliased and white, shared by all HUD and menu
		// text.
		this.mFont = FontFactory.createFromAsset(this.getFontManager(), this.getTextureManager(), 512, 512, TextureOptions.BILINEAR, this.getAssets(), "ARLRDBD.TTF", 64, true, Color.WHITE_ABGR_PACKED_INT);
		this.mFont.load();
		
		allFlysTtrArray = new TiledTextureRegion[Assets.getAmountOfFlysPics()];
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		// All graphics share one 2048x2048 atlas; the regions created below get their positions
		// only when build runs, so every createFromAsset call must come before build.
		BuildableBitmapTextureAtlas buildableBmpTxtrAtlas = new BuildableBitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		this.bckgrndTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "back.jpg");
		this.chamTrR = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBmpTxtrAtlas, this, "chamTiled.png", 4, 1);
		this.chamTongueBodyTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "tongue_body.png");
		this.chamTongueTipTr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "tongue_tip.png");
		for(int i=0;i<allFlysTtrArray.length;i++)
		{
			allFlysTtrArray[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buildableBmpTxtrAtlas, this, Assets.getFlyTiledPicByIndx(i), 4, 4);
		}
		this.pauseButtonTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "button_pause.png");
		this.mParticleTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(buildableBmpTxtrAtlas, this, "particle_bang.png");
		
		try 
		{
			// BlackPawn packing with no border or source spacing and 1 px padding around each
			// image, which keeps neighbours from bleeding into each other under bilinear
			// filtering.
			buildableBmpTxtrAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			buildableBmpTxtrAtlas.load();
			Log.v("BUF", ""+buildableBmpTxtrAtlas.getTextureMemorySize());
		} 
		catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			// A build failure is only logged and loading carries on.
			Debug.e(e);
		}
	}
	
	@Override
	protected Scene onCreateScene() 
	{
		this.mHud = new HUD();
		// The HUD is drawn over the scene through the camera and keeps taking touches while the
		// scene ignores updates, which the pause button depends on.
		this.mCamera.setHUD(mHud);
		/* Логирует FPS */
		this.mEngine.registerUpdateHandler(new FPSLogger());
		/********************Scene'а***************************************/
		mScene = new Scene();
		// Layers are attached first so they sit at child indices 0 to 2 and are drawn beneath
		// everything attached later: chameleon, tongue and flies.
		createLayers();
		SpriteBackground bg = new SpriteBackground(new Sprite(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, bckgrndTR, this.getVertexBufferObjectManager()));
		mScene.setBackground(bg);
		/***********************ChamSetup**********************************/
		chamPoisoningAnim =	new AnimatedSprite(
										Util.CHAM_POS_X, 
										Util.CHAM_POS_Y,
										chamTrR, 
										this.getVertexBufferObjectManager());
		// Attach order sets draw order: particle system into its layer, then chamTs, then the
		// tongue body and tip above it.
		catchParticleSetup();
		chamTouchAndAnimation();
		tongueAttachToScene();
		/******************************************************************/
		flyCannon = new Cannon(this.getVertexBufferObjectManager());
		// Each tick spawns one fly; because the timer is registered on the scene, it stops
		// whenever the scene ignores updates, as on pause and game over.
		cannonFireTime = new Timer(timeBtwnFlys,new Timer.ITimerCallbackB() 
		{  
			@Override  
			public void onTick() 
			{  
				flyLaunchFlyAndCatch();
			}  
		});
		this.mScene.registerUpdateHandler(cannonFireTime);
		/*****************************Setup*******************************/
		hudSetup();
		menuSetup();
		/*****************************************************************/
		return mScene;
	}

	/**
	 * Хамелеон: реакция на касание и анимация выброса языка.
	 */
	private void chamTouchAndAnimation()
	{
		// Tile 0 is the resting pose; tile 1 is shown while a shot is in progress.
		chamTs = new TiledSprite(Util.CHAM_POS_X, Util.CHAM_POS_Y, chamTrR, this.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
			{
				// Outward tip move from its current x to TONGT_FIN_PX in 0.3 s; stored in the
				// field so flies can test whether it is still running.
				attackMove = new MoveXModifier(0.3f,tongueTip.getX(),Util.TONGT_FIN_PX);
				
				SequenceEntityModifier tongBodyAninm = new SequenceEntityModifier
						( 
								new IEntityModifier.IEntityModifierListener() 
								{
					
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
									{
										// A relative scale center x of 1 pins scaling at the
										// body's right edge, so stretching x grows it leftward.
										tongueBody.setScaleCenterX(1);
										tongueBody.setVisible(true);
										tongueTip.setVisible(true);
										// Unregistering the chameleon blocks new shots until this
										// one ends; every path that ends a shot must register it
										// again.
										mScene.unregisterTouchArea(chamTs);
										chamTs.setCurrentTileIndex(1);
									}
					
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
									{
										tongueBody.setVisible(false);
										tongueTip.setVisible(false);
										chamTs.setCurrentTileIndex(0);
										mScene.registerTouchArea(chamTs);
									}
								},
								new ScaleModifier(0.3f, 1, 62, 1, 1),
								new ScaleModifier(0.3f,62, 1, 1, 1)
						);
				SequenceEntityModifier tongTipAninm = new  SequenceEntityModifier
						(
								attackMove,
								new MoveXModifier(0.3f,Util.TONGT_FIN_PX,880)
						);
				switch (pSceneTouchEvent.getAction()) 
				{
					case TouchEvent.ACTION_DOWN:
					{
						tongueBody.registerEntityModifier(tongBodyAninm);
						tongueTip.registerEntityModifier(tongTipAninm);
						break;
					}
				}
				return true;
			}
		};
		this.mScene.attachChild(chamTs);
		this.mScene.registerTouchArea(chamTs);
	}
	
	/**
	 * Функция производит выстрел мухой, тем самым давая ей параметры: 
	 * -начальная и конечная точки;
	 * -шаблон движения;
	 * -выбор типа мухи, как "+" и "-" ;
	 * -анимация мухи.
	 */
	private void flyLaunchFlyAndCatch() 
	{
		final int flyIndx = rand.nextInt(allFlysTtrArray.length);
		fly = flyCannon.shot(allFlysTtrArray[flyIndx],flyIndx);
		
		// Width and height come from the Sperm rather than from the region's tile size.
		final AnimatedSprite animFly = new AnimatedSprite
				(
								fly.getStartPointX(),
								fly.getStartPointY(),

								fly.getTsWidth(), 
								fly.getTsHeight(), 
								fly.getFlyTiledTextureRegion(), 
								this.getVertexBufferObjectManager()
				)
		{
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) 
			{
				super.onManagedUpdate(pSecondsElapsed);
				// The catch test passes only while the fly overlaps the tip, is still animating
				// and the tongue is still extending; stopAnimation below makes the second
				// condition false, so each fly is caught at most once.
				if(this.collidesWith(tongueTip) && isAnimationRunning() && !attackMove.isFinished())
				{
					particleEmitter.setCenter(getX(), getY());
					
					// Clearing the fly's flight modifiers stops its path before onPathFinished, so
					// a caught fly never costs a life; tile 15 is the last of the 4x4 grid,
					// outside the looped flight tiles 0 to 14.
					this.clearEntityModifiers();
					this.stopAnimation(15);
					
					// Clearing the tongue's modifiers also drops the shot's finish listener that
					// would register chamTs again; the fly's listener below takes over that job.
					tongueTip.clearEntityModifiers();
					tongueBody.clearEntityModifiers();
					
					this.setY(Util.TONGB_LINE_Y);
					
					// The tip retracts from wherever it was caught to its start x in 0.2 s.
					MoveXModifier afterCatchTongMoveX = new MoveXModifier(
							0.2f,
							tongueTip.getX(),
							Util.TONGT_STRT_PX); 
					SequenceEntityModifier afterCatchFlyMoveX = new SequenceEntityModifier
						(
							new IEntityModifier.IEntityModifierListener() 
							{
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
								{
									mScene.unregisterTouchArea(chamTs);
									// Moving the emitter back to its parked spot ends the burst at
									// the fly as soon as this sequence begins.
									particleEmitter.setCenter(1330, 770); 
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
								{
									pItem.setVisible(false);
									
									// This local Sperm shadows the field and belongs to this
									// sprite.
									Sperm fly = (Sperm) pItem.getUserData();
									
									if(fly.getSpermType())
									{
										// Adds the fly's multiplier times 100; a multiplier of 2
										// adds 200.
										mScore += fly.getScoreAndSpeedMult()*100;
										mScoreText.setText("Score:"+mScore);
										// A scoring fly leaves the chameleon ready to fire again
										// at once.
										mScene.registerTouchArea(chamTs);
									}
									else
									{
										mScene.unregisterTouchArea(chamTs);
										try
										{
											// The first poisoning attaches the sprite; later ones
											// find it already parented, so attachChild throws
											// IllegalStateException and the catch only shows it
											// again.
											mScene.attachChild(chamPoisoningAnim);
											chamTs.setVisible(false);
										}
										catch(IllegalStateException e)
										{
											e.printStackTrace();
											chamPoisoningAnim.setVisible(true);
										}
										// Plays tiles 1,2,3,2,1 once without looping, timed by
										// POISON_PENALTY_TIME; the chameleon can't fire until it
										// finishes.
										chamPoisoningAnim.animate(Util.POISON_PENALTY_TIME, new int[]{1,2,3,2,1}, false, new AnimatedSprite.IAnimationListener() 
										{
											
											@Override
											public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
													int pInitialLoopCount) 
											{
												chamTs.setVisible(false);
											}
											
											@Override
											public void onAnimationLoopFinished(
													AnimatedSprite pAnimatedSprite,
													int pRemainingLoopCount,
													int pInitialLoopCount) {}
											
											@Override
											public void onAnimationFrameChanged(
													AnimatedSprite pAnimatedSprite,
													int pOldFrameIndex,
													int pNewFrameIndex) {}
											
											@Override
											public void onAnimationFinished(
													AnimatedSprite pAnimatedSprite) 
											{
												// Hides the overlay, restores the normal chameleon
												// and makes it tappable again, ending the penalty.
												pAnimatedSprite.setVisible(false);
												chamTs.setVisible(true);
												mScene.registerTouchArea(chamTs);
											}
										});
									}
									// Removal is deferred to the update thread.
									removeSprite((Sprite) pItem);
								}
							},
							new MoveXModifier(
									0.2f,
									tongueTip.getX() - 20,
									797)
					);
					SequenceEntityModifier afterCatchTongScale = new SequenceEntityModifier
					( 
							new IEntityModifier.IEntityModifierListener() 
							{
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) 
								{
									
								}
								
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
								{
									// Only restores visuals; touch registration is left to the
									// fly's listener.
									tongueBody.setVisible(false);
									tongueTip.setVisible(false);
									chamTs.setCurrentTileIndex(0);
								}
							},
							new ScaleModifier(
									0.2f,
									tongueBody.getScaleX(), 1, 1, 1)
					);
					
					// All three 0.2 s modifiers start in the same frame, so tongue and fly finish
					// together.
					tongueTip.registerEntityModifier(afterCatchTongMoveX);
					tongueBody.registerEntityModifier(afterCatchTongScale);
					this.registerEntityModifier(afterCatchFlyMoveX);
					
				}
			}
		};
		// The listeners read this Sperm through the sprite, since the fly field changes with the
		// next shot.
		animFly.setUserData(fly);
		// Rotated a quarter turn one way or the other depending on whether the fly travels up or
		// down.
		if(!fly.isFlyingUp())
		{
			animFly.setRotation(90f);
		}
		else
		{
			animFly.setRotation(-90f);
		}
		// A two-waypoint straight path from the start point to the finish point.
		final PathModifier.Path flyPath  = new PathModifier.Path(2).to(
				fly.getStartPointX(), 
				fly.getStartPointY())
				.to(
						fly.getFinishPointX(), 
						fly.getFinishPointY());
		
		final ParallelEntityModifier flyMove  =
				new ParallelEntityModifier
						(
								new MoveXModifier
										(
												rand.nextInt(8)+2, 
												fly.getCurX(), 
												rand.nextInt(320)+320
										),
								new PathModifier
										(
												fly.getSpeed(),
												flyPath,
												null,
												new PathModifier.IPathModifierListener() 
												{
												
													@Override
													public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) 
													{
														Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
													}
												
													@Override
													public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) 
													{
														Debug.d("onPathWaypointFinished: " + pWaypointIndex);
													}
												
													@Override
													public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) 
													{
														Debug.d("onPathStarted");
														// Loops tiles 0 to 14 at 50 ms each, a 0.75 s cycle.
														animFly.animate(new long[]{50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50}, 0, 14, true);
													}
												
													@Override
													public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) 
													{
														Debug.d("onPathFinished");
														// Only a missed fly of the scoring type costs a
														// life; other flies just vanish.
														if(((Sperm)pEntity.getUserData()).getSpermType())
														{
															mLife -= 1;
															mLifeText.setText("Life:"+mLife);
															// The seventh such miss brings lives to 0;
															// onGameOver then freezes scene updates, so no
															// further decrements occur.
															if (mLife == 0)GameActivity.this.onGameOver();
														}
														removeSprite(animFly);
													}
												}, EaseLinear.getInstance()
										)
								);
		animFly.registerEntityModifier(flyMove);
		this.mScene.attachChild(animFly);
	}

	private void tongueAttachToScene() 
	{
		tongueBody = new Sprite
		(
				Util.TONGB_STRT_PX,//698 + 182
				Util.TONGB_LINE_Y,
				chamTongueBodyTr,
				this.getVertexBufferObjectManager());
		this.mScene.attachChild(tongueBody);
		// Both tongue parts stay hidden until a shot makes them visible.
		tongueBody.setVisible(false);
		tongueTip = new  Sprite
				(
					Util.TONGT_STRT_PX,
					Util.TONGT_LINE_Y,
					chamTongueTipTr,
					this.getVertexBufferObjectManager());
		tongueTip.setVisible(false);
		this.mScene.attachChild(tongueTip);
	}
	
	private void hudSetup()
	{
		// A 30% black backing panel anchored at its bottom-left corner.
		final Rectangle scoreRect = new Rectangle(Util.SCORE_POS_X, Util.SCORE_POS_Y, Util.SCORE_WIDTH, 100, this.getVertexBufferObjectManager());
		scoreRect.setColor(Color.BLACK_ABGR_PACKED_INT);
		scoreRect.setAnchorCenter(0, 0);
		scoreRect.setAlpha(0.3f);
		this.mHud.attachChild(scoreRect);
		// Capacity is 15 characters: "Score:" plus up to 9 digits.
		this.mScoreText = new Text(Util.SCORE_TXT_POS_X, Util.SCORE_TXT_POS_Y, this.mFont, "Score:0", "Score:XXXXXXXXX".length(), this.getVertexBufferObjectManager());
		this.mScoreText.setAnchorCenter(0, 0);
		this.mScoreText.setColor(Color.WHITE_ABGR_PACKED_INT);
		this.mHud.attachChild(this.mScoreText);
		
		// Capacity is 7 characters: "Life:" plus up to 2 digits.
		this.mLifeText = new Text(Util.LIFE_TXT_POS_X, Util.LIFE_TXT_POS_Y, this.mFont, "Life:7", "Life:XX".length(), this.getVertexBufferObjectManager());
		this.mLifeText.setAnchorCenter(0, 0);
		this.mLifeText.setColor(Color.WHITE_ABGR_PACKED_INT);
		this.mHud.attachChild(this.mLifeText);
		
		// Game-over and pause labels share the screen center and stay hidden until needed.
		mGameOverText = new Text(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, this.mFont, "Game\nOver", "Game\nOver".length(), this.getVertexBufferObjectManager());
		mGameOverText.setColor(Color.WHITE_ABGR_PACKED_INT);
		
		mGamePauseText = new Text(Util.SCR_CENTER_X, Util.SCR_CENTER_Y, this.mFont, "PAUSE", "PAUSE".length(), this.getVertexBufferObjectManager());
		mGamePauseText.setColor(Color.WHITE_ABGR_PACKED_INT);
		
		this.mHud.attachChild(mGameOverText);
		this.mHud.attachChild(mGamePauseText);
		
		mGameOverText.setVisible(false);
		mGamePauseText.setVisible(false);
	}
	
	private void catchParticleSetup() 
	{
		// Emitter parked at 1330,770 with a radius of 1; a catch moves it onto the fly.
		particleEmitter = new CircleOutlineParticleEmitter(1330, 770, 1);
		// Emits 59 to 60 particles per second, with at most 360 alive at once.
		particleSys = new SpriteParticleSystem(particleEmitter, 59, 60, 360, mParticleTR, this.getVertexBufferObjectManager());
		particleSys.addParticleInitializer(new AlphaParticleInitializer<Sprite>(0.8f));
		// Each particle lives 0.4 s, starting at alpha 0.8; it grows from 0.5 to 2 over the first
		// 0.2 s and fades from 1 to 0 over the second 0.2 s.
		particleSys.addParticleInitializer(new ExpireParticleInitializer<Sprite>(0.4f));
		particleSys.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 0.2f, 0.5f, 2));
		particleSys.addParticleModifier(new AlphaParticleModifier<Sprite>(0.2f,0.4f, 1f, 0.0f));
		// The particle layer is made by createLayers, so createLayers must run first.
		this.mScene.getChildByIndex(PARTICLE_LAYER).attachChild(particleSys);
	}

	private void menuSetup()
	{
		pauseButton = new Sprite(Util.PAUSE_BTN_X, Util.PAUSE_BTN_Y, pauseButtonTR, this.getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,	final float pTouchAreaLocalX,final float pTouchAreaLocalY) 
			{
				// Toggles on the down event only, so one tap pauses and the next resumes.
				if(pSceneTouchEvent.isActionDown())
				{
					if(!mScene.isIgnoreUpdate())
					{
						mGamePauseText.setVisible(true);
						// Ignoring updates freezes the timer, all modifiers and every fly's
						// collision check; the HUD button still responds, so it can resume.
						mScene.setIgnoreUpdate(true);
					}
					else
					{
						Log.v("PAUSE", "start");
						mGamePauseText.setVisible(false);
						mScene.setIgnoreUpdate(false);
					}
				}
				return true;
			}
		};
		pauseButton.setAlpha(0.8f);
		this.mHud.registerTouchArea(pauseButton);
		this.mHud.attachChild(pauseButton);
	}
	
	private void onGameOver()
	{
		Log.v("END","end");
		this.mGameOverText.setVisible(true);
		// Scene updates stop and the pause button loses its touch area, so the freeze can't be
		// lifted from the HUD.
		this.mScene.setIgnoreUpdate(true);
		this.mHud.unregisterTouchArea(pauseButton);
	}
	
	protected MenuScene createMenuScene() 
	{
		// The two items are colour-decorated text entries identified by MENU_RESET and MENU_QUIT.
		final MenuScene menuScene = new MenuScene(this.mCamera, new AlphaMenuSceneAnimator());
		final IMenuItem resetMenuItem = new ColorMenuItemDecorator(new TextMenuItem(MENU_RESET, this.mFont, "Reset", this.getVertexBufferObjectManager()), Color.BLUE, Color.GREEN);
		menuScene.addMenuItem(resetMenuItem);
		final IMenuItem quitMenuItem = new ColorMenuItemDecorator(new TextMenuItem(MENU_QUIT, this.mFont, "QUIT", this.getVertexBufferObjectManager()), Color.BLUE, Color.GREEN);
		menuScene.addMenuItem(quitMenuItem);
		
		menuScene.buildAnimations();
		// buildAnimations lays the items out; with the background disabled, the scene stays
		// visible behind the menu.
		menuScene.setBackgroundEnabled(false);
		
		return menuScene;
	}
	/**
	 * Asynchronously
	 * @param pSprite
	 */
	private void removeSprite(final Sprite pSprite)
	{
	    // Posted to the update thread so the sprite is not detached while the scene is still
	    // iterating its children in the same pass, for example from inside a modifier listener.
	    mEngine.runOnUpdateThread(new Runnable() 
	    {
			@Override
			public void run() 
			{
				mScene.detachChild(pSprite);
				pSprite.detachSelf();
				// dispose frees the sprite's vertex buffer, so the sprite must not be reused
				// afterwards.
				pSprite.dispose();
			}
	    });
	}
	
	private void createLayers()
	{
		// Three empty entities used as layers; their indices match the layer constants.
		mScene.attachChild(new Entity());    //Layer 1 (Sprite layer)
		mScene.attachChild(new Entity());    //Layer 2 (particle system layer)
		mScene.attachChild(new Entity());    //Layer 3 (sprite particle system layer)
	}
}
