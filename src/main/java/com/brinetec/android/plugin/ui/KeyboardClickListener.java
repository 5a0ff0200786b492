/*
 * Opens the date picker when the date popup's input area is tapped, via openDatePicker.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class KeyboardClickListener implements View.OnClickListener {
	final DateKeyboardPopup owner;

	KeyboardClickListener(DateKeyboardPopup popup) {
		this.owner = popup;
	}

	public final void onClick(View view) {
		owner.openDatePicker();
	}
}
