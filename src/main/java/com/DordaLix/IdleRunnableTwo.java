package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IdleRunnableTwo implements Runnable {
	private cn.lorrizo.api.http.ResponseCallback owner;
	IdleRunnableTwo(cn.lorrizo.api.http.ResponseCallback ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void run() {
		 
	}

}
