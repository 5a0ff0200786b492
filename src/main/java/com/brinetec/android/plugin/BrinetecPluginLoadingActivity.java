/*
 * Shows a web page inside the plugin and gives its JavaScript a bridge into the plugin. onCreate
 * wires the WebView to a page client and to JsBridge, builds the wait dialog and only then loads
 * the Intent's URL. The show, close, retry and reload methods are public so other plugin classes
 * can drive the dialogs and the reload.
 */
package com.brinetec.android.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.ui.WaitDialog;
import com.brinetec.android.plugin.ui.WaitRetryDialog;
import com.brinetec.android.plugin.web.PageWebViewClient;

/**
 * The plugin screen: the page the Intent's "url" names, in a WebView whose JavaScript reaches the
 * plugin through the bridge "brinetec". A wait dialog shows while a page loads.
 */
public class BrinetecPluginLoadingActivity extends Activity {
	private WebView webView;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The client gets the activity itself, so page events can reach the wait, retry and reload
		// methods below.
		webView.setWebViewClient(new PageWebViewClient(this));
		// The name given here is the global that page scripts use to reach the bridge.
		webView.addJavascriptInterface(new JsBridge(this, webView), "brinetec");
		setContentView(webView);
		// The dialog is built before loadUrl, so it already exists when the page's first callbacks
		// arrive.
		waitDialog = new WaitDialog(this, ResourceUtil.getIdentifier(this, "style", "brinetec_fullHeightDialog"));
		waitDialog.setMessage(getString(ResourceUtil.getIdentifier(this, "string", "brinetec_plugin_initing")));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void showWaitDialog() {
		// A dialog is not shown once the activity is finishing, because its window would be left
		// behind after the activity ends.
		if (!isFinishing()) {
			waitDialog.show();
		}
	}

	public void closeWaitDialog() {
		waitDialog.dismiss();
	}

	/** Offers to load the page again after it failed. */
	public void showRetryDialog() {
		closeWaitDialog();
		new WaitRetryDialog(this).show();
	}

	public void reload() {
		webView.reload();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity is destroyed, so the wait dialog's window does not outlive
		// it.
		closeWaitDialog();
		super.onDestroy();
	}
}
