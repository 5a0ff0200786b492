package com.brinetec.android.plugin.ui;

import android.view.View;

/**
 * Holds the keyboard whose buttons route clicks here.
 */
final class ButtonClickListener implements android.view.View.OnClickListener {
	final InputKeyboard owner;

	/**
	 * Only the keyboard is stored, and the byte argument is not kept.
	 */
	private ButtonClickListener(InputKeyboard keyboard, byte flag) {
		this.owner = keyboard;
	}

	ButtonClickListener(InputKeyboard keyboard) {
		this(keyboard, (byte) 0);
	}

	private void handleAction(View view, String action, String value) {
		if (InputKeyboard.CLEAR.equals(action)) {
			owner.clear();
		} else {
			owner.type(value);
		}
	}

	public final void onClick(View view) {
		String key = (String) view.getTag();
		handleAction(view, InputKeyboard.CLEAR.equals(key) ? InputKeyboard.CLEAR : "digit", key);
	}
}
