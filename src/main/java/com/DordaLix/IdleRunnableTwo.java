package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IdleRunnableTwo implements Runnable {
	private GuideUiCallback owner;
	IdleRunnableTwo(GuideUiCallback ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void run() {
		 
	}

}
