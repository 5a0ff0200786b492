/*
 * Opens the date dialog on a tap of the date field, passing the DateSetListener that writes the
 * picked month and year back into it.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class DatePickerClickListener implements View.OnClickListener {
	final DateKeyboardPopup owner;
	private final android.app.DatePickerDialog.OnDateSetListener dateListener;

	DatePickerClickListener(DateKeyboardPopup popup,
			android.app.DatePickerDialog.OnDateSetListener dateListener) {
		this.owner = popup;
		this.dateListener = dateListener;
	}

	public final void onClick(View view) {
		owner.showDatePicker(dateListener);
	}
}
