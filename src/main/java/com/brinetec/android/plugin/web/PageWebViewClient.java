/*
 * Ties WebView page events to the activity: a wait dialog opens when a page starts and closes when
 * it finishes, and a certificate error shows a retry dialog.
 */
package com.brinetec.android.plugin.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;

public final class PageWebViewClient extends WebViewClient {
	BrinetecPluginLoadingActivity context;
	
	public PageWebViewClient(BrinetecPluginLoadingActivity context) {
		this.context = context;
		
	}
	
	@Override
	public final void onPageFinished(WebView webView, String url) {
		context.closeWaitDialog();
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		context.showWaitDialog();
	}

	/**
	 * A page whose certificate fails is not loaded; the user may retry it.
	 */
	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		sslErrorHandler.cancel();
		context.showRetryDialog();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// false lets the WebView load every URL itself, so each navigation passes through
		// onPageStarted and onPageFinished.
		return false;
	}
}
