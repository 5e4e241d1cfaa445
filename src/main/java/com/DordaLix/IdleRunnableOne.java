package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IdleRunnableOne implements Runnable {
	private cn.lorrizo.api.http.ResponseCallback owner;
	IdleRunnableOne(cn.lorrizo.api.http.ResponseCallback ownerParam) {
		owner = ownerParam;
	}

	@Override
	public final void run() {
		 
	}

}
