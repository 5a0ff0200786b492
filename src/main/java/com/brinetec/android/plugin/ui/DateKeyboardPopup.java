/*
 * Shows a popup in which the user picks a month and year for the page. Taps on the input area or
 * the password button call openDatePicker, which clicks the date field; that opens a
 * DatePickerDialog whose DateSetListener puts formatDate's text into the field. The confirm button
 * sends the field's text with inputType to jsListener and dismisses, while cancel or a root tap
 * that no child takes dismisses without sending.
 */
package com.brinetec.android.plugin.ui;

import android.app.DatePickerDialog;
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

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.ResourceUtil;
import com.brinetec.android.plugin.bridge.JsBridge;

import java.util.Calendar;

public final class DateKeyboardPopup extends PopupWindow {
	private static String appTitle;
	private static String packageName;
	private static Resources resources;
	private static JsBridge jsBridge;
	private BrinetecPluginLoadingActivity activity;
	private View anchorView;
	/**
	 * Set by create after the constructor returns; confirm reports through it, not through the
	 * static jsBridge.
	 */
	JsListener jsListener;
	private String title;
	private int stage;
	private int inputType;
	private int maxLength;
	private String selectedDate;
	/**
	 * Holds year % 1000 for the current year and the nine after it; formatDate matches against it
	 * and showDatePicker takes its length.
	 */
	private int yearSuffixes[];
	private String yearSuffix;
	private String yearLabels[];
	private String monthNames[];
	private String monthNumbers[];
	/**
	 * Captured in initDateViews; it gives the dialog its first year and month and the earliest
	 * pickable instant.
	 */
	private Calendar calendar;
	private LinearLayout keyboardLayout;
	private LinearLayout maskLayout;
	private Button passwordButton;
	private Button confirmButton;
	private boolean initialized;
	private View.OnClickListener dismissListener;
	private TextView dateView;

	private DateKeyboardPopup(BrinetecPluginLoadingActivity activity, View view, int maxLength, int inputType, String title) {
		// false makes the popup non-focusable.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		monthNames = new String[] {
				"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", 
				"十一月", "十二月"
		};
		monthNumbers = new String[] {
				"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", 
				"11", "12"
		};
		yearSuffixes = new int[10];
		dismissListener = new DismissClickListener(this);
		this.activity = activity;
		resources = activity.getResources();
		packageName = activity.getPackageName();
		anchorView = view;
		this.title = title;
		stage = 1;
		this.inputType = inputType;
		this.maxLength = maxLength;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearLabels = new String[10];
		yearSuffix = String.valueOf(year % 1000);
		// Ten passes fill index 0 to 9; the mod 1000 drops leading zeros, so a remainder of 5
		// later prints as "5", not "05".
		for (int y = year, index = 0; y < year + 10; y++, index++) {
			yearSuffixes[index] = y % 1000;
			yearLabels[index] = y + "年";
		}

		// Must follow the assignments of dismissListener, activity and anchorView, since it
		// registers the first and reads the other two.
		initDateViews();
		
		anchorView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));
		int keyboardLayoutId = ResourceUtil.getIdentifier(activity, "id", "brinetec_keyboard_editText");
		int maskLayoutId = ResourceUtil.getIdentifier(activity, "id", "brinetec_ckb_vailbg");
		keyboardLayout = (LinearLayout) anchorView.findViewById(keyboardLayoutId);
		maskLayout = (LinearLayout) anchorView.findViewById(maskLayoutId);
		int cancelButtonId = ResourceUtil.getIdentifier(activity, "id", "brinetec_keyborad_cancel");
		if (cancelButtonId != 0) {
			anchorView.findViewById(cancelButtonId).setOnClickListener(new CancelClickListener(this));
		}
		// Same view initDateViews keeps as dateView, so openDatePicker's performClick reaches the
		// listener set below.
		TextView datePickerView = (TextView) anchorView.findViewById(
				ResourceUtil.getIdentifier(activity, "id", "brinetec_ckb_vail"));
		DateSetListener dateSetListener = new DateSetListener(this, datePickerView);
		datePickerView.setOnClickListener(new DatePickerClickListener(this, dateSetListener));
		passwordButton = (Button) anchorView.findViewById(resources.getIdentifier(
				"brinetec_keyboard_password", "id", packageName));
		passwordButton.setTextColor(Color.BLACK);
		passwordButton.setOnClickListener(new PasswordClickListener(this));
		confirmButton = (Button) anchorView.findViewById(resources.getIdentifier(
				"brinetec_confirm_keyboard", "id", packageName));
		confirmButton.setOnClickListener(new ConfirmClickListener(this, datePickerView));//点击确定
	}

	/**
	 * Shows the date popup over view for the page; what is confirmed goes back through bridge.
	 */
	public static DateKeyboardPopup create(BrinetecPluginLoadingActivity activity, View view, String appName, JsBridge bridge, int maxLength, int inputType, String title) {
		jsBridge = bridge;
		appTitle = appName;
		View content = LayoutInflater.from(activity).inflate(
				ResourceUtil.getIdentifier(activity, "layout", "brinetec_plugin_credit_keyboard"), null);
		DateKeyboardPopup popup = new DateKeyboardPopup(activity, content, maxLength, inputType, title);
		// Set before showAtLocation, so no confirm tap can reach a null jsListener.
		popup.jsListener = bridge;
		popup.setKeyboardTitle(title, appName);
		// view only supplies the window; Gravity.BOTTOM with zero offsets puts the popup at its
		// bottom edge.
		popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		return popup;
	}

	private void initDateViews() {
		calendar = Calendar.getInstance();
		anchorView.setOnClickListener(dismissListener);
		dateView = (TextView) anchorView.findViewById(ResourceUtil.getIdentifier(activity, "id", "brinetec_ckb_vail"));
		anchorView.findViewById(ResourceUtil.getIdentifier(activity, "id", "brinetec_keyboard_editText"))
				.setOnClickListener(new KeyboardClickListener(this));
	}

	/** Opens the date picker as a tap on the date field does. */
	final void openDatePicker() {
		// That click runs DatePickerClickListener, so this opens the same dialog, with the same
		// DateSetListener, as a direct tap.
		dateView.performClick();
	}

	final void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
		DatePickerDialog dialog = new DatePickerDialog(activity, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		// only the years that yearSuffixes holds can be picked
		Calendar last = Calendar.getInstance();
		// yearSuffixes.length - 1 = 9, so the last pickable moment is nine years from now, inside
		// the tenth stored year.
		last.add(Calendar.YEAR, yearSuffixes.length - 1);
		// The minimum is when calendar was captured, so days before the popup was built cannot be
		// picked.
		dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
		dialog.getDatePicker().setMaxDate(last.getTimeInMillis());
		dialog.show();
	}

	/**
	 * The picked month's number and year's suffix, as "MM/YY"; a year outside yearSuffixes keeps the
	 * date picked before.
	 */
	final String formatDate(int year, int month) {
		// No break is needed: ten consecutive years mod 1000 are distinct, so at most one suffix
		// matches.
		for (int yearSuffix : yearSuffixes) {
			if (yearSuffix == year % 1000) {
				// month is the dialog's 0-based index: index 2 with a matching remainder of 27
				// gives "03/27".
				selectedDate = monthNumbers[month] + "/" + yearSuffix;
			}
		}
		// selectedDate starts null, so a miss before any match returns null.
		return selectedDate;
	}

	final void confirm(String date) {
		jsListener.onInput(inputType, date);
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
