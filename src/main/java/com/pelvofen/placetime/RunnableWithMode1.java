/*
 * Runnable that calls PlaceTimeService.sendToServer on the held service with mode 1.
 */
package com.pelvofen.placetime;

final class RunnableWithMode1 implements Runnable {
	
	private PlaceTimeService service;

	RunnableWithMode1(PlaceTimeService placeTimeService) {
		this.service = placeTimeService;
	}

	@Override
	public final void run() {
		PlaceTimeService.sendToServer(service, 1);
	}
}
