/*
 * Handles a tap on the payment confirmation view by starting payment for the stored order through
 * the IAPPritaRo singleton, then finishing the activity.
 */
package com.game.tangguo;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final String orderId;

    PayConfirmClickListener(PaymentActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        IAPPritaRo.getInstance().startPay(activity, orderId, PaymentActivity.pendingCallback);
        activity.finish();
    }
}
