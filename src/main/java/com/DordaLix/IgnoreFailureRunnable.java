/*
 * Runnable that keeps the ResponseCallback passed to it; whoever runs or posts it gets a task with
 * no effect.
 */
package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IgnoreFailureRunnable implements Runnable {
	private cn.lorrizo.api.http.ResponseCallback owner;
	IgnoreFailureRunnable(cn.lorrizo.api.http.ResponseCallback ownerParam) {
		owner = ownerParam;
	}

	@Override
	public final void run() {
		 
	}

}
