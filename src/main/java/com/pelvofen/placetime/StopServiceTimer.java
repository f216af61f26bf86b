/*
 * After a fixed 10-second countdown, stops the service's audio thread, writes status 0 and stops
 * the service.
 */
package com.pelvofen.placetime;

import android.os.CountDownTimer;

final class StopServiceTimer extends CountDownTimer {
	
	private PlaceTimeService service;

	StopServiceTimer(PlaceTimeService service, long millisInFuture, long countDownInterval) { 
		// Passed durations are ignored: 10,000 ms with 500 ms ticks.
		super(10000, 500);
		this.service = service;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		service.stopAudioThread();
		// The status is written before stopSelf, while the service is still running.
		service.writeStatus(0);
		service.stopSelf();
	}
}
