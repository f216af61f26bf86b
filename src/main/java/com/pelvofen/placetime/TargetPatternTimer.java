/*
 * Drives a listening schedule on the service reached through the callback's mPlaceTimeService
 * field. Each 500 ms tick compares the service's shared listenCount against five entries of its
 * timings array to stop or restart listening. If the countdown ends, the timer reports failure to
 * catch the pattern, resets any stored success, and posts message 18 or 9 to the main handler.
 */
package com.pelvofen.placetime;

import android.os.CountDownTimer;

import com.pelvofen.placetime.Utils.GlobVar;

final class TargetPatternTimer extends CountDownTimer {
	
	private PlaceTimeService.ServiceMessageCallback callback;

	TargetPatternTimer(PlaceTimeService.ServiceMessageCallback placeTimeService, long millisInFuture, long countDownInterval) {
		// Only the duration comes from the caller; the tick interval is always 500 ms.
		super(millisInFuture, 500);
		callback = placeTimeService;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Matches alternate stop, start, stop, start, stop. With timings {2,4,6,8,10}, the tick
		// seeing listenCount 2 stops, and the tick seeing 4 restarts. Only the first matching
		// entry acts on a tick.
		if(callback.mPlaceTimeService.listenCount == callback.mPlaceTimeService.timings[0]) {
			callback.mPlaceTimeService.stopAudioThread();
		} else if(callback.mPlaceTimeService.listenCount == callback.mPlaceTimeService.timings[1]) {
			callback.mPlaceTimeService.startListener();
		} else if(callback.mPlaceTimeService.listenCount == callback.mPlaceTimeService.timings[2]) {
			callback.mPlaceTimeService.stopAudioThread();
		} else if(callback.mPlaceTimeService.listenCount == callback.mPlaceTimeService.timings[3]) {
			callback.mPlaceTimeService.startListener();
		} else if(callback.mPlaceTimeService.listenCount == callback.mPlaceTimeService.timings[4]) {
			callback.mPlaceTimeService.stopAudioThread();
		}
		// Incremented on every tick, so it counts ticks in half-seconds.
		callback.mPlaceTimeService.listenCount++;
	}

	@Override
	public final void onFinish() {
		GlobVar.Log("===== CANNOT CATCH TARGET PATTERN =====");
		callback.mPlaceTimeService.stopAudioThread();
		if(callback.mPlaceTimeService.getSuccessStatus()) {
			GlobVar.Log("===== SUCCESS PATTERN SET TO NONE =====");
			callback.mPlaceTimeService.saveLastResult(false, "none", "none", System.currentTimeMillis());
		}
		callback.mPlaceTimeService.pendingMessage = callback.mPlaceTimeService.mainHandler.obtainMessage();
		// Message 18 needs both getTempStatus() equal to 0 and readStatus() not 2; any other
		// combination sends 9.
		if(callback.mPlaceTimeService.getTempStatus() == 0 && callback.mPlaceTimeService.readStatus() != 2) {
			callback.mPlaceTimeService.pendingMessage.what = 18;
		} else {
			callback.mPlaceTimeService.pendingMessage.what = 9;
		}
		callback.mPlaceTimeService.mainHandler.sendMessage(callback.mPlaceTimeService.pendingMessage);
	}
}
