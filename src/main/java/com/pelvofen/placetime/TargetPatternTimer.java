package com.pelvofen.placetime;

import android.os.CountDownTimer;

import com.pelvofen.placetime.Utils.GlobVar;

final class TargetPatternTimer extends CountDownTimer {
	
	private PlaceTimeService.ServiceMessageCallback callback;

	TargetPatternTimer(PlaceTimeService.ServiceMessageCallback placeTimeService, long millisInFuture, long countDownInterval) {
		super(millisInFuture, 500);
		callback = placeTimeService;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if(callback.service.listenCount == callback.service.timings[0]) {
			callback.service.stopAudioThread();
		} else if(callback.service.listenCount == callback.service.timings[1]) {
			callback.service.startListener();
		} else if(callback.service.listenCount == callback.service.timings[2]) {
			callback.service.stopAudioThread();
		} else if(callback.service.listenCount == callback.service.timings[3]) {
			callback.service.startListener();
		} else if(callback.service.listenCount == callback.service.timings[4]) {
			callback.service.stopAudioThread();
		}
		callback.service.listenCount++;
	}

	@Override
	public final void onFinish() {
		GlobVar.Log("===== CANNOT CATCH TARGET PATTERN =====");
		callback.service.stopAudioThread();
		if(PlaceTimeService.access$8800(callback.service)) {
			GlobVar.Log("===== SUCCESS PATTERN SET TO NONE =====");
			callback.service.saveLastResult(false, "none", "none", System.currentTimeMillis());
		}
		callback.service.message = callback.service.mainHandler.obtainMessage();
		if(callback.service.getTempStatus() == 0 && callback.service.readStatus() != 2) {
			callback.service.message.what = 18;
		} else {
			callback.service.message.what = 9;
		}
		callback.service.mainHandler.sendMessage(callback.service.message);
	}
}
