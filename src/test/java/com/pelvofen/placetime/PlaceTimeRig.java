package com.pelvofen.placetime;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;

import net.fennovik.youke.Wait;
import net.fennovik.youke.framework.beacon.BeaconMgr;
import net.fennovik.youke.framework.works.beacon.WorkMakeBeaconActivateOrDeactivateBySetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone around the PlaceTime SDK: mounted external storage (the SDK's status files), a linear
 * acceleration sensor, a Bluetooth adapter that is on, and a microphone that hears the tones the
 * test plays. The registered shop PT0001 of the beacon stand-in: beacon SHOP_MAC, pattern "07a3".
 */
public final class PlaceTimeRig {
	public static final String SHOP_MAC = "C8:29:2A:10:00:01";
	private static final String SYMBOLS = "0123456789abcdeghi";
	// FFT bin of each symbol's tone (PlaceTimeService.FREQUENCY_BINS, centre bins), 44100/8192 Hz a bin
	private static final int[] BINS = {3555, 3455, 3472, 3488, 3505, 3521, 3538, 3572, 3589, 3606, 3624, 3642, 3660, 3678,
			3696, 3439, 3424, 3408};

	public final Application app = RuntimeEnvironment.getApplication();
	final Mic mic = new Mic();
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final Sensor motion = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);

	public PlaceTimeRig() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(motion);
		shadowOf(adapter).setEnabled(true);
		ShadowAudioRecord.setSource(mic);
		// a static outlives its test in this JVM: BeaconMgr is made for this test's application, as at
		// a process start, and its start work (beacon setting off) finishes before the test goes on
		try {
			Field instance = BeaconMgr.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		BeaconMgr.getInstance(app);
		Wait.forWork(new WorkMakeBeaconActivateOrDeactivateBySetting());
	}

	/** The background start with BeaconMgr.activateBeacon's options; the service runs the start request PlaceTime sends. */
	public void startBackground() {
		PlaceTime placeTime = new PlaceTime(app);
		placeTime.startPlaceTimeBackground();
		Robolectric.buildService(PlaceTimeService.class, startedService(PlaceTimeService.class)).create().startCommand(0, 1);
		placeTime.setTestOption(true);
		placeTime.setLogOption(true, false);
		placeTime.setOperateTime("00:00", "23:59");
		placeTime.setTimeInterval(1);
	}

	/** Three swings, then discovery finds the shop's POPCORN beacon at -60 dBm; returns once the microphone is read. */
	public void walkIntoShop() {
		idle();
		SensorManager sensors = app.getSystemService(SensorManager.class);
		for (int i = 0; i < 3; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(motion)
					.setValues(new float[] {4f, 0f, 1f}).setTimestamp(i).build());
		}
		idle();
		assertTrue("motion starts a discovery", adapter.isDiscovering());
		BluetoothDevice beacon = adapter.getRemoteDevice(SHOP_MAC);
		shadowOf(beacon).setName("POPCORN");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, beacon)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
		idle();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		assertTrue("the server's answer starts the listener", Wait.until(() -> mic.reads.get() > 0));
	}

	/**
	 * Plays a pattern ("07a3": tones 0,7,a,3, two frames each, and one frame of the closing 0) as a
	 * microphone hands it over: each frame once the one before is through the FFT and the service.
	 */
	public void play(String pattern) {
		StringBuilder tones = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			tones.append(c).append(c);
		}
		for (char c : tones.append('0').toString().toCharArray()) {
			int served = mic.served.get();
			mic.frames.add(tone(BINS[SYMBOLS.indexOf(c)]));
			// a read after this frame means its spectrum is posted to the main looper
			assertTrue(Wait.until(() -> mic.served.get() > served && mic.reads.get() > mic.lastServedRead));
			idle();
		}
	}

	/** The latest start request for a service class (Robolectric only records startService). */
	public Intent startedService(Class<?> service) {
		Intent found = null;
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
				found = next;
			}
		}
		return found;
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 4096 samples of a sine at the centre of an 8192-point FFT bin. */
	private static short[] tone(int bin) {
		short[] frame = new short[4096];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * bin * i / 8192.0));
		}
		return frame;
	}

	/** The microphone: queued frames, silence when none waits. */
	static final class Mic implements ShadowAudioRecord.AudioRecordSource {
		final BlockingQueue<short[]> frames = new LinkedBlockingQueue<>();
		final AtomicInteger reads = new AtomicInteger();
		final AtomicInteger served = new AtomicInteger();
		volatile int lastServedRead;

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			int read = reads.incrementAndGet();
			short[] frame = null;
			try {
				frame = frames.poll(10, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				// the listener was stopped
			}
			for (int i = 0; i < size; i++) {
				data[offset + i] = frame == null ? 0 : frame[i];
			}
			if (frame != null) {
				lastServedRead = read;
				served.incrementAndGet();
			}
			return size;
		}
	}
}
