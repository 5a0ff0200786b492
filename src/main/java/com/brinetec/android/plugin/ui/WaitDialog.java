package com.brinetec.android.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * loadingText is kept so the message can be changed after the dialog is built.
 */
public final class WaitDialog extends Dialog {
	TextView loadingText;

	public WaitDialog(Context context, int themeResId) {
		super(context, themeResId);
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		// The layout is inflated with a null root, so the root's layout params from XML are not
		// applied.
		View view = LayoutInflater.from(context).inflate(resources.getIdentifier("brinetec_plugin_wait_dialog", "layout", packageName), null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(resources.getIdentifier("brinetec_waitHttpResDialog", "id", packageName));
		loadingText = (TextView) view.findViewById(resources.getIdentifier("brinetec_loading_text", "id", packageName));
		// brinetec_waitHttpResDialog must be the inflated root. If it sits inside another view it
		// already has a parent, and adding it to the dialog window throws.
		setContentView(linearLayout);
	}

	public final void setMessage(String message) {
		loadingText.setText(message);
	}

}
