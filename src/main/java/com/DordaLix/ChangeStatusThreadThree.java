package com.DordaLix;

/**
 * Runs ChangeStatusService.updateStatusAndRinger off the service's thread.
 */
final class ChangeStatusThreadThree extends Thread {
	private ChangeStatusService service;

	ChangeStatusThreadThree(ChangeStatusService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		ChangeStatusService.updateStatusAndRinger(service);
	}
}
