/*
 * Tests the plugin screen activity. It loads the url extra into a WebView with JavaScript enabled
 * and the JsBridge under the name "brinetec", and shows a wait dialog while a page loads. On an
 * SSL error it cancels the load and offers a dialog whose buttons close it, reload, or leave the
 * screen. A last test checks the error logger. The other plugin tests share open so they work on
 * the same screen.
 */
package com.brinetec.android.plugin;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.log.PluginLog;
import com.brinetec.android.plugin.ui.WaitDialog;
import com.brinetec.android.plugin.ui.WaitRetryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginScreenTest {
    static final String PAGE = "https://shop.example/card.html";

    /** The plugin screen on PAGE, and its WebView. */
    public static WebView open(BrinetecPluginLoadingActivity[] screen) {
        Intent intent = new Intent(app(), BrinetecPluginLoadingActivity.class).putExtra("url", PAGE);
        // setup takes the activity through create, start and resume, so the page has already been
        // requested when this returns.
        screen[0] = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).setup().get();
        // The WebView is expected as the first child of the content frame, which is where a single
        // view given to setContentView ends up.
        return (WebView) ((ViewGroup) screen[0].findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void pageLoadsWithTheBridgeAndAWaitDialog() {
        WebView webView = open(new BrinetecPluginLoadingActivity[1]);
        // The url extra is loaded unchanged.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("brinetec") instanceof JsBridge);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView fetches nothing, so the page callbacks are called by hand in the
        // order a real load would make them.
        client.onPageStarted(webView, PAGE, null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog);
        assertTrue(wait.isShowing());
        // withText finds a view showing that text inside the dialog's window.
        assertNotNull(withText(wait.getWindow().getDecorView(), "正在加载，请稍候…"));
        client.onPageFinished(webView, PAGE);
        // onPageFinished dismisses the same dialog that onPageStarted showed.
        assertFalse(wait.isShowing());
    }

    @Test
    public void sslErrorCancelsTheLoadAndOffersRetry() {
        BrinetecPluginLoadingActivity[] screen = new BrinetecPluginLoadingActivity[1];
        WebView webView = open(screen);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean[] cancelled = new boolean[1];
        // Records whether the client cancelled the load.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };

        // A null SslError is passed, so this passes only as long as the client does not read the
        // error's details.
        client.onReceivedSslError(webView, handler, null);
        assertTrue(cancelled[0]);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry instanceof WaitRetryDialog);
        // The first button only closes the dialog, as the reload count of one below shows.
        withText(retry.getWindow().getDecorView(), "确定").performClick();
        assertFalse(retry.isShowing());

        client.onReceivedSslError(webView, handler, null);
        retry = ShadowDialog.getLatestDialog();
        withText(retry.getWindow().getDecorView(), "重试").performClick();
        // Exactly one reload, from this retry; the earlier close caused none.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(retry.isShowing());

        client.onReceivedSslError(webView, handler, null);
        // The third button finishes the whole screen.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void logWritesTheStackTraceUnderTheTag() {
        // The exception is created in this test, so its stack frames name PluginScreenTest.
        PluginLog.logError(new IllegalStateException("card reader gone"));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(PluginLog.logTag).get(0);
        assertEquals(Log.ERROR, item.type);
        // The message begins with the exception's toString and goes on with the stack trace.
        assertTrue(item.msg.startsWith("java.lang.IllegalStateException: card reader gone"));
        assertTrue(item.msg.contains("at com.brinetec.android.plugin.PluginScreenTest"));
    }
}
