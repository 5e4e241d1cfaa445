/*
 * Use start(), not run(), so the work leaves the caller's thread; the held service is passed on
 * unchanged.
 */
package com.DordaLix;

/**
 * Runs ChangeStatusService.updateStatusAndRinger off the service's thread.
 */
final class UpdateStatusAndRingerThread extends Thread {
	private ChangeStatusService service;

	UpdateStatusAndRingerThread(ChangeStatusService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		ChangeStatusService.updateStatusAndRinger(service);
	}
}
