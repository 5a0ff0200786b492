package com.brinetec.android.plugin.ui;

import android.view.View;

final class DatePickerClickListener implements android.view.View.OnClickListener {
	final DateKeyboardPopup owner;
	private final android.app.DatePickerDialog.OnDateSetListener dateListener;

	/**
	 * Keeps the popup and the date-set callback that was built for the same text view.
	 */
	DatePickerClickListener(DateKeyboardPopup DateKeyboardPopup,
			android.app.DatePickerDialog.OnDateSetListener ondatesetlistener) {
		this.owner = DateKeyboardPopup;
		dateListener = ondatesetlistener;
	}

	public final void onClick(View view) {
		owner.showDatePicker(dateListener);
	}
}
