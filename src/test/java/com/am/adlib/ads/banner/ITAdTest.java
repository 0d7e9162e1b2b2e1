/*
 * Robolectric tests of ITAd in the launched app. The first test checks that a stored banner is
 * shown at bottom center, its request, impression and click stats are posted, and a tap opens a
 * view intent outside. It then checks that the rotation goes on after the refresh rate until the
 * activity is destroyed. The second test leaves only the backfill, whose page never loads. It
 * checks that the backfill is requested but neither shown nor counted, and that the next request
 * waits for the real loading delay and for 60 s of clock.
 */
package com.am.adlib.ads.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.am.adlib.helper.ITStorage;

import host.AdNetwork;
import host.Phone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ITAd: stored banners shown in the banner view group, counted, clicked and rotated. */
@RunWith(RobolectricTestRunner.class)
public class ITAdTest {

	private static final String STATS = "http://stats-host.example/";

	private final AdNetwork net = AdNetwork.start();

	@After
	public void answerNormally() {
		net.reset();
	}

	@Test
	public void aStoredBannerShowsIsCountedOpensItsClickOutsideAndRotatesUntilStopped() throws Exception {
		Phone.install();
		net.reset();
		Activity start = Phone.launch();
		assertTrue(Phone.until(() -> count("imp") == 1, 30));
		WebView web = Phone.banner(start);
		assertTrue(web.isShown());
		int[] at = new int[2];
		((View) web.getParent().getParent()).getLocationInWindow(at);
		// On a 1280x720 window with 320x50 pixels, bottom center puts the layout's corner at (480,
		// 670).
		assertArrayEquals(new int[] {(1280 - 320) / 2, 720 - 50}, at);
		// The page shown must be the text of one of the stored banners.
		assertTrue(ITStorage.loadString(start, "adlib_dt", "bn").contains(JSONObject.quote(Phone.page(web))));
		JSONObject request = new JSONObject(net.body(STATS + "req"));
		assertEquals(101, request.getInt("app_id"));
		// The impression body repeats the request body exactly.
		assertEquals(request.toString(), net.body(STATS + "imp"));

		Phone.tap(web);
		assertEquals(Intent.ACTION_VIEW, Phone.outside.get(0).getAction());
		assertTrue(Phone.outside.get(0).getDataString().startsWith("http://ads-host.example/"));
		JSONObject click = new JSONObject(net.body(STATS + "click"));
		assertEquals(request.getString("name"), click.getString("name"));
		assertEquals(ITAdBannersStatListener.ClickType.Link.getTypeId(), click.getInt("click_type"));

		// Within 25 s there is no second request yet; within 25 s more there must be one.
		Phone.run(25); // both stored banners refresh after 30 s or more
		assertEquals(1, count("req"));
		assertTrue(Phone.until(() -> count("req") == 2, 25));
		Phone.stack.get(0).pause().stop().destroy();
		// After the activity is destroyed, 50 s more bring no new request, so the rotation has
		// ended.
		Phone.run(50);
		assertEquals(2, count("req"));
	}

	@Test
	public void aPageThatNeverLoadsIsNotDisplayedAndTheNextComesAfterItsRefreshRate() throws Exception {
		Phone.install();
		JSONObject answer = new JSONObject(new String(getClass().getResourceAsStream("/banners.json").readAllBytes()));
		answer.put("banners", new JSONArray()); // the backfill, a page with a base URL that never goes on to a URL
		net.reset();
		net.bannersBody = answer.toString();
		Activity start = Phone.launch();
		assertTrue(Phone.until(() -> count("req") == 1, 30));
		long real = System.nanoTime(), clock = SystemClock.uptimeMillis();
		assertTrue(Phone.until(() -> count("req") == 2, 300));
		// The loading delay, given in ms, must pass in real time, and 60 s must pass on the clock.
		assertTrue(System.nanoTime() - real >= ITWebViewClient.BACKFILL_LOADING_DELAY * 1_000_000L);
		assertTrue(SystemClock.uptimeMillis() - clock >= 60_000);
		assertEquals("backfill_320x50", new JSONObject(net.body(STATS + "req")).getString("name"));
		// The page never loaded, so the banner stays hidden and no impression is sent.
		assertFalse(Phone.banner(start).isShown());
		assertEquals(0, count("imp"));
		Phone.stack.get(0).pause().stop().destroy(); // ends the second load's timer
	}

	private long count(String stat) {
		return net.count(STATS + stat);
	}
}
