package com.brinetec.android.plugin.ui;

import android.view.View;

final class PasswordFieldListener implements android.view.View.OnClickListener {
	final PasswordKeyboardPopup owner;

	/**
	 * Keeps the popup it acts on.
	 */
	PasswordFieldListener(PasswordKeyboardPopup passwordkeyboardpopup) {
		this.owner = passwordkeyboardpopup;
	}

	public final void onClick(View view) {
		owner.showKeyboard(true);
	}
}
