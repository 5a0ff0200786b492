/*
 * Runs the digit keyboard of the password popup. The constructor binds eleven keys to one shared
 * listener and finds the password field and the keyboard body. type and clear keep the digits and
 * the on-screen masks in step, and getText answers the real digits.
 */
package com.brinetec.android.plugin.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinetec.android.plugin.ResourceUtil;

/**
 * The digit keyboard of a password popup: keys brinetec_digit_0..9 and brinetec_digit_clear, at most
 * maxLength digits, shown one mask a digit in brinetec_keyboard_password.
 */
final class InputKeyboard {
	static final String CLEAR = "clear";
	private static final String MASK = "●";
	private final StringBuilder digits = new StringBuilder();
	private final int maxLength;
	private final TextView display;
	private final View body;

	InputKeyboard(View root, int maxLength) {
		this.maxLength = maxLength;
		Context context = root.getContext();
		ButtonClickListener listener = new ButtonClickListener(this);
		// The loop runs one step past 9: index 10 stands for the clear key, so all eleven keys are
		// bound in one pass.
		for (int digit = 0; digit <= 10; digit++) {
			String key = digit < 10 ? String.valueOf(digit) : CLEAR;
			View button = root.findViewById(ResourceUtil.getIdentifier(context, "id", "brinetec_digit_" + key));
			// The key's text goes into the tag, so the one shared listener can tell which key was
			// pressed.
			button.setTag(key);
			button.setOnClickListener(listener);
		}
		display = (TextView) root.findViewById(ResourceUtil.getIdentifier(context, "id", "brinetec_keyboard_password"));
		body = root.findViewById(ResourceUtil.getIdentifier(context, "id", "brinetec_keyboard"));
	}

	void type(String digit) {
		// Taps past maxLength are ignored: with a maxLength of 6, the seventh digit changes
		// neither the digits nor the display.
		if (digits.length() < maxLength) {
			digits.append(digit);
			// The screen gets a mask in place of the digit, so it shows only how many digits were
			// typed.
			display.setText(display.getText() + MASK);
		}
	}

	void clear() {
		// The digits and the display are reset together, so the count of masks always matches the
		// count of digits.
		digits.setLength(0);
		display.setText("");
	}

	String getText() {
		return digits.toString();
	}

	void setVisible(boolean visible) {
		body.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
