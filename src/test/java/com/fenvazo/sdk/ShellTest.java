/*
 * Tests the payment shell end to end against a local Pritaro server that is started before and
 * stopped after each test. startPay only starts services, which the test runs by hand; once the
 * payment screen is paid, the result reaches the game's SDKPayListener. The tests also check that
 * destory stops the shell's services and that RecordDaoProvider keeps, finds, updates and deletes
 * task records.
 */
package com.fenvazo.sdk;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.payOnPaymentScreen;
import static com.teltenia.wwkepu.mlkp.AndroidHost.runStartedServices;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startServer;
import static com.teltenia.wwkepu.mlkp.AndroidHost.waitPayWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvazo.framework.FrameworkHostApplication;
import com.fenvazo.framework.internal.database.RecordDaoProvider;
import com.fenvazo.framework.internal.model.TaskRecord;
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
public class ShellTest {
    private PritaroServerStandIn server;

    @Before
    public void startStandIn() throws Exception {
        server = startServer();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Records what the shell tells the game. */
    static final class Heard implements SDKPayListener {
        final List<String> events = new ArrayList<String>();

        public void onPayCanceled(String productID) {
            events.add("canceled " + productID);
        }

        public void onPayFailed(String productID) {
            events.add("failed " + productID);
        }

        public void onPaySuccess(String productID) {
            events.add("success " + productID);
        }
    }

    private static Activity game() {
        // A new plain activity plays the game's screen for each purchase.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void purchaseOfKnownGoodsIsAnsweredThroughThePaymentScreen() throws Exception {
        Heard heard = new Heard();
        waitPayWindow();
        SDKPayManager.startPay(game(), "1001", "player-7", heard);
        // The services startPay asked for run only when this is called.
        runStartedServices();
        // Nothing marked this payment paid, so the result for 1001 is a failure.
        payOnPaymentScreen();
        assertEquals(List.of("failed 1001"), heard.events);

        waitPayWindow();
        SDKPayManager.startPay(game(), "1002", "player-7", heard);
        // The second service's intent carries the order: its price, and the oid under which the
        // record is kept.
        Intent order = runStartedServices().get(1);
        assertEquals(1200, order.getIntExtra("price", -1));
        // Only the next payment is reported paid, which turns this purchase into a success.
        PritaroServerStandIn.markNextPaymentPaid();
        payOnPaymentScreen();
        assertEquals(List.of("failed 1001", "success 1002"), heard.events);

        // The order id from the intent is the record's key. There is one record, marked paid, with
        // an end time set.
        List<TaskRecord> orders = RecordDaoProvider.getInstance(app()).query(order.getStringExtra("oid"));
        assertEquals(1, orders.size());
        assertEquals(SDKServiceMain.STATUS_PAID, orders.get(0).getStatus());
        assertTrue(orders.get(0).getEndTime() > 0);
    }

    @Test
    public void failuresAreAnsweredAtOnce() throws Exception {
        Heard heard = new Heard();
        waitPayWindow();
        // Unknown goods fail once the started services have run, and the purchase never reaches
        // the payment screen.
        SDKPayManager.startPay(game(), "no-such-goods", null, heard);
        runStartedServices();
        assertEquals(List.of("failed no-such-goods"), heard.events);

        // This failure is heard before any service runs, and no new service is started for it.
        SDKPayManager.startPay(game(), "1001", null, heard);
        assertEquals(List.of("failed no-such-goods", "failed 1001"), heard.events);
        assertEquals(null, shadowOf(app()).getNextStartedService());
    }

    @Test
    public void destoryStopsTheShellsServices() {
        // Robolectric makes a new application for each test, while the shell starts once per process.
        FrameworkHostApplication.initialize(app());
        SDKPayManager.destory();
        List<String> stopped = new ArrayList<String>();
        Intent intent;
        // Drains every stopped service so each expected class name can be checked, whatever order
        // they stopped in.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
        }
        assertTrue(stopped.contains(SDKPayService.class.getName()));
        assertTrue(stopped.contains(SDKServiceMain.class.getName()));
    }

    @Test
    public void taskRecordsAreKept() {
        RecordDaoProvider records = RecordDaoProvider.getInstance(app());
        // The record has status 0 and start time 100. exists matches key and status together, so
        // status 1 is not found.
        records.insert(new TaskRecord(0, "task-1", 100L, 0L, 150L));
        assertTrue(records.exists("task-1", 0));
        assertFalse(records.exists("task-1", 1));

        // update changes only the update time; key, status and start time read back unchanged.
        records.update("task-1", 0, 200L);
        List<TaskRecord> found = records.query("task-1");
        assertEquals(1, found.size());
        TaskRecord record = found.get(0);
        assertEquals("task-1", record.getKey());
        assertEquals(0, record.getStatus());
        assertEquals(100L, record.getStartTime());
        assertEquals(200L, record.getUpdateTime());

        // After delete, neither exists nor query finds the key.
        records.delete("task-1");
        assertFalse(records.exists("task-1", 0));
        assertTrue(records.query("task-1").isEmpty());

        // The two-argument record carries only a key and a status.
        records.insert(new TaskRecord(2, "task-2"));
        assertTrue(records.exists("task-2", 2));
        records.delete("task-2");
    }
}
