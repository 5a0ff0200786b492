/*
 * Holds the Pritaro SDK's one instance, which stores the platform settings in SdkConfig, and
 * declares the types a payment uses. PritaroSdkPaymentInfo is what the game asks to pay.
 * PritaroSdkPayOrderInfo is the server's answer. The result listener is how PayEntryActivity
 * reports the end of a payment.
 */
package com.pritaro.sdk.api;

import android.content.Context;

import com.pritaro.sdk.config.SdkConfig;

/**
 * Entry point of the Pritaro SDK: keeps the platform settings and declares the payment types.
 */
public final class PritaroSDK {

    private static PritaroSDK instance;

    public static synchronized PritaroSDK getInstance() {
        if (instance == null) {
            instance = new PritaroSDK();
        }
        return instance;
    }

    public void initPlatform(Context context, String appId, boolean debugMode, boolean autoLogin, boolean showFloat) {
        // Only the application context and the appId are kept, so the settings do not hold on to
        // an activity.
        SdkConfig.getInstance().setSettings(new SdkConfig.Settings(context.getApplicationContext(), appId));
    }

    public static interface IPritaroSdkAPIResultListener {

        /**
         * PayEntryActivity calls this with code 0 for paid, 1 for unpaid and 2 for cancelled. On 0
         * and 1, obj is the server's order; on a cancel it is null.
         */
        void onSdkResult(int code, Object obj, String message);

    }

    /** What is to be paid; sent to the server as it is. */
    public static class PritaroSdkPaymentInfo {
        private final String serverId;
        private final String productId;
        private final String roleId;
        /**
         * The amount in fen; the payment screen divides it by 100 to show yuan.
         */
        private final int price;
        private final String extInfo;
        private final String name;
        private final String description;

        public PritaroSdkPaymentInfo(String serverId, String productId, String roleId, int price,
                                     String extInfo, String name, String description) {
            this.serverId = serverId;
            this.productId = productId;
            this.roleId = roleId;
            this.price = price;
            this.extInfo = extInfo;
            this.name = name;
            this.description = description;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }

    /** The order as the server answered it. */
    public static class PritaroSdkPayOrderInfo {
        private String orderId;
        /**
         * false unless it is filled in, and false leads PayEntryActivity to answer code 1.
         */
        private boolean paid;
        private String message;

        public String getOrderId() {
            return orderId;
        }

        public boolean isPaid() {
            return paid;
        }

        public String getMessage() {
            return message;
        }
    }
}
