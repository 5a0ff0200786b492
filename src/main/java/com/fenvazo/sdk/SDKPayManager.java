/*
 * Client-side entry point for payments. initWithApplication starts the framework once; startPay
 * queues the caller's listener under its product id and sends a request intent to the host
 * delegate service; dispatchResult later gives the answer to the oldest queued listener for that
 * id. Listeners wait in first-in, first-out order per product id, and the pending map is shared
 * state guarded by its own lock. Calls made before initialization, or within 1.2 seconds of the
 * last accepted request, fail at once.
 */
package com.fenvazo.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fenvazo.framework.FrameworkHostApplication;
import com.fenvazo.framework.internal.FrameworkClientManager;
import com.fenvazo.sdk.pay.PayManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class SDKPayManager
{
    private static final byte[] encodedData=new byte[]{1,10,22,-111,-19,4,
            2,17,2,-17,4,-9,14
            ,-2,-5,15,-20,14
            ,-13,-4,13,6,-2,6,-4,-9,11,-18,0,-19,4,2,17,2,-17,4,-9,14,
            -2,-5,15,-17,15,-2,-8,10,-6,2,-9,13,-12,8,-12,2,63,-55,
            -8,-2,13,-7,59,-51,-15,0,66,-69,15,-7,8,-9,3,4,-9,-6,
            -12,2,63,-55,-8,-2,13,-7,59,-51,-15,0,66,-69,15,-7,8,-9,3,4,-9,-6,
            70,-37,15,-7,-8,-18,-13,-4,13,6,-2};

    public static void destory()
    {
        FrameworkHostApplication.releaseFramework();
    }

    public static void initWithApplication(final Application application)
    {
        // Only the first call runs the setup; later calls return at once.
        if(!SDKPayManager.initialized)
        {
            SDKPayManager.initialized=true;
            FrameworkHostApplication.initialize(application);
            PayManager.getInstance().init(application);
        }
    }

    public static void startPay(final Activity activity,final String productID,final String userParam,final SDKPayListener listener)
    {
        if(!SDKPayManager.initialized)
        {
            if(listener!=null)
                listener.onPayFailed(productID);
        }
        else
        {
            final long now=System.currentTimeMillis();
            // The throttle is global across products. Example: with the last accepted request at
            // 10000 and now at 11000, the gap is 1000, which is not above 1200, so the listener
            // gets onPayFailed whatever product it asked for.
            if(Math.abs(now-SDKPayManager.lastPayTime)>1200L)
            {
                // Only accepted requests move the timestamp, so rejected calls do not extend the
                // window.
                SDKPayManager.lastPayTime=now;

                synchronized(SDKPayManager.pendingListeners)
                {
                    ArrayList<SDKPayListener> listeners=SDKPayManager.pendingListeners.get(productID);
                    if(listeners==null)
                    {
                        listeners=new ArrayList<SDKPayListener>();
                        SDKPayManager.pendingListeners.put(productID,listeners);
                    }
                    // A null listener is queued as well, which keeps the per-product order aligned
                    // with results; dispatchResult removes it without calling anything.
                    listeners.add(listener);
                }

                final Context appContext=activity.getApplicationContext();
                final String packageName=appContext.getPackageName();

                // The intent names the host delegate service explicitly by package and class, and
                // carries the product id, the user parameter and two fixed decoded extras.
                final Intent req=new Intent(FrameworkClientManager.getSDKPayReqAction());
                req.putExtra("SDK_PAY_GOODS_ID",productID);
                req.putExtra("SDK_PAY_USER_PARAM",userParam);
                // Keys and values are decoded on every request. The argument sums pick offsets
                // within encodedData and must stay inside the array.
                req.putExtra(SDKPayManager.decodeString((byte)(encodedData[28] + 0), encodedData[1], (byte) 24).intern(),
                        SDKPayManager.decodeString((byte)(0+encodedData[0]),encodedData[26],
                                (byte)(0+encodedData[26]+36)).intern());

                req.putExtra(SDKPayManager.decodeString((byte)(encodedData[28] + 0), encodedData[51], (byte) (0 - encodedData[0])).intern(),
                        SDKPayManager.decodeString((byte)(0+encodedData[0]),encodedData[28], (byte) (0 - encodedData[65])).intern());

                req.setPackage(packageName);
                req.setClass(appContext,FrameworkClientManager.getHostDelegateService());
                activity.startService(req);
            }
            else
            {
                if(listener!=null)
                    listener.onPayFailed(productID);
            }
        }
    }

    // Decodes an obfuscated intent extra key or value from encodedData.
    private static String decodeString(final short keyOffset,final byte arrLen,final byte idx)
    {
        final byte[] data=SDKPayManager.encodedData;
        // Length is 34 minus arrLen, so arrLen must stay below 34. The first char is 101 minus
        // twice keyOffset, and each later one subtracts the next encodedData byte, reading from
        // index idx plus five onward.
        final int len=34-arrLen;
        final byte[] bytes=new byte[len];
        int v=101-2*keyOffset,off=0,index=idx+4;
        do
        {
            bytes[off++]=(byte)v;
            if(off==len)
                break;
            v-=data[++index];
        }while(true);
        return new String(bytes,0);
    }

    static void dispatchResult(final int payResult,final String productID)
    {
        // The listener is taken out under the lock but called after releasing it, so the callback
        // does not run while other threads wait on the map.
        SDKPayListener listener=null;
        synchronized(SDKPayManager.pendingListeners)
        {
            final ArrayList<SDKPayListener> listeners=SDKPayManager.pendingListeners.get(productID);
            // Results for one product answer its queued requests in order. An emptied list stays
            // in the map and is reused.
            if(listeners!=null&&listeners.size()>0)
                listener=listeners.remove(0);
        }
        if(listener!=null)
        {
            // Codes 0, 1 and 2 mean success, failure and cancel. Any other code uses up the
            // listener without calling it.
            if(payResult==0)
                listener.onPaySuccess(productID);
            else if(payResult==1)
                listener.onPayFailed(productID);
            else if(payResult==2)
                listener.onPayCanceled(productID);
        }
    }

    private static boolean initialized=false;
    private static long lastPayTime=0L;
    /**
     * Per-product queue of listeners waiting for a result: startPay adds one per accepted request,
     * and dispatchResult removes one per result.
     */
    private static final HashMap<String,ArrayList<SDKPayListener>> pendingListeners=new HashMap<String,ArrayList<SDKPayListener>>();
}
