/*
 * Closes the date popup on a tap of its root view, where initDateViews registers it.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final DateKeyboardPopup owner;

	DismissClickListener(DateKeyboardPopup popup) {
		this.owner = popup;
	}

	public final void onClick(View view) {
		owner.dismiss();
	}
}
