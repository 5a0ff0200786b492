/*
 * Maps a key tap to InputKeyboard: the view's tag, which must be a String, calls clear when it
 * equals CLEAR and is otherwise passed to type as it stands.
 */
package com.brinetec.android.plugin.ui;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final InputKeyboard owner;

	ButtonClickListener(InputKeyboard keyboard) {
		this.owner = keyboard;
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
