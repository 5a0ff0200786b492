/*
 * Receives the Pritaro SDK's payment outcome for one order and relays it to the host delegate
 * service. A code of 0 builds a success Intent with result 0, carrying the order id, price and
 * description captured at construction. Any other code goes to PayManager.sendPayFailed, so both
 * outcomes reach the receiver in the same Intent format.
 */
package com.fenvazo.sdk.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenvazo.framework.internal.FrameworkClientManager;
import com.pritaro.sdk.api.PritaroSDK;

final class PayResultListener implements PritaroSDK.IPritaroSdkAPIResultListener {
    private PayManager owner;
    private final Context context;
    private final String orderId;
    private final int price;
    private final String goodsDesc;

    @Override
    public void onSdkResult(int code, Object obj, String message) {
        if (code == 0) {
            // 支付结果信息
            Intent intent = new Intent("android.intent.action.FENVAZO_PAY_RSP_PRITARO");
            intent.setPackage(context.getPackageName());
            intent.setComponent(new ComponentName(context.getPackageName(), FrameworkClientManager.getHostDelegateService().getName()));
            // Uses the same decoded keys and values as sendPayFailed, derived from PayManager's
            // table and seed, so success and failure replies carry identical extras.
            intent.putExtra(PayManager.decodeString((byte) (PayManager.seed & 57), (byte) ((byte) (PayManager.seed & 57) & 7), (byte) ((byte) (PayManager.seed & 57) & 7)).intern(),
                    PayManager.decodeString(48, (byte) PayManager.lookupBytes[28], (byte) PayManager.lookupBytes[28]).intern());
            intent.putExtra(PayManager.decodeString((byte) PayManager.lookupBytes[28], (byte) PayManager.lookupBytes[70], (byte) ((byte) PayManager.lookupBytes[70] - 2)).intern(),
                    PayManager.decodeString((byte) PayManager.lookupBytes[96], (byte) PayManager.lookupBytes[26], (byte) PayManager.lookupBytes[28]).intern());
            intent.putExtra("result", 0);
            intent.putExtra("oid", orderId);
            intent.putExtra("price", price);
            intent.putExtra("goodsDesc", goodsDesc);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } else {
            PayManager.sendPayFailed(context, orderId, price, goodsDesc);
        }
    }

    /**
     * Captures the order fields when pay runs, so the asynchronous result can be reported without
     * the original request Intent.
     */
    PayResultListener(PayManager owner, Context context, String orderId, int price, String goodsDesc) {
        this.owner = owner;
        this.context = context;
        this.orderId = orderId;
        this.price = price;
        this.goodsDesc = goodsDesc;
    }
}
