/*
 * Connects page JavaScript to the plugin's native features in both directions. The page opens
 * keyboard popups and works the voice recorder through the annotated methods. Each popup gets this
 * bridge as its JsListener, and onInput returns what the user entered to the page by calling its
 * script. Work that touches views is posted to the activity's UI thread, because JavaScript calls
 * arrive on a WebView thread.
 */
package com.brinetec.android.plugin.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.audio.VoiceRecorder;
import com.brinetec.android.plugin.ui.DateKeyboardPopup;
import com.brinetec.android.plugin.ui.JsListener;
import com.brinetec.android.plugin.ui.PasswordKeyboardPopup;

import org.json.JSONObject;

/**
 * The page's way into the plugin (the JavaScript object "brinetec"), and the way back: what a
 * keyboard entered reaches the page as a call of its onBrinetecInput(inputType, value).
 */
public final class JsBridge implements JsListener {
	private final BrinetecPluginLoadingActivity activity;
	private final WebView webView;

	public JsBridge(BrinetecPluginLoadingActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void showDateKeyboard(final String appName, final int maxLength, final int inputType, final String title) {
		// Posted to the UI thread because a popup can only be created there; a JavaScript call
		// arrives on a WebView thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				DateKeyboardPopup.create(activity, webView, appName, JsBridge.this, maxLength, inputType, title);
			}
		});
	}

	@JavascriptInterface
	public void showPasswordKeyboard(final String appName, final int maxLength, final int inputType, final String keyword) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				PasswordKeyboardPopup.create(activity, webView, appName, JsBridge.this, maxLength, inputType, keyword);
			}
		});
	}

	/** Records into a new file under savePath for at most that many seconds; answers the file's path. */
	@JavascriptInterface
	public String startRecord(String savePath, int seconds) {
		// Looks up the recorder for this folder, starts recording with the time limit, and then
		// reads back the path the recorder chose.
		VoiceRecorder recorder = VoiceRecorder.getInstance(savePath);
		recorder.record(seconds);
		return recorder.getCurrentPath();
	}

	@JavascriptInterface
	public void playRecord() {
		// Plays the file the recorder last used, not a path the page passes in.
		VoiceRecorder.getInstance(VoiceRecorder.getFilePath()).play();
	}

	@JavascriptInterface
	public void stopRecord() {
		VoiceRecorder.stop();
	}

	@JavascriptInterface
	public String getRecordStatus() {
		return VoiceRecorder.getStatus();
	}

	public void onInput(final int inputType, String value) {
		// JSONObject.quote turns the value into a quoted, escaped JavaScript string, so quotes in
		// it cannot break the call. For example, type 1 with 2468 becomes
		// javascript:onBrinetecInput(1,"2468").
		final String call = "javascript:onBrinetecInput(" + inputType + "," + JSONObject.quote(value) + ")";
		// loadUrl has to run on the UI thread, and a popup may call onInput from anywhere.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(call);
			}
		});
	}
}
