/*
 * Hands payment requests that arrive as Intents to the Pritaro SDK, then reports each outcome back
 * to the host delegate service as an Intent. init must run first: it reads the APPID_PRITARO
 * manifest metadata and initializes the SDK, and pay refuses to start until that has worked. pay
 * stores a pending payment in SdkConfig and launches PayEntryActivity. PayResultListener later
 * turns the SDK's answer into a result Intent, while any early refusal goes straight to
 * sendPayFailed. Extra keys and values shared by both reply paths are rebuilt by decodeString from
 * the static lookupBytes table.
 */
package com.fenvazo.sdk.pay;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenvazo.framework.internal.FrameworkClientManager;
import com.fenvazo.sdk.SDKPayService;
import com.pritaro.sdk.activities.PayEntryActivity;
import com.pritaro.sdk.api.PritaroSDK;
import com.pritaro.sdk.config.SdkConfig;

public final class PayManager {

    /**
     * Table read by decodeString; this class and PayResultListener also index into it directly to
     * derive decodeString arguments, so its entries and their positions must stay as they are.
     */
    static final byte[] lookupBytes = {26, -86, -66, -50, -19, 4, 2, 17, 2, -17, 4, -9, 14, -2, -5, 15, -20, 14, -13, -4, 13, 6, -2, 6, -4, -9, 11, -18, 0, -19, 4, 2, 17, 2, -17, 4, -9, 14, -2, -5, 15, -17, 15, -2, -8, 10, -6, 2, -9, 13, -12, 8, -12, 2, 63, -55, -8, -2, 13, -7, 59, -51, -15, 0, 66, -69, 15, -7, 8, -9, 3, 4, -9, -6, -12, 2, 63, -55, -8, -2, 13, -7, 59, -51, -15, 0, 66, -69, 15, -7, 8, -9, 3, 4, -9, -6, 70, -37, 15, -7, -8, -18, -13, -4, 13, 6, -2};

    /**
     * Masked with 57 to derive the arguments for the first decoded extra key in both reply paths.
     */
    static int seed = 95;

    /**
     * Set only by a successful init; while it is false, pay always sends the failure reply.
     */
    private boolean initialized;

    private String appId;

    private static PayManager instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock makes concurrent
     * first callers end up with one shared object.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds a string from lookupBytes into a buffer of length + 23 bytes. The first byte is key
     * * 2 + 99 truncated to a byte, and each later byte is the running value minus the next table
     * entry, read from index offset + 4 onward. For example, offset 0 and length 1 fill 24 bytes
     * using table entries 4 through 26. The String(byte[], int) constructor then maps each byte to
     * a char whose high byte is 0.
     */
    static String decodeString(int offset, int length, short key) {
        byte[] values = lookupBytes;
        int buff_length = length + 23;
        byte[] value_buff = new byte[buff_length];
        int keyBase = (key * 2 + 99);
        int startIndex = offset + 4;
        int endIndex = 0;

        do {
            value_buff[endIndex] = (byte) keyBase;
            if (++endIndex == buff_length) {
                break;
            }
            // keyBase is an int and may leave the byte range; only the cast on store truncates it.
            keyBase += (-values[startIndex++]);
        } while (true);

        return new String(value_buff, 0);
    }

    /**
     * Builds the failure reply: the same Intent shape as the success path in PayResultListener but
     * with result 1, and an explicit component naming the host delegate service in this package.
     */
    static void sendPayFailed(Context context, String orderId, int price, String description) {
        Intent intent = new Intent("android.intent.action.FENVAZO_PAY_RSP_PRITARO");
        intent.setPackage(context.getPackageName());
        intent.setComponent(new ComponentName(context.getPackageName(), FrameworkClientManager.getHostDelegateService().getName()));
        // Two decoded key/value pairs are added before the plain fields; intern() returns the
        // canonical String instance for each.
        intent.putExtra(decodeString((byte) (seed & 57), (byte) ((byte) (seed & 57) & 7), (byte) ((byte) (seed & 57) & 7)).intern(),
                decodeString(48, (byte) lookupBytes[28], (byte) lookupBytes[28]).intern());
        intent.putExtra(decodeString((byte) lookupBytes[28], (byte) lookupBytes[70], (byte) ((byte) lookupBytes[70] - 2)).intern(),
                decodeString((byte) lookupBytes[96], (byte) lookupBytes[26], (byte) lookupBytes[28]).intern());
        intent.putExtra("result", 1);
        intent.putExtra("oid", orderId);
        intent.putExtra("price", price);
        intent.putExtra("goodsDesc", description);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    /**
     * Looks up the Pritaro SDK class by name so that init does nothing when the class cannot be
     * loaded.
     */
    private static boolean isPritaroAvailable() {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.pritaro.sdk.api.PritaroSDK");
        } catch (ClassNotFoundException e) {
        }
        return clazz != null;
    }

    public void init(Application app) {
        Context context = app.getApplicationContext();
        // After one successful run, initialized stays true and any later call does nothing.
        if (!initialized && isPritaroAvailable()) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                // If the manifest has no metaData, this line throws a NullPointerException, and
                // the catch leaves initialized false.
                appId = appInfo.metaData.getString("APPID_PRITARO");
                // An empty or missing app id leaves the SDK uninitialized without raising any
                // error.
                if (!TextUtils.isEmpty(appId)) {
                    PritaroSDK.getInstance().initPlatform(context, appId, false, false, true);
                    initialized = true;
                }
            } catch (Exception e) {
                initialized = false;
            }
        }
    }

    /**
     * Validates the request, configures SdkConfig, and either launches the payment activity or
     * sends exactly one failure reply.
     */
    public void pay(SDKPayService service, Intent intent) {
        String orderId = intent.getStringExtra("oid");
        // A missing price defaults to -1, which fails the price >= 0 check below and leads to a
        // failure reply.
        int price = intent.getIntExtra("price", -1);
        // The title shows the price divided by 100 as a float; a price of 650 gives 支付6.5元.
        String goodsName = "支付" + (float) price / 100 + "元";
        String description = intent.getStringExtra("goodsDesc");
        boolean started = false;
        if (initialized && !TextUtils.isEmpty(orderId) && price >= 0) {
            try {
                int payChannels = SdkConfig.getInstance().getChannelFlags();
                // Clears the bit with value 2 and sets the bit with value 1 in the channel flags;
                // for example, flags 6 become 4 and then 5.
                payChannels = payChannels & ~2;
                payChannels = payChannels | 1;
                SdkConfig.getInstance().setChannelFlags(payChannels);
                // Landscape is forced on while the payment is set up and reset to null once the
                // pending payment has been stored.
                SdkConfig.getInstance().setLandscape(true);
                PritaroSDK.PritaroSdkPaymentInfo payment = new PritaroSDK.PritaroSdkPaymentInfo("0",
                        "001", "", price, null, goodsName, description);
                PritaroSDK.IPritaroSdkAPIResultListener listener = new PayResultListener(this, service, orderId, price, description);
                // When SDK settings are null, nothing is launched, started stays false, and the
                // failure reply is sent.
                if (SdkConfig.getInstance().getSettings() != null) {
                    // The payment and its listener travel through SdkConfig rather than the launch
                    // Intent, which carries only the spSupported flag.
                    final SdkConfig.PendingPayment pendingPayment = new SdkConfig.PendingPayment(service, payment, listener);
                    SdkConfig.getInstance().setPendingPayment(pendingPayment);
                    SdkConfig.getInstance().setLandscape(null);
                    Intent payIntent = new Intent(service, PayEntryActivity.class);
                    // NEW_TASK is required because the activity is started from a Service context
                    // rather than an Activity.
                    payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    payIntent.putExtra("spSupported", true);
                    service.startActivity(payIntent);
                    started = true;
                }
            } catch (Exception e) {
                started = false;
            }
        }
        // Covers every path that did not launch the activity, including exceptions, missing order
        // ids and an uninitialized SDK.
        if (!started) {
            sendPayFailed(service, orderId, price, description);
        }
    }
}
