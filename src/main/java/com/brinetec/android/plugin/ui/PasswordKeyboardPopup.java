/*
 * Shows a popup whose InputKeyboard collects text for the page. Taps on the input area or the
 * password button show the keyboard, and a root tap that no child takes hides it. The confirm
 * button sends the keyboard's text with inputType through the static jsBridge and dismisses;
 * cancel only dismisses.
 */
package com.brinetec.android.plugin.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.ResourceUtil;
import com.brinetec.android.plugin.bridge.JsBridge;

public final class PasswordKeyboardPopup extends PopupWindow {
	private static String appTitle;
	private static String packageName;
	private Activity activity;
	private static Resources resources;
	/**
	 * Static: confirm uses the bridge from the latest create call, even in a popup built earlier.
	 */
	private static JsBridge jsBridge;
	private View anchorView;
	private String keyword;
	private int stage;
	private int inputType = 0;
	private int maxLength = 0;
	private LinearLayout keyboardLayout;
	private Button passwordButton;
	private Button confirmButton;
	private boolean initialized;
	private View.OnClickListener showKeyboardListener;
	private InputKeyboard keyboard;

	private PasswordKeyboardPopup(Activity activity, View view, int maxLength, int inputType, String keyword) {
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// Built before initViews, which registers it on the input area.
		showKeyboardListener = new ShowKeyboardListener(this);
		this.activity = activity;
		// resources and packageName are static, so every new popup overwrites them for all.
		resources = activity.getResources();
		packageName = activity.getPackageName();
		anchorView = view;
		stage = 1;
		this.inputType = inputType;
		this.keyword = keyword;
		// Assigned before initViews, which hands it to InputKeyboard.
		this.maxLength = maxLength;
		initViews();
		anchorView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));
		keyboardLayout = (LinearLayout) anchorView.findViewById(
				ResourceUtil.getIdentifier(activity, "id", "brinetec_keyboard_editText"));
		passwordButton = (Button) anchorView.findViewById(resources.getIdentifier(
				"brinetec_keyboard_password", "id", packageName));
		passwordButton.setTextColor(Color.BLACK);
		passwordButton.setOnClickListener(new PasswordFieldListener(this));
		int cancelButtonId = ResourceUtil.getIdentifier(activity, "id", "brinetec_keyborad_cancel");
		// An id of 0 means no cancel button was found, so none is wired.
		if (cancelButtonId != 0) {
			anchorView.findViewById(cancelButtonId).setOnClickListener(new KeyboardCancelListener(this));
		}
		confirmButton = (Button) anchorView.findViewById(resources.getIdentifier(
				"brinetec_confirm_keyboard", "id", packageName));
		confirmButton.setOnClickListener(new KeyboardConfirmListener(this));
	}

	/**
	 * Shows the password popup over view for the page; the confirmed digits go back through bridge.
	 */
	public static PasswordKeyboardPopup create(Activity activity, View view, String appName, JsBridge bridge, int maxLength, int inputType, String keyword) {
		jsBridge = bridge;
		appTitle = appName;
		View content = LayoutInflater.from(activity).inflate(
				ResourceUtil.getIdentifier(activity, "layout", "brinetec_plugin_keyboard"), null);
		PasswordKeyboardPopup popup = new PasswordKeyboardPopup(activity, content, maxLength, inputType, keyword);
		// keyword is shown as the title, after the app name and a space.
		popup.setKeyboardTitle(keyword, appName);
		// view only supplies the window; the popup sits at its bottom edge with no offset.
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		return popup;
	}

	private void initViews() {
		// Built first so showKeyboard and confirm have a keyboard from construction on.
		keyboard = new InputKeyboard(anchorView, maxLength);
		anchorView.findViewById(ResourceUtil.getIdentifier(activity, "id", "brinetec_keyboard_editText"))
				.setOnClickListener(showKeyboardListener);
		anchorView.setOnClickListener(new KeyboardSubmitListener(this));
	}

	final void showKeyboard(boolean visible) {
		keyboard.setVisible(visible);
	}

	final void confirm() {
		// Reads the text at tap time and reports it before dismissing.
		jsBridge.onInput(inputType, keyboard.getText());
		dismiss();
	}

	private static int[] buildYearArray() {
		return null;
	}

	public final void setKeyboardTitle(String title, String appName) {
		TextView tips = (TextView) anchorView.findViewById(ResourceUtil.getIdentifier(activity, "id", "brinetec_keyboardTips"));
		tips.setText(appName + " " + title);
	}

	public final void dismiss() {
		super.dismiss();
	}

}
