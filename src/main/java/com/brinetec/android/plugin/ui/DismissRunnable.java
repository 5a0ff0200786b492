/*
 * Runnable that calls dismiss on the WaitRetryDialog it was given.
 */
package com.brinetec.android.plugin.ui;

final class DismissRunnable implements Runnable {
	final WaitRetryDialog owner;

	DismissRunnable(WaitRetryDialog dialog) {
		this.owner = dialog;
	}

	public final void run() {
		owner.dismiss();
	}
}
