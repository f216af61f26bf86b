/*
 * Counts down a fixed 10 seconds, then calls registerMotionSensor on the held service with false.
 */
package com.pelvofen.placetime;

import android.os.CountDownTimer;

final class AccessTimeoutTimer extends CountDownTimer {
	
	private PlaceTimeService service;

	AccessTimeoutTimer(PlaceTimeService service, long millisInFuture, long countDownInterval) {
		// The constructor's duration arguments are not used: the timer always runs 10,000 ms with
		// 500 ms ticks.
		super(10000, 500);
		this.service = service;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		PlaceTimeService.registerMotionSensor(service, false);
	}
}
