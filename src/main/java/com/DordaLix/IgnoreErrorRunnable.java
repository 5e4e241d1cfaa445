/*
 * Runnable that keeps the ResponseCallback it was built with; running or posting it changes no
 * state.
 */
package com.DordaLix;

/**
 * Does nothing when run.
 */
final class IgnoreErrorRunnable implements Runnable {
	private cn.lorrizo.api.http.ResponseCallback owner;
	IgnoreErrorRunnable(cn.lorrizo.api.http.ResponseCallback ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void run() {
		 
	}

}
