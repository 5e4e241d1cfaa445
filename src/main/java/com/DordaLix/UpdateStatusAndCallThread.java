/*
 * Holds only the service it hands to the static method; start it with start(), since calling run()
 * directly would do the update on the caller's thread.
 */
package com.DordaLix;

/**
 * Runs ChangeStatusService.updateStatusAndCall off the service's thread.
 */
final class UpdateStatusAndCallThread extends Thread {
	private ChangeStatusService service;

	UpdateStatusAndCallThread(ChangeStatusService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		super.run();
		ChangeStatusService.updateStatusAndCall(service);
	}
}
