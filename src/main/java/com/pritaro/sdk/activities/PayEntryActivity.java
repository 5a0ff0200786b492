/*
 * Runs one payment from a pending entry to its result. onCreate takes the pending payment that
 * SdkConfig holds and clears it there, then shows the name, the price and two buttons. Pay starts
 * PayTask, which orders in the background and answers on the main thread. Cancel and Back answer
 * at once. Every path ends in answer, which tells the listener at most once and finishes the
 * screen.
 */
package com.pritaro.sdk.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritaro.sdk.api.PritaroSDK;
import com.pritaro.sdk.config.SdkConfig;
import com.pritaro.sdk.protocol.Api;
import com.pritaro.sdk.task.BackgroundTask;

import java.util.Locale;

/**
 * The payment screen: shows the pending payment with Pay and Cancel, and hands its end to the
 * pending listener, 0 when the server has paid it, 1 when not, 2 when the user cancelled.
 */
public class PayEntryActivity extends Activity {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1;
    public static final int RESULT_CANCELED = 2;

    private SdkConfig.PendingPayment pending;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payment is taken and cleared together, so each payment is shown once and a later
        // launch with nothing pending finishes at once.
        pending = SdkConfig.getInstance().getPendingPayment();
        SdkConfig.getInstance().setPendingPayment(null);
        if (pending == null) {
            finish();
            return;
        }
        // Boolean.TRUE.equals treats a null setting as portrait, where unboxing would throw.
        if (Boolean.TRUE.equals(SdkConfig.getInstance().isLandscape())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        PritaroSDK.PritaroSdkPaymentInfo payment = pending.getPaymentInfo();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(payment.getName());
        layout.addView(name);
        TextView price = new TextView(this);
        // Fen become yuan: 800 / 100f is 8.0, shown as "8.00 元". Locale.CHINA gives a dot as the
        // decimal separator.
        price.setText(String.format(Locale.CHINA, "%.2f 元", payment.getPrice() / 100f));
        layout.addView(price);
        payButton = new Button(this);
        payButton.setText("支付");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled so a second tap cannot send a second order while the
                // first is still running.
                payButton.setEnabled(false);
                new PayTask().execute();
            }
        });
        layout.addView(payButton);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(RESULT_CANCELED, null, "cancel");
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, so the listener hears code 2 and not nothing.
        answer(RESULT_CANCELED, null, "cancel");
    }

    /**
     * pending is cleared before the listener is called, so a later Back or Cancel cannot report
     * the same payment twice. The screen always finishes, with or without a listener to tell.
     */
    private void answer(int code, PritaroSDK.PritaroSdkPayOrderInfo order, String message) {
        if (pending != null) {
            PritaroSDK.IPritaroSdkAPIResultListener listener = pending.getListener();
            pending = null;
            listener.onSdkResult(code, order, message);
        }
        finish();
    }

    private final class PayTask extends BackgroundTask<Void, Void, PritaroSDK.PritaroSdkPayOrderInfo> {
        /**
         * Read when the task is created, on the tap, while pending is still set, so the background
         * step does not depend on pending later.
         */
        private final PritaroSDK.PritaroSdkPaymentInfo payment = pending.getPaymentInfo();

        @Override
        protected PritaroSDK.PritaroSdkPayOrderInfo doInBackground(Void... params) {
            // Runs off the main thread, because ordering calls the server.
            return Api.Pay.order(getApplicationContext(),
                    SdkConfig.getInstance().getSettings().getAppKey(), payment);
        }

        @Override
        protected void onPostExecute(PritaroSDK.PritaroSdkPayOrderInfo order) {
            // Paid gives 0 and anything else 1; the server's order and message go to the listener
            // as well.
            answer(order.isPaid() ? RESULT_PAID : RESULT_UNPAID, order, order.getMessage());
        }
    }
}
