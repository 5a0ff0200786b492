/*
 * Tests the SDK's side of a payment on its own: a FENVAZO_PAY_REQ_PRITARO intent handed to
 * PayManager opens PayEntryActivity, and each outcome comes back as a started service intent with
 * action FENVAZO_PAY_RSP_PRITARO carrying the "oid" and an int "result". Setup starts the local
 * server and initialises PayManager with the application before any pay call. Unpaid, cancelled
 * and malformed orders all answer 1; only a payment marked paid answers 0.
 */
package com.pritaro.sdk;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.awaitMain;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startNextActivity;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startServer;
import static com.teltenia.wwkepu.mlkp.AndroidHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenvazo.sdk.SDKPayService;
import com.fenvazo.sdk.pay.PayManager;
import com.pritaro.sdk.activities.PayEntryActivity;
import com.pritaro.stub.PritaroServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PritaroPayTest {
    private PritaroServerStandIn server;

    @Before
    public void startStandIn() throws Exception {
        server = startServer();
        PayManager.getInstance().init(app());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private static void pay(String orderId, int price) {
        Intent order = new Intent("android.intent.action.FENVAZO_PAY_REQ_PRITARO");
        order.putExtra("oid", orderId);
        order.putExtra("price", price);
        order.putExtra("goodsDesc", "60 金币");
        // The built SDKPayService only serves as the context PayManager.pay receives.
        PayManager.getInstance().pay(Robolectric.buildService(SDKPayService.class).create().get(), order);
    }

    /** Taps that button on the payment screen; answers the result the shell is sent. */
    private static int tap(PayEntryActivity screen, String label) throws Exception {
        withText(screen.getWindow().getDecorView(), label).performClick();
        awaitMain(screen::isFinishing);
        // The order id is fixed to "order-1", so tap only checks the answer for orders sent with
        // that id.
        return answer("order-1");
    }

    private static int answer(String orderId) {
        // Takes the next started service off the queue; -1 as the default tells a missing "result"
        // apart from 0 and 1.
        Intent rsp = shadowOf(app()).getNextStartedService();
        assertEquals("android.intent.action.FENVAZO_PAY_RSP_PRITARO", rsp.getAction());
        assertEquals(orderId, rsp.getStringExtra("oid"));
        return rsp.getIntExtra("result", -1);
    }

    @Test
    public void paymentScreenShowsTheOrderAndReportsTheServersAnswer() throws Exception {
        pay("order-1", 600);
        PayEntryActivity screen = startNextActivity(PayEntryActivity.class);
        View window = screen.getWindow().getDecorView();
        // The price 600 appears twice: as "支付6.0元", divided by 100 with one decimal, and as "6.00
        // 元" with two.
        assertNotNull(withText(window, "支付6.0元"));
        assertNotNull(withText(window, "6.00 元"));
        // No payment was marked paid, so the server answers unpaid and the shell is sent 1.
        assertEquals(1, tap(screen, "支付"));

        pay("order-1", 600);
        PritaroServerStandIn.markNextPaymentPaid();
        assertEquals(0, tap(startNextActivity(PayEntryActivity.class), "支付"));
    }

    @Test
    public void cancelAndBadOrdersAreReportedUnpaid() throws Exception {
        pay("order-1", 600);
        assertEquals(1, tap(startNextActivity(PayEntryActivity.class), "取消"));

        // A null order id is refused at once with result 1, echoing the null id, and opens no
        // screen.
        pay(null, 600);
        assertEquals(1, answer(null));
        // A negative price is refused the same way, keeping its order id.
        pay("order-2", -1);
        assertEquals(1, answer("order-2"));
        // Neither refused order asked for a payment screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
