/*
 * Receives the Pritaro SDK's result for one order and reports it to the owner: code 0 counts as
 * success, while any other code is logged with the SDK message and reported as failure, the code
 * being passed as text either way.
 */
package com.game.tangguo;

import android.util.Log;

import com.pritaro.sdk.api.PritaroSDK;

class PritaroResultListener implements PritaroSDK.IPritaroSdkAPIResultListener {
    private static final byte[] encodedBytes = {
            44, -49, -15, -84, 22,
            29, -43, 42, -3, 14
    };
    private static int seed = 0xDF;
    final IAPPritaRo owner;
    final String orderId;
    final Object payload;

    PritaroResultListener(IAPPritaRo owner, String orderId, Object payload) {
        this.owner = owner;
        this.orderId = orderId;
        this.payload = payload;
    }

    /**
     * Builds the log tag from encodedBytes: size is 7 - 3*lengthSeed, the first character is
     * offset*2+0x50, and each next one adds the table byte after index 4+step and subtracts 5, so
     * the call (0, 0, -1) yields 7 characters read from indexes 4 to 9.
     */
    private static String decodeText(byte lengthSeed, int offset, short step) {
        int size = 7 - lengthSeed * 3;
        byte[] data = encodedBytes;
        byte[] buffer = new byte[size];
        int value = 4 + step;
        int charValue = offset * 2 + 0x50;
        int index = 0;
        if (data == null) {
            charValue = charValue + value - 5;
        }
        int last = size - 1;
        while (true) {
            buffer[index] = (byte) charValue;
            if (index == last) {
                break;
            }
            charValue = (charValue + data[++value]) - 5;
            index++;
        }
        return new String(buffer, 0);
    }

    @Override
    public void onSdkResult(int code, Object obj, String msg) {
        onPayResult(code, (PritaroSDK.PritaroSdkPayOrderInfo) obj, msg);
    }

    public void onPayResult(int code, PritaroSDK.PritaroSdkPayOrderInfo payOrderInfo, String message) {
        if (code == 0) {
            owner.notifySuccess("" + code, orderId, payload);
        } else {
            Log.e(decodeText((byte) 0, (byte) 0, (byte) -1).intern(), "errorTip:" + message);
            owner.notifyFailure("" + code, orderId, payload);
        }
    }
}
