package com.brinetec.android.plugin.ui;

import android.view.View;

final class KeyboardClickListener implements android.view.View.OnClickListener {
	final DateKeyboardPopup owner;

	/**
	 * Keeps the popup it acts on.
	 */
	KeyboardClickListener(DateKeyboardPopup DateKeyboardPopup) {
		this.owner = DateKeyboardPopup;
	}

	public final void onClick(View view) {
		owner.openDatePicker();
	}
}
