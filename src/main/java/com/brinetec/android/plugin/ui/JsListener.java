/*
 * Carries a keyboard popup's result back to whoever opened it; here that is JsBridge, which hands
 * it on to the page.
 */
package com.brinetec.android.plugin.ui;

/**
 * Takes what a keyboard popup's user entered, with the input type the page asked for.
 */
public interface JsListener {

	void onInput(int inputType, String value);
}
