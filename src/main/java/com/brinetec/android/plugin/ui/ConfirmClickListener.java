/*
 * Sends the date field's current text to DateKeyboardPopup.confirm, which reports it with the
 * input type and closes the popup.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;
import android.widget.TextView;

final class ConfirmClickListener implements View.OnClickListener {
	final DateKeyboardPopup owner;
	private final TextView dateView;

	ConfirmClickListener(DateKeyboardPopup popup, TextView dateView) {
		this.owner = popup;
		this.dateView = dateView;
	}

	public final void onClick(View view) {
		owner.confirm(dateView.getText().toString());
	}
}
