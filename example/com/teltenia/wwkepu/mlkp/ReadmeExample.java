package com.teltenia.wwkepu.mlkp;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.awaitMain;
import static com.teltenia.wwkepu.mlkp.AndroidHost.runStartedServices;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startNextActivity;
import static com.teltenia.wwkepu.mlkp.AndroidHost.waitPayWindow;
import static com.teltenia.wwkepu.mlkp.AndroidHost.withText;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.log.PluginLog;
import com.fenvazo.framework.internal.database.RecordDaoProvider;
import com.fenvazo.framework.internal.model.TaskRecord;
import com.fenvazo.sdk.SDKPayManager;
import com.game.tangguo.IAPPritaRo;
import com.game.tangguo.PaymentActivity;
import com.pritaro.sdk.activities.PayEntryActivity;
import com.pritaro.sdk.config.SdkConfig;
import com.pritaro.sdk.protocol.LoginResponse;
import com.pritaro.sdk.request.PaymentRequests;
import com.pritaro.sdk.third.ThirdSDK;
import com.pritaro.stub.PritaroServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The README's example: plays the host's part (the game that buys, the page that calls the plugin's
 * bridge, Android delivering intents) around the app's own classes, and prints what each job gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    /**
     * Every printed line is tagged with its job, so the output reads as one log that follows the
     * order of the calls.
     */
    private static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }

    @Test
    public void run() throws Exception {
        // The server is started before any job because the purchase and sign-in requests need
        // something to answer them.
        PritaroServerStandIn server = AndroidHost.startServer();
        try {
            records();
            purchases();
            signIn();
            plugin();
            SDKPayManager.destory();
            Intent stopped;
            // After the shell is torn down, this drains every service stop the shadow application
            // recorded, so each service the release stopped is printed once.
            while ((stopped = shadowOf(app()).getNextStoppedService()) != null) {
                say("shell release", "stopped " + stopped.getComponent().getShortClassName());
            }
        } finally {
            // The server is stopped in finally, so it stops even when a job throws partway
            // through.
            server.stop();
        }
    }

    /**
     * Goes through insert, exists, update, query and delete on one record, printing the provider's
     * answer after each step so the output shows every change taking effect in order.
     */
    private static void records() {
        RecordDaoProvider records = RecordDaoProvider.getInstance(app());
        records.insert(new TaskRecord(0, "example-task", 1000L, 0L, 1000L));
        say("task records", "inserted example-task, exists with status 0: " + records.exists("example-task", 0));
        records.update("example-task", 0, 2000L);
        TaskRecord found = records.query("example-task").get(0);
        say("task records", "after update: status " + found.getStatus() + ", update time " + found.getUpdateTime());
        records.delete("example-task");
        say("task records", "after delete: " + records.query("example-task").size() + " records");
    }

    /** The game buys goods 1001 twice: the stand-in answers unpaid, then paid. */
    private static void purchases() throws Exception {
        // Every code the game callback hears is collected here and printed after each purchase.
        List<String> heard = new ArrayList<String>();
        // The game's callback is a static field, so it has to be set before the first purchase and
        // stays set for the direct purchase further down.
        PaymentActivity.pendingCallback = (code, obj) -> heard.add("code " + code + " for " + obj);
        for (boolean paid : new boolean[] {false, true}) {
            waitPayWindow();
            Intent intent = new Intent(app(), PaymentActivity.class).putExtra("orderId", "1001");
            PaymentActivity game = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
            // The game's confirm button is found by its text, the same text PaymentActivity gives
            // it.
            withText(game.getWindow().getDecorView(), "确认支付").performClick();
            say("game purchase", "confirmed goods 1001, game screen closing: " + game.isFinishing());
            for (Intent delivered : runStartedServices()) {
                say("shell purchase", delivered.getComponent().getShortClassName() + " ran " + delivered.getAction()
                        + (delivered.hasExtra("oid") ? ", order " + delivered.getStringExtra("oid")
                        + ", price " + delivered.getIntExtra("price", -1) + " fen" : ""));
            }
            // The content's first child is the LinearLayout that PayEntryActivity builds: child 0
            // is the goods name and child 1 the price in yuan.
            PayEntryActivity screen = startNextActivity(PayEntryActivity.class);
            ViewGroup shown = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            say("Pritaro payment", "screen shows " + ((TextView) shown.getChildAt(0)).getText()
                    + " / " + ((TextView) shown.getChildAt(1)).getText());
            if (paid) {
                // This has to happen before Pay is tapped, because PayTask asks the server only
                // after the tap.
                PritaroServerStandIn.markNextPaymentPaid();
                say("Pritaro payment", "(the example marks the next payment paid on the stand-in)");
            }
            withText(screen.getWindow().getDecorView(), "支付").performClick();
            // PayTask orders in the background and answers on the main thread, so the job waits
            // until the screen finishes before it reads the callback.
            awaitMain(screen::isFinishing);
            // Runs any service the payment's end started, so its answer can reach the game's
            // callback before that callback is printed.
            runStartedServices();
            say("game purchase", "game callback heard " + heard);
        }
        // Cleared so that the line printed for the direct purchase shows only its own code.
        heard.clear();
        // This passes a price, so it skips the shell: IAPPritaRo stores a pending payment and
        // starts PayEntryActivity. The screen shows 800 / 100 as "8.00 元".
        IAPPritaRo.getInstance().startPay(Robolectric.buildActivity(PaymentActivity.class).setup().get(), "direct-1",
                800, "80 金币", PaymentActivity.pendingCallback);
        PayEntryActivity direct = startNextActivity(PayEntryActivity.class);
        withText(direct.getWindow().getDecorView(), "支付").performClick();
        awaitMain(direct::isFinishing);
        say("game purchase", "game paid Pritaro directly for direct-1 (80 金币, 800 fen), callback heard " + heard);
        waitPayWindow();
        // Uses a goods id that nothing sells; the listener prints whichever of its three outcomes
        // the shell reports.
        SDKPayManager.startPay(Robolectric.buildActivity(PaymentActivity.class).setup().get(), "no-such-goods", null,
                new com.fenvazo.sdk.SDKPayListener() {
                    public void onPayCanceled(String id) {
                        say("shell purchase", "canceled " + id);
                    }

                    public void onPayFailed(String id) {
                        say("shell purchase", "unknown goods answered: failed " + id);
                    }

                    public void onPaySuccess(String id) {
                        say("shell purchase", "success " + id);
                    }
                });
        runStartedServices();
    }

    private static void signIn() throws Exception {
        List<String> names = new ArrayList<String>();
        for (ThirdSDK sdk : SdkConfig.getThirdSdks(0)) {
            names.add(sdk.getName());
        }
        say("third SDKs", "type 0: " + names);
        List<LoginResponse> got = new ArrayList<LoginResponse>();
        // Each login waits for its own callback before the next one starts, so the responses sit
        // in got in call order.
        PaymentRequests.loginGuest(app(), null, (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 1);
        PaymentRequests.loginAccount(app(), "alice", "secret", 2, null, (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 2);
        PaymentRequests.loginFast(app(), "13800000000", "secret", null, (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 3);
        // The empty password is sent on purpose, so one of the printed responses may come back
        // unsuccessful.
        PaymentRequests.loginAccount(app(), "bob", "", 2, null, (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 4);
        for (LoginResponse response : got) {
            // User and channels are read only on success, because a failed response is not assumed
            // to carry a user.
            say("sign-in", "success " + response.isSuccess()
                    + (response.isSuccess() ? ", user " + response.getUser().getId() + ", channels " + response.getChannelList() : ""));
        }
        List<Object> cancelled = new ArrayList<Object>();
        // The login is cancelled as soon as it starts. The sleep and the idle of the main looper
        // give a late callback time to be delivered, so a count of 0 shows that no callback came.
        PaymentRequests.loginGuest(app(), null, (result, obj) -> cancelled.add(result)).cancel();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        say("sign-in", "cancelled guest login, callbacks: " + cancelled.size());
        // Waits until splitting the kept reports on "interval" gives more than three pieces, that
        // is, at least three occurrences with text after the last one. An unset value is "", which
        // splits into one piece and keeps it waiting.
        awaitMain(() -> prefs("pritaro_local", "reports").split("interval").length > 3);
        say("sign-in", "kept user " + prefs("pritaro_user", "user"));
        say("sign-in", "kept messages " + prefs("pritaro_local", "messages"));
        say("sign-in", "kept reports " + prefs("pritaro_local", "reports"));
    }

    private static String prefs(String file, String key) {
        // Answers "" when the file or the key is missing, so the printed values never show null.
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    private static View find(PopupWindow popup, String id) {
        // Looks up the view id by resource name at runtime, as ResourceUtil does, but only inside
        // the popup's own content view.
        return popup.getContentView().findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName()));
    }

    /** The page: loads, hits an SSL error, then asks for the keyboards and the recorder. */
    private static void plugin() throws Exception {
        Intent intent = new Intent(app(), BrinetecPluginLoadingActivity.class).putExtra("url", "https://shop.example/card.html");
        BrinetecPluginLoadingActivity screen = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).setup().get();
        // The activity sets the WebView itself as its content, so it is the content frame's only
        // child.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        say("plugin screen", "WebView loads " + shadowOf(web).getLastLoadedUrl());
        // Calls the client's page callbacks directly, the way a real page load would, so the wait
        // dialog can be seen opening and closing.
        client.onPageStarted(web, "https://shop.example/card.html", null);
        say("plugin screen", "page started, wait dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, "https://shop.example/card.html");
        say("plugin screen", "page finished, wait dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        // The handler overrides only cancel, so the line prints only if the client cancels the
        // load.
        client.onReceivedSslError(web, new android.webkit.SslErrorHandler() {
            @Override
            public void cancel() {
                say("plugin screen", "SSL error: load cancelled");
            }
        }, null);
        // Retry dismisses the dialog and calls the activity's reload, which reloads the WebView;
        // the reload count shows this.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        say("plugin screen", "Retry tapped, reloads: " + shadowOf(web).getReloadInvocations());

        // This is the object onCreate registers under "brinetec", the same one a page's JavaScript
        // would call.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("brinetec");
        // The test runs on the main thread, so runOnUiThread creates the popup at once and
        // getLatestPopupWindow can find it on the next line.
        bridge.showDateKeyboard("Tangguo", 4, 2, "有效期");
        PopupWindow date = shadowOf(app()).getLatestPopupWindow();
        find(date, "brinetec_ckb_vail").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Three years from now, so the picked date is always in the future, whatever day the
        // example runs.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 3, Calendar.AUGUST, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's positive button posted, so the field
        // shows the picked date.
        shadowOf(Looper.getMainLooper()).idle();
        say("date keyboard", "picked date shows " + ((TextView) find(date, "brinetec_ckb_vail")).getText());
        // Confirm hands the value to the bridge, and the bridge calls the page with a javascript:
        // URL, which is why it shows up as the last loaded URL.
        find(date, "brinetec_confirm_keyboard").performClick();
        say("date keyboard", "page called: " + shadowOf(web).getLastLoadedUrl() + ", popup showing: " + date.isShowing());

        bridge.showPasswordKeyboard("Tangguo", 6, 1, "支付密码");
        PopupWindow password = shadowOf(app()).getLatestPopupWindow();
        // "2468".split("") gives ["2","4","6","8"], one digit key click for each.
        for (String digit : "2468".split("")) {
            find(password, "brinetec_digit_" + digit).performClick();
        }
        say("password keyboard", "field shows " + ((TextView) find(password, "brinetec_keyboard_password")).getText());
        find(password, "brinetec_confirm_keyboard").performClick();
        say("password keyboard", "page called: " + shadowOf(web).getLastLoadedUrl());

        String folder = Files.createTempDirectory("voice").toString();
        String path = bridge.startRecord(folder, 30);
        say("recorder", "recording to " + path + ", status " + bridge.getRecordStatus());
        bridge.stopRecord();
        // The 75000 ms media info registered for the file's data source lets the shadow player
        // prepare it and play for 75 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(75000, 0));
        bridge.playRecord();
        say("recorder", "playing " + new File(path).getName() + ", status " + bridge.getRecordStatus()
                + ", length " + com.brinetec.android.plugin.audio.VoiceRecorder.getInstance(folder).formatTime(75));
        // Advancing 76 seconds puts the clock one second past the recording's 75-second end, so
        // playback has finished before the status is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(76));
        say("recorder", "after the recording's end, status " + bridge.getRecordStatus());

        PluginLog.logWarning(new IllegalStateException("card reader gone"));
        say("plugin log", "under tag " + PluginLog.logTag + ": "
                + ShadowLog.getLogsForTag(PluginLog.logTag).get(0).msg.split("\n")[0]);
    }
}
