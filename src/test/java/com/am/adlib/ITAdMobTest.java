/*
 * Robolectric tests of ITAdMob.start and what it sets going. They cover the system request whose
 * ip and country are stored, the banners request that follows, the daily EDService alarm and the
 * cross JS it stores, the permission and app id checks, and the storage rules. The static stored
 * and alarm helpers are also used by BServiceTest.
 */
package com.am.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;

import com.am.adlib.helper.ITStorage;
import com.am.adlib.services.SManager;

import host.AdNetwork;
import host.Phone;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** ITAdMob.start, EDService and the rules of SystemHttpRequest and ITStorage. */
@RunWith(RobolectricTestRunner.class)
public class ITAdMobTest {

	@Test
	public void startStoresTheSystemAnswerAndTrafficRunsBServiceAndSetsTheDailyAlarm() throws Exception {
		Application app = Phone.install();
		AdNetwork net = AdNetwork.start();
		net.reset();
		Phone.launch();
		// Waits up to 10 s until both the ip is stored and the banners request has been posted.
		assertTrue(Phone.until(() -> stored("ip").length() > 0 && net.body(BServiceTest.BANNERS_URL) != null, 10));
		assertEquals("{\"params\":[\"ip\",\"cntr\"]}", net.body("https://banners.example/params.php"));
		assertEquals("US", stored("cn"));
		assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), stored("ip"));
		assertTrue(app.getSharedPreferences("adlib_dt", 0).contains("gf"));
		// The EDService alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm(EDService.class).getIntervalMs());
		assertNull(alarm(SManager.class)); // API 35
	}

	@Test
	public void startRefusesAMissingPermissionThenAMissingAppId() throws Exception {
		Application app = Phone.install();
		// The permission check comes before the app id check: with a permission denied, start
		// throws naming it even while the app id is present.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("Add following permissions to the AndroidManifest.xml: [" + Manifest.permission.ACCESS_COARSE_LOCATION + "]",
				assertThrows(NullPointerException.class, () -> ITAdMob.start(activity)).getMessage());

		// Clears both the static id and the manifest meta-data, so start has no app id to find.
		ITAdMob.appId = 0;
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("com.am.adlib.appId");
		assertTrue(assertThrows(NullPointerException.class, () -> ITAdMob.start(activity)).getMessage().contains("com.am.adlib.appId"));
	}

	@Test
	public void theDailyServiceStoresTheCrossJs() throws Exception {
		Phone.install();
		Phone.launch();
		assertTrue(Phone.until(() -> stored("js").length() > 0, 10));
		assertEquals(new String(getClass().getResourceAsStream("/cb.js").readAllBytes()), stored("js"));
	}

	@Test
	public void aCountryNotOfTwoLettersIsNotStoredAndSaveSkipsOtherTypes() throws Exception {
		Application app = Phone.install();
		AdNetwork.start().reset();
		// A three-letter country is rejected and cn stays empty, while the ip from the same answer
		// is still stored.
		System.setProperty("adnetwork.country", "USA");
		try {
			new SystemHttpRequest(app).request();
			assertTrue(Phone.until(() -> stored("ip").length() > 0, 10));
		} finally {
			System.clearProperty("adnetwork.country");
		}
		assertEquals("", stored("cn"));

		// save keeps the Long and skips the Double and the null, so only l reaches the
		// preferences.
		HashMap<String, Object> values = new HashMap<>();
		values.put("d", 1.5);
		values.put("n", null);
		values.put("l", 7L);
		ITStorage.save(app, "t", values);
		assertEquals(Collections.singletonMap("l", 7L), app.getSharedPreferences("t", 0).getAll());
	}

	static String stored(String key) {
		return ITStorage.loadString(RuntimeEnvironment.getApplication(), "adlib_dt", key);
	}

	/** The alarm that starts this service, if any. */
	static ScheduledAlarm alarm(Class<?> service) {
		// Returns the first alarm whose intent targets the class, or null when none does.
		for (ScheduledAlarm a : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(service.getName())) {
				return a;
			}
		}
		return null;
	}
}
