/*
 * Gives fixed names to the shell's pay request and response actions, and names SDKServiceMain as
 * the service that handles the host's side.
 */
package com.fenvazo.framework.internal;

import com.fenvazo.sdk.SDKServiceMain;

/**
 * Names the shell's pay actions and the service that handles the host's side of a payment.
 */
public final class FrameworkClientManager
{
    public static String getSDKPayReqAction()
    {
        return "android.intent.action.FENVAZO_SDK_PAY_REQ";
    }

    public static String getSDKPayRspAction()
    {
        return "android.intent.action.FENVAZO_SDK_PAY_RSP";
    }

    public static Class<?> getHostDelegateService()
    {
        return SDKServiceMain.class;
    }
}
