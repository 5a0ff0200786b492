/*
 * Calls close on its WaitRetryDialog when tapped, exactly as WaitCloseListener does.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class WaitOkListener implements View.OnClickListener {
	final WaitRetryDialog owner;

	WaitOkListener(WaitRetryDialog dialog) {
		this.owner = dialog;
	}

	public final void onClick(View view) {
		owner.close();
	}
}
