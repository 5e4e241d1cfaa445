/*
 * Each instance holds the service reference until run passes it to the static
 * updateStatusAndRefresh.
 */
package com.DordaLix;

/**
 * Runs ChangeStatusService.updateStatusAndRefresh off the service's thread.
 */
final class UpdateStatusAndRefreshThread extends Thread {
	private ChangeStatusService service;

	UpdateStatusAndRefreshThread(ChangeStatusService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// The thread was built without a Runnable, so super.run() does nothing here.
		super.run();
		ChangeStatusService.updateStatusAndRefresh(service);
	}
}
