package com.brinetec.android.plugin.ui;

import android.view.View;

final class KeyboardConfirmListener implements android.view.View.OnClickListener {
	final PasswordKeyboardPopup owner;

	/**
	 * Keeps the popup it acts on.
	 */
	KeyboardConfirmListener(PasswordKeyboardPopup passwordkeyboardpopup) {
		this.owner = passwordkeyboardpopup;
	}

	public final void onClick(View view) {
		owner.confirm();
	}
}
