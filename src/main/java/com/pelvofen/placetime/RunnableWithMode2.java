/*
 * Runnable that calls PlaceTimeService.sendToServer on the held service with mode 2.
 */
package com.pelvofen.placetime;

final class RunnableWithMode2 implements Runnable {
	
	private PlaceTimeService service;
	
	RunnableWithMode2(PlaceTimeService placeTimeService) {
		this.service = placeTimeService;
	}

	@Override
	public final void run() {
		PlaceTimeService.sendToServer(service, 2);
	}
}
