/*
 * Counts down a fixed 8 seconds, then stops the service's audio thread, resets a stored success
 * result to none, and posts message 19 to the service's main handler.
 */
package com.pelvofen.placetime;

import android.os.CountDownTimer;

import com.pelvofen.placetime.Utils.GlobVar;

final class PatternResetTimer extends CountDownTimer {
	
	private PlaceTimeService service;

	PatternResetTimer(PlaceTimeService service, long millisInFuture, long countDownInterval) {
		// Both timing arguments are ignored in favour of 8,000 ms and 500 ms ticks.
		super(8000, 500);
		this.service = service;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		service.stopAudioThread();
		if(service.getSuccessStatus()) {
			GlobVar.Log("===== SUCCESS PATTERN SET TO NONE =====");
			service.saveLastResult(false, "none", "none", System.currentTimeMillis());
		}
		// The message is kept in the service's shared pendingMessage field before it is sent.
		service.pendingMessage = service.mainHandler.obtainMessage();
		service.pendingMessage.what = 19;
		service.mainHandler.sendMessage(service.pendingMessage);
	}
}
