/*
 * Checks the start screen through the Phone harness: its full-screen, no-title window, the layout
 * of its buttons and banner strip, and the banner WebView shown in the strip. It also checks the
 * bound service connection, which stops with the screen. A second test walks from start to how-to
 * and back, checking that the return reuses the existing start screen, then opens the game.
 */
package com.galdaren.SpermFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launchShowsTheButtonsAboveTheBannerStripWhileFocusServiceIsBound() throws Exception {
		Application app = Phone.install();
		Activity start = Phone.launch();
		assertTrue(start instanceof StartActivity);
		assertTrue(start.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		View startButton = start.findViewById(R.id.btn_start);
		View howTo = start.findViewById(R.id.btn_howto);
		View strip = start.findViewById(R.id.bannerPlaceholder);
		for (View button : new View[] {startButton, howTo}) {
			// Each button is a fifth of the width and a seventh of the height: 256 by 102 with
			// integer division.
			assertEquals(1280 / 5, button.getWidth());
			assertEquals(720 / 7, button.getHeight());
		}
		// 720 * 50 / 320 = 112 pixels, pinned to the screen's bottom.
		assertEquals(720 * 50 / 320, strip.getHeight());
		assertEquals(720, strip.getBottom());
		// Start sits above how-to, and how-to sits above the strip, with no overlap.
		assertTrue(startButton.getBottom() <= howTo.getTop() && howTo.getBottom() <= strip.getTop());

		assertTrue(Phone.until(() -> Phone.banner(start) != null && Phone.banner(start).isShown(), 10));
		int[] at = new int[2];
		Phone.box(Phone.banner(start)).getLocationInWindow(at);
		assertTrue(at[1] >= strip.getTop());
		// Exactly one connection is bound while the screen runs, and stopping it unbinds it.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		Phone.stack.get(0).pause().stop();
		assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
		Phone.stack.get(0).destroy();
		assertNull(Phone.banner(start));
	}

	@Test
	public void startOpensTheGameAndHowToComesBackToTheExistingStartScreen() throws Exception {
		Application app = Phone.install();
		Activity start = Phone.launch();

		Phone.tap("btn_howto");
		Activity howTo = Phone.front();
		assertTrue(howTo instanceof HowToActivity);
		assertTrue(Phone.until(() -> Phone.banner(howTo) != null && Phone.banner(howTo).isShown(), 10));
		// Only one connection is left, because opening how-to stopped the start screen below it.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		Phone.tap("to_main_btn");
		// Phone.open only pops back to an existing activity when the intent has
		// FLAG_ACTIVITY_CLEAR_TOP and the target is singleTop. A stack of one therefore shows that
		// path was taken.
		assertSame(start, Phone.front());
		assertEquals(1, Phone.stack.size());
		assertTrue(howTo.isDestroyed());

		Phone.tap("btn_start");
		assertTrue(Phone.front() instanceof GameActivity);
	}
}
