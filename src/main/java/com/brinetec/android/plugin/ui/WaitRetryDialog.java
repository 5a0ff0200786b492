/*
 * Offers a retry after a page fails to load, with four buttons built in code. Each button's
 * listener calls back into retry, leave or close. The dialog keeps the plugin activity so it can
 * reload the page or finish the screen.
 */
package com.brinetec.android.plugin.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.ResourceUtil;

/**
 * Tells that the page could not be loaded: Retry loads it again, Cancel leaves the plugin screen,
 * OK and Close only close this dialog.
 */
public final class WaitRetryDialog extends Dialog {
	private final BrinetecPluginLoadingActivity activity;

	public WaitRetryDialog(BrinetecPluginLoadingActivity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(activity);
		// Passes the string's resource id, so the text shown comes from the app's
		// brinetec_networkError string.
		message.setText(ResourceUtil.getIdentifier(activity, "string", "brinetec_networkError"));
		layout.addView(message);
		addButton(layout, "重试", new WaitRetryListener(this));
		addButton(layout, "取消", new WaitCancelListener(this));
		addButton(layout, "确定", new WaitOkListener(this));
		addButton(layout, "关闭", new WaitCloseListener(this));
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	final void retry() {
		// The dialog is dismissed before the reload starts, so it is gone before the page can fail
		// again and open another.
		dismiss();
		activity.reload();
	}

	final void leave() {
		dismiss();
		// Finishing the activity also runs its onDestroy, which dismisses the wait dialog.
		activity.finish();
	}

	final void close() {
		// The dismiss is posted through runOnUiThread, so close works from any thread.
		activity.runOnUiThread(new DismissRunnable(this));
	}
}
