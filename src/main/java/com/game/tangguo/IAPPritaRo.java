package com.game.tangguo;

import android.app.Activity;

import com.belbera.god.pay.GodPayCallback;
import com.fenvazo.sdk.SDKPayManager;

/**
 * The game's purchase: pays a goods id through the shell and tells the game's callback, code 0 for
 * success and 1 for failure, with the order id.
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
        SDKPayManager.startPay(activity, orderId, orderId, new PayResultForwarder(this, orderId, callback));
    }

    void notifySuccess(String msg, String orderId, Object payload) {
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
