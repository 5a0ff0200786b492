/*
 * requestPay looks up the goods id in the goods.csv asset, stores a pending task record and sends
 * an order intent to SDKPayService. answerPay marks each record for the returned order as paid or
 * failed, then sends the result back under the goods id recovered from the order id. Both
 * directions use explicit startService calls rather than binding.
 */
package com.fenvazo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvazo.framework.internal.FrameworkClientManager;
import com.fenvazo.framework.internal.database.RecordDaoProvider;
import com.fenvazo.framework.internal.model.TaskRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The host delegate service: turns an SDK pay request into a Pritaro order, and the order's answer
 * into the SDK pay response. Each order is kept as a task record whose key is the order id.
 */
public final class SDKServiceMain extends Service
{
    /**
     * Status values written to TaskRecord. answerPay maps result 0 to STATUS_PAID and any other
     * result to STATUS_FAILED.
     */
    static final int STATUS_PENDING=0;
    static final int STATUS_PAID=1;
    static final int STATUS_FAILED=2;

    @Override
    public final IBinder onBind(final Intent intent)
    {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent,final int flags,final int startId)
    {
        // A null intent falls through both branches and does nothing.
        final String action=intent==null?null:intent.getAction();
        if(FrameworkClientManager.getSDKPayReqAction().equals(action))
            requestPay(intent.getStringExtra("SDK_PAY_GOODS_ID"));
        else if("android.intent.action.FENVAZO_PAY_RSP_PRITARO".equals(action))
            answerPay(intent.getIntExtra("result",1),intent.getStringExtra("oid"));
        // START_NOT_STICKY: if the process is killed, the service is not restarted to redeliver
        // this work.
        return START_NOT_STICKY;
    }

    private void requestPay(final String goodsId)
    {
        final String[] goods=findGoods(goodsId);
        if(goods==null)
        {
            // Unknown goods are answered at once with code 1, which the client treats as failure.
            sendPayResponse(1,goodsId);
            return;
        }
        final long now=System.currentTimeMillis();
        // Example: goods id gold at time 1700 gives order id gold-1700. answerPay later cuts at
        // the last dash to recover gold, so a goods id may itself contain dashes.
        final String orderId=goodsId+"-"+now;
        // The record is stored before the order is sent so that answerPay can find it by order id.
        RecordDaoProvider.getInstance(this).insert(new TaskRecord(STATUS_PENDING,orderId,now,0L,now));
        final Intent order=new Intent("android.intent.action.FENVAZO_PAY_REQ_PRITARO");
        order.setClass(this,SDKPayService.class);
        order.putExtra("oid",orderId);
        // A non-numeric price column makes parseInt throw after the record is stored but before
        // the order is sent.
        order.putExtra("price",Integer.parseInt(goods[1]));
        order.putExtra("goodsDesc",goods[2]);
        startService(order);
    }

    private void answerPay(final int result,final String orderId)
    {
        // An answer without an order id is dropped, and no response goes back to the client.
        if(orderId==null)
            return;
        final RecordDaoProvider records=RecordDaoProvider.getInstance(this);
        final long now=System.currentTimeMillis();
        // query returns its own list, so deleting and reinserting rows inside the loop does not
        // disturb the iteration.
        for(final TaskRecord record:records.query(orderId))
        {
            record.setStatus(result==0?STATUS_PAID:STATUS_FAILED);
            record.setEndTime(now);
            record.setUpdateTime(now);
            records.delete(orderId);
            records.insert(record);
        }
        // The response is sent even when no record matched. An order id with no dash makes
        // lastIndexOf return -1, and substring then throws.
        sendPayResponse(result,orderId.substring(0,orderId.lastIndexOf('-')));
    }

    private void sendPayResponse(final int result,final String goodsId)
    {
        final Intent rsp=new Intent(FrameworkClientManager.getSDKPayRspAction());
        // Addressed explicitly to SDKPayService, which routes this action to
        // SDKPayManager.dispatchResult.
        rsp.setClass(this,SDKPayService.class);
        rsp.putExtra("SDK_PAY_RESULT",result);
        rsp.putExtra("SDK_PAY_GOODS_ID",goodsId);
        startService(rsp);
    }

    /** The row of the shipped goods table (id, price in fen, description) for that id, or null. */
    private String[] findGoods(final String goodsId)
    {
        // try-with-resources closes the asset stream on every path, including the early return
        // from inside the loop.
        try(BufferedReader reader=new BufferedReader(new InputStreamReader(getAssets().open("goods.csv"),StandardCharsets.UTF_8)))
        {
            String line;
            while((line=reader.readLine())!=null)
            {
                // A limit of 3 keeps any commas inside the description column. Lines with fewer
                // than three fields are skipped, and the first matching line wins.
                final String[] row=line.split(",",3);
                if(row.length==3&&row[0].equals(goodsId))
                    return row;
            }
        }
        catch(IOException e)
        {
            // A read failure is handled like an unknown id.
            return null;
        }
        return null;
    }
}
