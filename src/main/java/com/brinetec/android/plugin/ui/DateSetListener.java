/*
 * Turns the dialog's picked month and year into text through formatDate and shows it in the date
 * field, where confirm reads it; the day is dropped.
 */
package com.brinetec.android.plugin.ui;

import android.widget.DatePicker;
import android.widget.TextView;

final class DateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
	final DateKeyboardPopup owner;
	private final TextView dateView;

	DateSetListener(DateKeyboardPopup popup, TextView dateView) {
		this.owner = popup;
		this.dateView = dateView;
	}

	public final void onDateSet(DatePicker picker, int year, int month, int day) {
		dateView.setText(owner.formatDate(year, month));
	}
}
