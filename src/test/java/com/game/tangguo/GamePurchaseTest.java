/*
 * Robolectric tests that drive the game's purchase flow against the local PritaroServerStandIn and
 * record each result the game's callback gets as "code obj" in heard. A purchase starts either on
 * the game's PaymentActivity, whose confirm button leads to services that ask for the SDK's
 * PayEntryActivity, or through IAPPritaRo.startPay directly. AndroidHost then taps Pay and
 * delivers the answer. The server answers a payment unpaid unless markNextPaymentPaid was called
 * just before, and the expected lists show code 1 for unpaid and 0 for paid. Setup starts the
 * server and installs the callback; teardown stops it so the next test can bind the same port.
 */
package com.game.tangguo;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.awaitMain;
import static com.teltenia.wwkepu.mlkp.AndroidHost.payOnPaymentScreen;
import static com.teltenia.wwkepu.mlkp.AndroidHost.runStartedServices;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startNextActivity;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startServer;
import static com.teltenia.wwkepu.mlkp.AndroidHost.waitPayWindow;
import static com.teltenia.wwkepu.mlkp.AndroidHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pritaro.sdk.activities.PayEntryActivity;
import com.pritaro.stub.PritaroServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePurchaseTest {
    /**
     * Results in arrival order; the assertions compare the whole list, so both order and count
     * matter.
     */
    private final List<String> heard = new ArrayList<String>();
    private PritaroServerStandIn server;

    @Before
    public void startStandIn() throws Exception {
        server = startServer();
        // pendingCallback is static, so each test installs its own lambda and results land only in
        // that test instance's list.
        PaymentActivity.pendingCallback = (code, obj) -> heard.add(code + " " + obj);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Opens the game's payment screen for that goods id and taps confirm. */
    private static void confirm(String goodsId) throws Exception {
        // Needed before every confirm: a second purchase inside 1.2 s of the previous one would be
        // refused by the shell.
        waitPayWindow();
        Intent intent = new Intent(app(), PaymentActivity.class).putExtra("orderId", goodsId);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // The goods id travels as the "orderId" extra and must be shown on the screen before
        // confirming.
        assertNotNull(withText(screen.getWindow().getDecorView(), goodsId));
        withText(screen.getWindow().getDecorView(), "确认支付").performClick();
        assertTrue(screen.isFinishing());
        // Runs the services the confirm started; for known goods they ask for the payment screen
        // that payOnPaymentScreen then opens.
        runStartedServices();
    }

    @Test
    public void confirmedPurchaseReachesTheGamesCallback() throws Exception {
        // No payment is marked paid yet, so 1003 comes back as "1 1003".
        confirm("1003");
        payOnPaymentScreen();
        PritaroServerStandIn.markNextPaymentPaid();
        confirm("1001");
        payOnPaymentScreen();
        assertEquals(List.of("1 1003", "0 1001"), heard);
    }

    @Test
    public void unknownGoodsFail() throws Exception {
        confirm("9999");
        // An unknown goods id is answered with code 1 after only the services run, with no payment
        // screen step.
        assertEquals(List.of("1 9999"), heard);
    }

    @Test
    public void gamePricedPurchasePaysPritaroDirectly() throws Exception {
        // Built without an intent; it only serves as the Activity that startPay launches from.
        PaymentActivity game = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The price 800 is shown as "8.00 元", so the screen divides it by 100 and keeps two
        // decimals.
        IAPPritaRo.getInstance().startPay(game, "direct-1", 800, "80 金币", PaymentActivity.pendingCallback);
        PayEntryActivity screen = startNextActivity(PayEntryActivity.class);
        View shown = screen.getWindow().getDecorView();
        assertNotNull(withText(shown, "80 金币"));
        assertNotNull(withText(shown, "8.00 元"));
        withText(shown, "支付").performClick();
        // The answer comes back on the main looper after the server replies, so the test idles
        // until the screen finishes.
        awaitMain(screen::isFinishing);
        PritaroServerStandIn.markNextPaymentPaid();
        IAPPritaRo.getInstance().startPay(game, "direct-2", 800, "80 金币", PaymentActivity.pendingCallback);
        payOnPaymentScreen();
        assertEquals(List.of("1 direct-1", "0 direct-2"), heard);
    }
}
