/*
 * Checks that the settings screen's beacon checkbox starts and stops the background scan service.
 * The first click yields a start intent with status 1. Running that command through a built
 * service sets interval 60000 and status 1 in the prefs and schedules one repeating alarm of 2000
 * aimed at the service. The second click yields status 4; after that command the status pref is 0,
 * the service has stopped itself and no alarm aimed at it remains. The test builds the service
 * from each captured intent, since Robolectric records startService calls instead of running them.
 */
package net.fennovik.youke.framework.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.pelvofen.placetime.PlaceTimeRig;
import com.pelvofen.placetime.PlaceTimeService;

import net.fennovik.youke.R;
import net.fennovik.youke.Wait;
import net.fennovik.youke.ui.more.activities.AppSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BeaconSwitchTest {

	@Test
	public void settingsSwitchStartsTheBackgroundScanAndStopsIt() {
		// The rig supplies the app whose prefs, alarms and started services are read below.
		PlaceTimeRig rig = new PlaceTimeRig();
		SharedPreferences prefs = rig.app.getSharedPreferences("ipopcorn.package.manage", 0);
		AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class,
				new Intent(rig.app, AppSettingActivity.class)).setup().get();
		CheckBox beacon = settings.findViewById(R.id.cbBeacon);
		// The switch starts off, so the first click means start.
		assertFalse(beacon.isChecked());

		beacon.performClick();
		// BeaconMgr asks for the start and waits for the status to turn on
		Intent[] start = new Intent[1];
		// The one-slot array lets the lambda hand out the intent it found; the wait ends at the
		// first started PlaceTimeService.
		assertTrue(Wait.until(() -> (start[0] = rig.startedService(PlaceTimeService.class)) != null));
		assertEquals(1, start[0].getIntExtra("placetime.extra.status", 0));
		// startId 1 for the first command; the stop below reuses this controller with startId 2,
		// so it reaches the same service instance.
		ServiceController<PlaceTimeService> service = Robolectric.buildService(PlaceTimeService.class, start[0]).create()
				.startCommand(0, 1);
		assertTrue(Wait.until(() -> prefs.getLong("ipopcorn.interval.time", 0) == 60000));
		assertEquals(1, prefs.getInt("ipopcorn.status", 0));
		List<ScheduledAlarm> alarms = serviceAlarms(rig);
		assertEquals(1, alarms.size());
		assertEquals(2000, alarms.get(0).getIntervalMs());

		beacon.performClick();
		Intent[] stop = new Intent[1];
		assertTrue(Wait.until(() -> (stop[0] = rig.startedService(PlaceTimeService.class)) != null));
		assertEquals(4, stop[0].getIntExtra("placetime.extra.status", 0));
		service.withIntent(stop[0]).startCommand(0, 2);
		// Lets the work the stop command queued run before the prefs and alarms are read.
		rig.idle();
		// The default is -1, so a missing key fails instead of passing as 0.
		assertEquals(0, prefs.getInt("ipopcorn.status", -1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertTrue(serviceAlarms(rig).isEmpty());
	}

	private static List<ScheduledAlarm> serviceAlarms(PlaceTimeRig rig) {
		// Counts only alarms with a PendingIntent whose saved intent targets PlaceTimeService, so
		// other alarms the app sets do not change the size.
		return shadowOf(rig.app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
				.filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
						.equals(PlaceTimeService.class.getName()))
				.collect(Collectors.toList());
	}
}
