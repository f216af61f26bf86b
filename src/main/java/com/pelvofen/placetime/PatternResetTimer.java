package com.pelvofen.placetime;

import android.os.CountDownTimer;

import com.pelvofen.placetime.Utils.GlobVar;

final class PatternResetTimer extends CountDownTimer {
	
	private PlaceTimeService service;

	PatternResetTimer(PlaceTimeService service, long millisInFuture, long countDownInterval) {
		super(8000, 500);
		this.service = service;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		service.stopAudioThread();
		if(PlaceTimeService.access$8800(service)) {
			GlobVar.Log("===== SUCCESS PATTERN SET TO NONE =====");
			service.saveLastResult(false, "none", "none", System.currentTimeMillis());
		}
		service.message = service.mainHandler.obtainMessage();
		service.message.what = 19;
		service.mainHandler.sendMessage(service.message);
	}
}
