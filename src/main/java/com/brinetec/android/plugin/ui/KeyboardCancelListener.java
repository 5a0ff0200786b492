/*
 * Closes the password popup when its cancel button, wired in the constructor, is tapped.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class KeyboardCancelListener implements View.OnClickListener {
	final PasswordKeyboardPopup owner;

	KeyboardCancelListener(PasswordKeyboardPopup popup) {
		this.owner = popup;
	}

	public final void onClick(View view) {
		owner.dismiss();
	}
}
