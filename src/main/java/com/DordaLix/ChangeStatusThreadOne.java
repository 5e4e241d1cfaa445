package com.DordaLix;

/**
 * Runs ChangeStatusService.updateStatusAndCall off the service's thread.
 */
final class ChangeStatusThreadOne extends Thread {
	private ChangeStatusService service;

	ChangeStatusThreadOne(ChangeStatusService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		ChangeStatusService.updateStatusAndCall(service);
	}
}
