package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IdleRunnableOne implements Runnable {
	private GuideUiCallback owner;
	IdleRunnableOne(GuideUiCallback ownerParam) {
		owner = ownerParam;
	}

	@Override
	public final void run() {
		 
	}

}
