/*
 * Exercises the PlaceTime SDK's detection: the rig starts the background, walks into the shop and
 * plays tone patterns, and the test reads the SDK's SharedPreferences and the sent broadcasts. A
 * wrong pattern sends nothing and leaves the stored last code unset. The shop's pattern sends
 * exactly one REQUEST_INFO to the app's BeaconReceiver, stores the matched code line and sets the
 * next alarm type.
 */
package com.pelvofen.placetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelvofen.placetime.Utils.CommunicationManager;

import net.fennovik.youke.Backend;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlaceTimeDetectionTest {

	private static final String REQUEST_INFO = "com.pelvofen.placetime.action.REQUEST_INFO";

	@Rule
	public final Backend backend = new Backend();

	@Test
	public void beaconThenShopPatternRequestsTheAppsInfoAndAWrongPatternDoesNot() {
		PlaceTimeRig rig = new PlaceTimeRig();
		rig.startBackground();
		SharedPreferences prefs = rig.app.getSharedPreferences("ipopcorn.package.manage", 0);
		// With a default of 0, this passes only if the background start wrote status 1.
		assertEquals(1, prefs.getInt("ipopcorn.status", 0));

		rig.walkIntoShop();
		// the 1022 answer named the beacon (field 8) and asked for the sound check
		assertEquals(PlaceTimeRig.SHOP_MAC, prefs.getString("ipopcorn.check.address", null));

		// "052" is not the shop's "07a3". The last-code check uses a default equal to the expected
		// value, so both an absent key and an untouched one pass.
		rig.play("052");
		assertTrue(requestInfos(rig).isEmpty());
		assertEquals("none,none,none,none,none", prefs.getString("com.popcorn.code.last", "none,none,none,none,none"));

		rig.play("07a3");
		List<Intent> sent = requestInfos(rig);
		assertEquals(1, sent.size());
		assertEquals("net.fennovik.youke.framework.beacon.BeaconReceiver", sent.get(0).getComponent().getClassName());
		assertEquals("net.fennovik.youke,framework.beacon.BeaconReceiver,PT0001,명동 불고기 하우스,AP0001",
				prefs.getString("com.popcorn.code.last", null));
		// delivered: the next round waits for alarm type 5 (60 s)
		assertEquals(5, prefs.getInt("ipopcorn.alarm.type", 0));
	}

	@Test
	public void aPatternAnswerWithoutAResultIsAnError() {
		// valid JSON, but with no result field: the service reads the reply to its 1010 request as an error
		String reply = CommunicationManager.receiveData("{\"code\":\"PT0001\",\"stname\":\"명동 불고기 하우스\"}");
		// Passing the reply as the message shows the whole reply if the check fails.
		assertTrue(reply, reply.startsWith("ERROR,"));
	}

	private static List<Intent> requestInfos(PlaceTimeRig rig) {
		// Robolectric keeps every broadcast the app sent. Only those with the REQUEST_INFO action
		// are kept, in the order they were sent.
		return shadowOf(rig.app).getBroadcastIntents().stream().filter(i -> REQUEST_INFO.equals(i.getAction()))
				.collect(Collectors.toList());
	}
}
