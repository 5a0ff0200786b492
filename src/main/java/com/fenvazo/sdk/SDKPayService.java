/*
 * Service with two roles, chosen by intent action. The pay-response action delivers the result to
 * the listener waiting in SDKPayManager, and the order action passes the whole intent to
 * PayManager. It offers no binding, and a null intent matches neither branch.
 */
package com.fenvazo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvazo.framework.internal.FrameworkClientManager;
import com.fenvazo.sdk.pay.PayManager;

public final class SDKPayService extends Service
{
    @Override
    public final IBinder onBind(final Intent intent)
    {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent,final int flags,final int startId)
    {
        String action=null;
        if(intent!=null)
            action=intent.getAction();

        if(FrameworkClientManager.getSDKPayRspAction().equals(action))
        {
            // A missing result extra defaults to 1, which dispatchResult treats as failure.
            SDKPayManager.dispatchResult(intent.getIntExtra("SDK_PAY_RESULT",1),
                    intent.getStringExtra("SDK_PAY_GOODS_ID"));
        }
        else if("android.intent.action.FENVAZO_PAY_REQ_PRITARO".equals(action))
        {
            PayManager.getInstance().pay(this,intent);
        }

        return super.onStartCommand(intent,flags,startId);
    }


}
