/*
 * Maps the SDK's three payment outcomes onto the owner's two notifications, tagging each with the
 * order id and payload captured at construction; cancellation is reported exactly like failure.
 */
package com.game.tangguo;

import com.fenvazo.sdk.SDKPayListener;

class PayResultForwarder implements SDKPayListener {
    final IAPPritaRo owner;
    final String orderId;
    final Object payload;

    PayResultForwarder(IAPPritaRo owner, String orderId, Object payload) {
        this.owner = owner;
        this.orderId = orderId;
        this.payload = payload;
    }

    @Override
    public void onPayCanceled(String msg) {
        owner.notifyFailure(msg, orderId, payload);
    }

    @Override
    public void onPayFailed(String msg) {
        owner.notifyFailure(msg, orderId, payload);
    }

    @Override
    public void onPaySuccess(String msg) {
        owner.notifySuccess(msg, orderId, payload);
    }
}
