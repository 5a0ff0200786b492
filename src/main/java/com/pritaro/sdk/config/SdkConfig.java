/*
 * Holds the SDK's process-wide state in one lazily created instance: settings, landscape choice,
 * channel flags, the pending payment, and the user, channel list, pay config and server time that
 * a login brings back. Callers set fields through setters and read back only the few that have
 * getters. getThirdSdks reads the settings to build its list, so it gives an empty list until
 * setSettings has been called. Nothing here is written to storage, so the values last only as long
 * as the process.
 */
package com.pritaro.sdk.config;

import android.content.Context;

import com.pritaro.sdk.ThirdSdkLoader;
import com.pritaro.sdk.api.PritaroSDK;
import com.pritaro.sdk.third.ThirdSDK;
import com.pritaro.sdk.user.UserStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's settings and session state, held in memory for the process.
 */
public final class SdkConfig {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static SdkConfig instance;

    /**
     * Zero until setChannelFlags is called.
     */
    private int channelFlags;
    private Boolean landscape;
    private Settings settings;
    private PendingPayment pendingPayment;
    private UserStore.UserInfo userInfo;
    private List<String> channelList;
    private Map<String, String> payConfig;
    private long serverTime;

    /**
     * Synchronized so that two threads making the first call at the same moment still share one
     * instance.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /** The app's third SDKs of that type, as its list in assets names them. */
    public static List<ThirdSDK> getThirdSdks(int type) {
        Settings settings = getInstance().getSettings();
        // Without settings there is no Context to give the loader, so a new empty list is
        // returned, which the caller may change.
        if (settings == null) {
            return new ArrayList<ThirdSDK>();
        }
        // A new loader is built on every call, from the Context kept in the settings.
        return new ThirdSdkLoader(settings.context).getThirdSdks(type);
    }

    public int getChannelFlags() {
        return channelFlags;
    }

    public void setChannelFlags(int channelFlags) {
        this.channelFlags = channelFlags;
    }

    /**
     * Boxed so that null can mean the orientation was never set; unboxing a null result into a
     * boolean throws NullPointerException.
     */
    public Boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(Boolean landscape) {
        this.landscape = landscape;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public PendingPayment getPendingPayment() {
        return pendingPayment;
    }

    public void setPendingPayment(PendingPayment pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public void setUserInfo(UserStore.UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }

    public void setPayConfig(Map<String, String> payConfig) {
        this.payConfig = payConfig;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Its Context is what getThirdSdks hands to the loader, read straight from the private field
     * by the enclosing class.
     */
    public static final class Settings {
        private final Context context;
        private final String appKey;

        public Settings(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }
    }

    /** The payment waiting for the payment screen, with the listener that hears its end. */
    public static final class PendingPayment {
        private final PritaroSDK.PritaroSdkPaymentInfo paymentInfo;
        private final PritaroSDK.IPritaroSdkAPIResultListener listener;

        public PendingPayment(Context context, PritaroSDK.PritaroSdkPaymentInfo paymentInfo,
                                 PritaroSDK.IPritaroSdkAPIResultListener listener) {
            this.paymentInfo = paymentInfo;
            this.listener = listener;
        }

        public PritaroSDK.PritaroSdkPaymentInfo getPaymentInfo() {
            return paymentInfo;
        }

        public PritaroSDK.IPritaroSdkAPIResultListener getListener() {
            return listener;
        }
    }
}
