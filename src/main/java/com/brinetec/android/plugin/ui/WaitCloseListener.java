/*
 * Calls close on its WaitRetryDialog when tapped, the same call WaitOkListener makes.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class WaitCloseListener implements View.OnClickListener {
	final WaitRetryDialog owner;

	WaitCloseListener(WaitRetryDialog dialog) {
		this.owner = dialog;
	}

	public final void onClick(View view) {
		owner.close();
	}
}
