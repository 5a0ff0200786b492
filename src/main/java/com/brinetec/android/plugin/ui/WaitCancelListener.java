/*
 * Calls leave on the WaitRetryDialog it belongs to when its view is tapped.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class WaitCancelListener implements View.OnClickListener {
	final WaitRetryDialog owner;

	WaitCancelListener(WaitRetryDialog dialog) {
		this.owner = dialog;
	}

	public final void onClick(View view) {
		owner.leave();
	}
}
