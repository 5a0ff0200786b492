/*
 * Takes the game's purchases and reports each result to the game's GodPayCallback. It has two
 * paths. By goods id, the purchase goes through the shell, and a forwarder reports back through
 * notifySuccess or notifyFailure. With a price, it leaves a pending payment in SdkConfig and opens
 * PayEntryActivity, whose result goes back through a Pritaro listener.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Intent;

import com.belbera.god.pay.GodPayCallback;
import com.fenvazo.sdk.SDKPayManager;
import com.pritaro.sdk.activities.PayEntryActivity;
import com.pritaro.sdk.api.PritaroSDK;
import com.pritaro.sdk.config.SdkConfig;

/**
 * The game's purchase: pays a goods id through the shell and tells the game's callback, code 0 for
 * success and 1 for failure, with the order id. A game that prices its own goods pays Pritaro directly.
 */
public final class IAPPritaRo {
    private static IAPPritaRo instance;

    public static synchronized IAPPritaRo getInstance() {
        if (instance == null) {
            instance = new IAPPritaRo();
        }
        return instance;
    }

    public void startPay(Activity activity, String orderId, GodPayCallback callback) {
        // PayResultForwarder gets this instance, the order id and the callback, so it can later
        // call notifySuccess or notifyFailure with them.
        SDKPayManager.startPay(activity, orderId, orderId, new PayResultForwarder(this, orderId, callback));
    }

    public void startPay(Activity activity, String orderId, int price, String goodsName, GodPayCallback callback) {
        // Server "0", product "001", an empty role and no extra info are fixed. The price is in
        // fen, so 800 shows as 8.00 元.
        PritaroSDK.PritaroSdkPaymentInfo payment = new PritaroSDK.PritaroSdkPaymentInfo("0", "001", "", price, null,
                goodsName, goodsName);
        // The pending payment has to be stored before PayEntryActivity starts, because that
        // activity takes it in onCreate and finishes at once if there is none.
        SdkConfig.getInstance().setPendingPayment(new SdkConfig.PendingPayment(activity, payment,
                new PritaroResultListener(this, orderId, callback)));
        activity.startActivity(new Intent(activity, PayEntryActivity.class));
    }

    void notifySuccess(String msg, String orderId, Object payload) {
        // The callback arrives as an Object, so a payload that is not a GodPayCallback is silently
        // not told.
        if (payload instanceof GodPayCallback) {
            ((GodPayCallback) payload).onPayResult(0, orderId);
        }
    }

    void notifyFailure(String msg, String orderId, Object payload) {
        if (payload instanceof GodPayCallback) {
            ((GodPayCallback) payload).onPayResult(1, orderId);
        }
    }
}
