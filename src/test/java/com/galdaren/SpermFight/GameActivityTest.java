/*
 * Drives GameActivity through the Phone harness the way a player would. start() taps the start
 * button, then caches the chameleon and tongue sprites by scene child index and the HUD texts by
 * HUD child index. Each test moves the main looper's clock with Phone.run or Phone.until, touches
 * screen pixels with Phone.touch, and checks positions, tile frames, visibility and HUD text.
 * Flies are the scene children whose user data is a Sperm. Clearing their entity modifiers freezes
 * them, so a test can park one where the tongue will or will not reach.
 */
package com.galdaren.SpermFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.WindowManager;

import host.Phone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity game;
	private Scene scene;
	private TiledSprite cham;
	private Sprite body, tip;
	private long startedAt;

	/** Opens the game from the start screen, as a player does. */
	private void start() throws Exception {
		Phone.install();
		Phone.launch();
		// Taken before the tap, so the fly arrival times asserted later count from the moment the
		// game is opened.
		startedAt = SystemClock.uptimeMillis();
		Phone.tap("btn_start");
		game = (GameActivity) Phone.front();
		scene = game.getEngine().getScene();
		// Scene children: three layers, then chameleon, tongue body and tongue tip.
		cham = (TiledSprite) scene.getChildByIndex(3);
		body = (Sprite) scene.getChildByIndex(4);
		tip = (Sprite) scene.getChildByIndex(5);
	}

	/** HUD: 1 score, 2 life, 3 "Game Over", 4 "PAUSE". */
	private Text hud(int index) {
		return (Text) game.getEngine().getCamera().getHUD().getChildByIndex(index);
	}

	/**
	 * Keeps scene child order and casts every Sperm-carrying child to AnimatedSprite; with no fly
	 * on the scene the list is empty.
	 */
	private List<AnimatedSprite> flies() {
		List<AnimatedSprite> flies = new ArrayList<>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (scene.getChildByIndex(i).getUserData() instanceof Sperm) {
				flies.add((AnimatedSprite) scene.getChildByIndex(i));
			}
		}
		return flies;
	}

	/** Waits for the first fly of the wanted type; flies of the other type are stopped where they came in. */
	private AnimatedSprite waitFly(boolean good) throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand the fly back.
		AnimatedSprite[] found = {null};
		// Checked every 20 ms step for up to 120 s of game clock. Flies of the unwanted type are
		// frozen, so they never fly out and change the life count.
		assertTrue(Phone.until(() -> {
			for (AnimatedSprite fly : flies()) {
				if (((Sperm) fly.getUserData()).getSpermType() != good) {
					fly.clearEntityModifiers();
				} else if (found[0] == null) {
					found[0] = fly;
				}
			}
			return found[0] != null;
		}, 120));
		return found[0];
	}

	/** Holds the fly still on the tongue's row and touches the chameleon. */
	private void catchFly(AnimatedSprite fly) throws Exception {
		assertTrue(fly.isAnimationRunning());
		// Stops the fly's flight, and y 365 puts it on the tongue's row. The touch flips the
		// chameleon's scene y of 255 to 465, since Phone.touch counts pixels from the screen's
		// top.
		fly.clearEntityModifiers();
		fly.setY(365);
		Phone.touch(966, 720 - 255);
	}

	@Test
	public void setUpShowsTheSceneAndTheHud() throws Exception {
		start();
		Camera camera = game.getEngine().getCamera();
		assertEquals(1280, camera.getWidth(), 0);
		assertEquals(720, camera.getHeight(), 0);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("Score:0", hud(1).getText().toString());
		assertEquals("Life:7", hud(2).getText().toString());
		assertTrue(hud(1).isVisible() && hud(2).isVisible());
		assertFalse(hud(3).isVisible() || hud(4).isVisible());
		assertTrue(cham.isVisible());
		assertEquals(966, cham.getX(), 0);
		assertEquals(255, cham.getY(), 0);
		assertFalse(body.isVisible() || tip.isVisible());
		// Child 1 is one of the three layers, and its first child holds the particle system.
		assertTrue(scene.getChildByIndex(1).getChildByIndex(0) instanceof SpriteParticleSystem);
		// start() runs the clock only about 0.1 s past startedAt, which is well before the first
		// fly at 4 s.
		assertTrue(flies().isEmpty());
	}

	@Test
	public void fliesComeAtTheTimersPaceOnLanesAndFlyForTheirSpeedTier() throws Exception {
		start();
		// Maps each fly to {arrival ms, leaving ms}. LinkedHashMap keeps arrival order, so
		// at.get(0) below is the first fly.
		Map<AnimatedSprite, long[]> seen = new LinkedHashMap<>();
		assertTrue(Phone.until(() -> {
			long now = SystemClock.uptimeMillis() - startedAt;
			List<AnimatedSprite> on = flies();
			for (AnimatedSprite fly : on) {
				if (seen.putIfAbsent(fly, new long[] {now, 0}) == null) {
					// Lanes sit at x = 320 + 64 * lane, so x 448 gives lane 2, and a non-integer
					// result fails the check.
					float lane = (fly.getX() - 320) / 64;
					assertTrue(lane == Math.round(lane) && lane >= 0 && lane <= 5);
					// A fly enters within 30 pixels of the top or bottom edge.
					assertTrue(Math.min(fly.getY(), 720 - fly.getY()) < 30);
				}
			}
			// Sets a fly's leaving time only once, at the first step where it is no longer on the
			// scene.
			seen.forEach((fly, at) -> at[1] = at[1] == 0 && !on.contains(fly) ? now : at[1]);
			// 16 s covers the third fly's arrival at 11.85 s plus the longest flight of 3.5 s,
			// which ends at 15.35 s.
			return seen.size() == 3 && on.isEmpty();
		}, 16));
		List<long[]> at = new ArrayList<>(seen.values());
		// Intervals 4, 3.95, 3.9 s: the third fly comes at 11.85 s.
		assertEquals(4000, at.get(0)[0], 50);
		assertEquals(7950, at.get(1)[0], 50);
		assertEquals(11850, at.get(2)[0], 50);
		for (AnimatedSprite fly : seen.keySet()) {
			// Multiplier 1, 2, 3 flies for 3.5, 2.5, 1.5 s.
			int mult = ((Sperm) fly.getUserData()).getScoreAndSpeedMult();
			assertEquals((4.5 - mult) * 1000, seen.get(fly)[1] - seen.get(fly)[0], 60);
		}
	}

	@Test
	public void touchingTheChameleonSwingsTheTongueOnceAndBlocksTouchesMeanwhile() throws Exception {
		start();
		// The tongue appears at once, and the chameleon switches to tile 1.
		Phone.touch(966, 465);
		assertTrue(body.isVisible() && tip.isVisible());
		assertEquals(1, cham.getCurrentTileIndex());
		// A touch during the swing; the checks after the swing show that it was ignored.
		Phone.touch(966, 465);
		// most[0] tracks the leftmost tip x, starting above any x. most[1] tracks the largest body
		// stretch.
		float[] most = {999, 0};
		assertTrue(Phone.until(() -> {
			most[0] = Math.min(most[0], tip.getX());
			most[1] = Math.max(most[1], body.getScaleX());
			return !tip.isVisible();
		}, 1));
		// The tip reaches about x 320, the first lane's x.
		assertEquals(320, most[0], 60);
		assertTrue(most[1] > 50);
		// A second swing started mid-way would still be moving the tip.
		assertEquals(880, tip.getX(), 0);
		assertEquals(1, body.getScaleX(), 0);
		assertFalse(body.isVisible());
		assertEquals(0, cham.getCurrentTileIndex());
		// Once the swing ends, a touch starts a new one.
		Phone.touch(966, 465);
		assertTrue(tip.isVisible());
	}

	@Test
	public void aCaughtGoodFlyIsPulledInAndScoresItsMultiplierTimes100() throws Exception {
		start();
		AnimatedSprite fly = waitFly(true);
		catchFly(fly);
		// The caught fly is gone from the scene within 1 s.
		assertTrue(Phone.until(() -> !flies().contains(fly), 1));
		// Score is the multiplier times 100, so a multiplier of 3 gives "Score:300".
		assertEquals("Score:" + ((Sperm) fly.getUserData()).getScoreAndSpeedMult() * 100, hud(1).getText().toString());
		assertEquals(797, fly.getX(), 0);
		assertEquals(369, fly.getY(), 0);
		assertEquals(15, fly.getCurrentTileIndex());
		assertEquals(817, tip.getX(), 0);
		assertFalse(tip.isVisible() || body.isVisible());
		// Catching a good fly does not touch the lives.
		assertEquals("Life:7", hud(2).getText().toString());
		Phone.touch(966, 465);
		assertTrue(tip.isVisible());
	}

	@Test
	public void aCaughtPoisonedFlyPlaysThePoisoningFramesAndBlocksTouchesUntilTheyEnd() throws Exception {
		start();
		catchFly(waitFly(false));
		// Flies carry a Sperm as user data, so an AnimatedSprite without user data is taken for
		// the poisoning sprite.
		AnimatedSprite[] poisoned = {null};
		List<Integer> frames = new ArrayList<>();
		// Records each tile frame while the sprite shows, drops repeats of the last one, and holds
		// true once the sprite has appeared and then hidden.
		BooleanSupplier watch = () -> {
			for (int i = 0; i < scene.getChildCount(); i++) {
				IEntity child = scene.getChildByIndex(i);
				if (child instanceof AnimatedSprite && child.getUserData() == null) {
					poisoned[0] = (AnimatedSprite) child;
				}
			}
			if (poisoned[0] != null && poisoned[0].isVisible()
					&& (frames.isEmpty() || frames.get(frames.size() - 1) != poisoned[0].getCurrentTileIndex())) {
				frames.add(poisoned[0].getCurrentTileIndex());
			}
			return poisoned[0] != null && !poisoned[0].isVisible();
		};
		// The first wait lasts only until the poisoning sprite appears.
		assertTrue(Phone.until(() -> watch.getAsBoolean() || poisoned[0] != null, 1));
		// 50 + 1000 + 2000 + 1000 + 50 ms of frames; touched near the end, the chameleon does not react.
		assertFalse(Phone.until(watch, 3.5));
		// The chameleon stays hidden while the poisoning plays.
		assertFalse(cham.isVisible());
		// A touch now must not start the tongue.
		Phone.touch(966, 465);
		assertFalse(tip.isVisible());
		assertTrue(Phone.until(watch, 1));
		// The frames run up and back down: 1, 2, 3, 2, 1.
		assertEquals(List.of(1, 2, 3, 2, 1), frames);
		// A poisoned catch scores nothing.
		assertEquals("Score:0", hud(1).getText().toString());
		assertTrue(cham.isVisible());
		Phone.touch(966, 465);
		assertTrue(tip.isVisible());
	}

	@Test
	public void escapedGoodFliesCostLivesAndAtZeroTheGameStops() throws Exception {
		start();
		AnimatedSprite fly = waitFly(true);
		// 4 s covers the longest flight of 3.5 s.
		assertTrue(Phone.until(() -> !flies().contains(fly), 4));
		assertEquals("Life:6", hud(2).getText().toString());
		// From here nothing freezes flies, so good flies keep escaping until the lives run out; up
		// to 150 s of clock is allowed for that.
		assertTrue(Phone.until(() -> hud(3).isVisible(), 150));
		assertEquals("Life:0", hud(2).getText().toString());
		Phone.run(0.1);
		// A snapshot of the flies left after Game Over.
		List<AnimatedSprite> left = flies();
		// Pause button at screen y 720 - 691 = 29. After Game Over it no longer shows "PAUSE".
		Phone.touch(1220, 720 - 691);
		assertFalse(hud(4).isVisible());
		Phone.run(5);
		// Five seconds later the same flies, in the same order, are still there: none arrived and
		// none left.
		assertEquals(left, flies());
		assertTrue(hud(3).isVisible());
	}

	@Test
	public void pauseStopsTheSceneAndASecondTouchResumesIt() throws Exception {
		start();
		// 2.9 s, plus the tap's own run, stays short of the first fly at 4 s.
		Phone.run(2.9);
		Phone.touch(1220, 29);
		assertTrue(hud(4).isVisible());
		// Unpaused, the first fly would come at 4 s.
		Phone.run(3);
		assertTrue(flies().isEmpty());
		Phone.touch(1220, 29);
		assertFalse(hud(4).isVisible());
		// About a second of the first 4 s interval is left, so a fly comes within 1.5 s if the
		// timer stopped while paused.
		assertTrue(Phone.until(() -> !flies().isEmpty(), 1.5));
	}

	@Test
	public void aPoisonedFlyEscapesWithoutCostingALife() throws Exception {
		start();
		AnimatedSprite fly = waitFly(false);
		assertTrue(Phone.until(() -> !flies().contains(fly), 4));
		assertEquals("Life:7", hud(2).getText().toString());
	}

	@Test
	public void theTonguesReturnStrokeCatchesNothing() throws Exception {
		start();
		AnimatedSprite fly = waitFly(true);
		// Freezes the fly so that only the test moves it.
		fly.clearEntityModifiers();
		Phone.touch(966, 465);
		Phone.run(0.3);
		// The tip is on its way back from x 320; the fly waits in the last lane it will cross.
		fly.setPosition(640, 365);
		assertTrue(Phone.until(() -> !tip.isVisible(), 1));
		// The fly is still animating and has not moved, and the score stays 0, so the return
		// stroke did not catch it.
		assertTrue(fly.isAnimationRunning());
		assertEquals(365, fly.getY(), 0);
		assertEquals("Score:0", hud(1).getText().toString());
	}

	@Test
	public void timerIntervalShrinksToNoLessThanTwoSeconds() {
		int[] ticks = {0};
		// A 2.02 s interval, and a callback that counts ticks.
		Timer timer = new Timer(2.02f, () -> ticks[0]++);
		timer.onUpdate(2.02f);
		assertEquals(1, ticks[0]);
		// 2.02 - 0.05 would be 1.97; the floor keeps 2.
		timer.onUpdate(1.98f);
		assertEquals(1, ticks[0]);
		// 1.98 + 0.03 = 2.01 s reaches the 2 s interval, which gives the second tick.
		timer.onUpdate(0.03f);
		assertEquals(2, ticks[0]);
	}
}
