/*
 * Robolectric tests of the banners request, run against the AdNetwork and Phone helpers; AdNetwork
 * is asked for the body and the count of each URL. They check the posted body and the stored
 * answer with its macros filled from the model, the location and the package. They also check the
 * stored flags and the alarm for the next request. Then failures, empty answers and a failed parse
 * must each stop after three attempts, with the next request due at the default rate. The network
 * helper is reset before and after each test, so a failing mode set in one test does not carry
 * over.
 */
package com.am.adlib;

import static com.am.adlib.ITAdMobTest.alarm;
import static com.am.adlib.ITAdMobTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationManager;

import com.am.adlib.helper.ITStorage;

import host.AdNetwork;
import host.Phone;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** BService: the banner request, its answer parsed and stored, retries and the next request's alarm. */
@RunWith(RobolectricTestRunner.class)
public class BServiceTest {

	static final String BANNERS_URL = "https://banners.example/handler/1/1/get";

	private final AdNetwork net = AdNetwork.start();
	private Application app;

	@Before
	public void install() throws Exception {
		app = Phone.install();
		net.reset();
	}

	@After
	public void answerNormally() {
		net.reset();
	}

	@Test
	public void bannersArePostedParsedStoredAndTheNextRequestScheduled() throws Exception {
		ShadowBuild.setModel("Pixel 9 Pro");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(1.5);
		here.setLongitude(-2.5);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		Phone.launch();
		// The second argument of until is a span of seconds.
		assertTrue(Phone.until(() -> stored("bn").length() > 0, 30));

		// The request is form-encoded and starts with this app's id and the library version.
		assertTrue(net.body(BANNERS_URL).startsWith("app_id=101&b_version=1.2.6&cntr="));
		String[] bn = stored("bn").split(Pattern.quote(BService.BANNERS_DIVISOR));
		JSONObject answer = new JSONObject(bn[1]);
		JSONArray banners = answer.getJSONArray("banners");
		// The first banner's api_text keeps the model with a raw space, while the second banner's
		// text has it percent-encoded.
		assertEquals("http://ads-host.example/api/11?model=Pixel 9 Pro", banners.getJSONObject(0).getString("api_text"));
		assertTrue(banners.getJSONObject(1).getString("text").endsWith("&model=Pixel%209%20Pro&lat=1.5&lon=-2.5"));
		assertTrue(answer.getJSONObject("backfill").getString("api_text").endsWith("?pkg=com.galdaren.SpermFight"));
		// No bracketed upper-case macro may be left anywhere in the stored answer.
		assertFalse(bn[1].matches("(?s).*\\[[A-Z_]+].*"));
		// The in-request flag must be cleared once the answer is stored.
		assertFalse(ITStorage.loadBoolean(app, "adlib_dt", "ir"));
		assertEquals(2, ITStorage.loadInt(app, "adlib_dt", "sm"));
		// The prefix before the divisor is the time of storing in ms, so the alarm is due 600 s
		// later, within 100 ms.
		assertEquals(Long.parseLong(bn[0]) + 600_000, alarm(BService.class).getTriggerAtMs(), 100.0);

		// The clock runs past the stored rate: exactly one more request, and the next is again 600 s on.
		assertFalse(Phone.until(() -> net.count(BANNERS_URL) == 2, 590));
		// Together with the 590 s before it, this puts the second request between 590 and 610 s
		// after the first.
		assertTrue(Phone.until(() -> net.count(BANNERS_URL) == 2, 20));
		Phone.run(5);
		assertEquals(2, net.count(BANNERS_URL));
		// A 2000 ms tolerance allows for the clock run since the second request.
		assertEquals(System.currentTimeMillis() + 600_000, alarm(BService.class).getTriggerAtMs(), 2000.0);
	}

	@Test
	public void testModePostsToTheTestUrlThroughTheProxy() throws Exception {
		// True turns on test mode.
		ITAdMob.start(Robolectric.buildActivity(Activity.class).setup().get(), true);
		assertTrue(Phone.until(() -> stored("bn").length() > 0, 30));
		assertNotNull(net.body("http://192.168.4.176/oldJSON"));
		assertNull(net.body(BANNERS_URL));
		// The alarm's intent carries the test extra, so the next request stays in test mode.
		assertTrue(shadowOf(alarm(BService.class).operation).getSavedIntent().getBooleanExtra(ITAdMob.EXTRA_TEST_MODE, false));
	}

	@Test
	public void failedOrEmptyAnswersAreTriedThreeTimesThenTheNextRequestIsStillScheduled() throws Exception {
		// The other two URLs are also tried three times each before the banners request is
		// checked.
		net.fail = true;
		Phone.launch();
		for (String url : new String[] {"https://banners.example/params.php", "https://files.example/static/js/cb.js"}) {
			assertTrue(Phone.until(() -> net.count(url) == 3, 5));
		}
		givesUp();

		net.reset();
		// An empty answer must end the same way as a failure.
		net.empty = true;
		next();
		givesUp();
	}

	@Test
	public void missingOptionalFieldsTakeDefaultsAndAMissingStrictOneFailsTheParse() throws Exception {
		JSONObject answer = new JSONObject(new String(getClass().getResourceAsStream("/banners.json").readAllBytes()));
		// Both fields are optional: statistics then defaults to on, and the next request is due
		// after the default 900 s.
		answer.remove("statistics");
		answer.remove("banners_update_rate");
		net.bannersBody = answer.toString();
		Phone.launch();
		assertTrue(Phone.until(() -> stored("bn").length() > 0, 30));
		String bn = stored("bn");
		assertTrue(ITStorage.loadBoolean(app, "adlib_dt", "se"));
		assertEquals(Long.parseLong(bn.split(Pattern.quote(BService.BANNERS_DIVISOR))[0]) + 900_000,
				alarm(BService.class).getTriggerAtMs(), 100.0);

		// cbs is required, so its absence fails the parse three times and leaves the stored answer
		// untouched.
		answer.remove("cbs");
		net.reset();
		net.bannersBody = answer.toString();
		next();
		givesUp();
		assertEquals(bn, stored("bn"));
	}

	/** Fires the next banners request's alarm, as the phone does when it is due. */
	private void next() throws Exception {
		PendingIntent next = alarm(BService.class).operation;
		// The old alarm is cancelled first, so alarm() later finds the one the fired request sets.
		app.getSystemService(AlarmManager.class).cancel(next);
		next.send();
	}

	/** Three attempts, no more; the request ends and the next one is due in the default 900 s. */
	private void givesUp() throws Exception {
		// Three requests and a cleared in-request flag must come within 5 s; one more second must
		// add no fourth.
		assertTrue(Phone.until(() -> net.count(BANNERS_URL) == 3 && !ITStorage.loadBoolean(app, "adlib_dt", "ir"), 5));
		Phone.run(1);
		assertEquals(3, net.count(BANNERS_URL));
		assertEquals(System.currentTimeMillis() + 900_000, alarm(BService.class).getTriggerAtMs(), 2000.0);
	}
}
