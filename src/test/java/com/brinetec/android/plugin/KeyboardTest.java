/*
 * Drives the plugin screen's password and date keyboards through the JsBridge, the way page
 * JavaScript would. Each test checks both the popup's views and the javascript: URL the WebView
 * loads with the result. A fresh screen is opened before each test. The popup is the latest
 * PopupWindow Robolectric recorded, and its views are found by resource name. The result comes
 * back as onBrinetecInput(type, "value"), where type is the third argument the keyboard was opened
 * with: 1 for the password keyboard and 2 for the date keyboard here.
 */
package com.brinetec.android.plugin;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.bridge.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void openPluginScreen() {
        // Only the WebView is kept; the array slot that receives the activity is not used.
        webView = PluginScreenTest.open(new BrinetecPluginLoadingActivity[1]);
        // This is the object the page reaches under the name "brinetec", so calling it directly
        // acts like a call from the page's JavaScript.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("brinetec");
    }

    private static View view(PopupWindow popup, String id) {
        // Views are looked up by the id names in the plugin's layout, such as
        // brinetec_confirm_keyboard, through ResourceUtil.
        return popup.getContentView().findViewById(ResourceUtil.getIdentifier(app(), "id", id));
    }

    private static String text(PopupWindow popup, String id) {
        return ((TextView) view(popup, id)).getText().toString();
    }

    /** Opens the password keyboard as the page does, with at most maxLength digits. */
    private PopupWindow passwordKeyboard(int maxLength) {
        bridge.showPasswordKeyboard("Tangguo", maxLength, 1, "支付密码");
        // Robolectric records each PopupWindow that is shown, and the newest one is the keyboard
        // just opened.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void datePickedInThePopupGoesToThePage() {
        // The third argument, 2, is the type that comes back first in onBrinetecInput(2, ...)
        // below.
        bridge.showDateKeyboard("Tangguo", 4, 2, "有效期");
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The tip line joins the first and last arguments with a space.
        assertEquals("Tangguo 有效期", text(popup, "brinetec_keyboardTips"));

        // Tapping the validity field opens a DatePickerDialog instead of taking digits.
        view(popup, "brinetec_ckb_vail").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The year comes from the clock, two years ahead, so the expected label stays correct
        // whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        picker.updateDate(year, Calendar.MAY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the dialog's click left on the main looper, so the label shows the picked
        // date before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected label is the two-digit month, a slash, then year % 1000, all derived from
        // the year picked above.
        String date = "05/" + year % 1000;
        assertEquals(date, text(popup, "brinetec_ckb_vail"));

        view(popup, "brinetec_confirm_keyboard").performClick();
        // the value is a JavaScript string literal, where "\/" is "/"
        assertEquals("javascript:onBrinetecInput(2,\"" + date.replace("/", "\\/") + "\")", shadowOf(webView).getLastLoadedUrl());
        // Confirming both sends the value and closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void digitsTypedOnThePasswordKeyboardGoToThePage() {
        PopupWindow popup = passwordKeyboard(6);
        for (String digit : new String[] {"1", "2", "3"}) {
            view(popup, "brinetec_digit_" + digit).performClick();
        }
        // Each digit shows as one ● in the password field; the digits themselves appear only in
        // the loaded URL.
        assertEquals("●●●", text(popup, "brinetec_keyboard_password"));
        view(popup, "brinetec_confirm_keyboard").performClick();
        assertEquals("javascript:onBrinetecInput(1,\"123\")", shadowOf(webView).getLastLoadedUrl());
        assertFalse(popup.isShowing());
    }

    @Test
    public void keyboardTakesAtMostMaxLengthDigitsClearsAndCancels() {
        PopupWindow popup = passwordKeyboard(4);
        // Six taps against a limit of four: only four digits are kept, so the mask shows four dots
        // and the extra taps are ignored.
        for (int digit = 9; digit >= 4; digit--) {
            view(popup, "brinetec_digit_" + digit).performClick();
        }
        assertEquals("●●●●", text(popup, "brinetec_keyboard_password"));
        // Clear removes every digit at once, not just the last one.
        view(popup, "brinetec_digit_clear").performClick();
        assertEquals("", text(popup, "brinetec_keyboard_password"));
        view(popup, "brinetec_digit_0").performClick();
        view(popup, "brinetec_confirm_keyboard").performClick();
        // Only the digit typed after clearing is sent.
        assertEquals("javascript:onBrinetecInput(1,\"0\")", shadowOf(webView).getLastLoadedUrl());

        popup = passwordKeyboard(4);
        view(popup, "brinetec_digit_5").performClick();
        // Cancel closes the popup without sending, so the last loaded URL is still the one from
        // the confirm above.
        view(popup, "brinetec_keyborad_cancel").performClick();
        assertFalse(popup.isShowing());
        assertEquals("javascript:onBrinetecInput(1,\"0\")", shadowOf(webView).getLastLoadedUrl());
    }
}
