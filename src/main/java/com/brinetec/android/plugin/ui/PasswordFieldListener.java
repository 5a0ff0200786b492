/*
 * Shows the input keyboard when the password popup's password button is tapped, like
 * ShowKeyboardListener.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class PasswordFieldListener implements View.OnClickListener {
	final PasswordKeyboardPopup owner;

	PasswordFieldListener(PasswordKeyboardPopup popup) {
		this.owner = popup;
	}

	public final void onClick(View view) {
		owner.showKeyboard(true);
	}
}
