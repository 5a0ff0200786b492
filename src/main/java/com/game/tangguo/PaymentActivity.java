/*
 * Shows the game's purchase screen: the order id from the Intent, and a confirm button whose
 * listener receives this activity and that order id.
 */
package com.game.tangguo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbera.god.pay.GodPayCallback;

/**
 * Shows the order id that the Intent's "orderId" carries, with a button that confirms the purchase.
 */
public class PaymentActivity extends Activity {
    /**
     * A static field, so every PaymentActivity shares it; the example sets it before its
     * purchases.
     */
    public static GodPayCallback pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra("orderId");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView order = new TextView(this);
        order.setText(orderId);
        layout.addView(order);
        Button confirm = new Button(this);
        confirm.setText("确认支付");
        confirm.setOnClickListener(new PayConfirmClickListener(this, orderId));
        layout.addView(confirm);
        setContentView(layout);
    }
}
