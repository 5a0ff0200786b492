/*
 * Tests the three logins of PaymentRequests against the local server: by account, by phone number
 * with password ("fast") and as a guest. Each login runs in the background and calls back on the
 * main looper, so loginAll idles the looper with awaitMain until each callback has fired before it
 * starts the next login. A successful login stores the user as JSON under "pritaro_user"/"user". A
 * status query then appends the server's report to "pritaro_local"/"reports" and its message to
 * "messages". Failed logins, including those made with no server running, still reach the
 * callback, while a cancelled one never does.
 */
package com.pritaro.sdk;

import static com.teltenia.wwkepu.mlkp.AndroidHost.app;
import static com.teltenia.wwkepu.mlkp.AndroidHost.awaitMain;
import static com.teltenia.wwkepu.mlkp.AndroidHost.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pritaro.sdk.config.SdkConfig;
import com.pritaro.sdk.protocol.LoginResponse;
import com.pritaro.sdk.request.PaymentRequests;
import com.pritaro.sdk.third.ThirdSDK;
import com.pritaro.stub.PritaroServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static String stored(String file, String key) {
        // An empty default lets the contains checks run even when nothing was stored.
        return app().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /** Runs the three logins, each with that password, and answers what their callbacks got. */
    private static List<LoginResponse> loginAll(String password) throws Exception {
        List<LoginResponse> got = new ArrayList<LoginResponse>();
        AtomicReference<Object> data = new AtomicReference<Object>();
        // The last argument, "a", comes back as the callback's second argument, as the assertion
        // below checks.
        PaymentRequests.loginAccount(app(), "alice", password, 2, "a", (result, obj) -> { got.add(result); data.set(obj); });
        awaitMain(() -> got.size() == 1);
        assertEquals("a", data.get());
        PaymentRequests.loginFast(app(), "13800000000", password, "f", (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 2);
        PaymentRequests.loginGuest(app(), "g", (result, obj) -> got.add(result));
        awaitMain(() -> got.size() == 3);
        return got;
    }

    @Test
    public void loginsKeepTheUserAndTheStatusReport() throws Exception {
        PritaroServerStandIn server = startServer();
        try {
            List<LoginResponse> got = loginAll("secret");
            assertEquals("alice", got.get(0).getUser().getId());
            assertEquals("13800000000", got.get(1).getUser().getId());
            // The server names guests "guest-" followed by its counter, so only the prefix is
            // certain.
            assertTrue(got.get(2).getUser().getId().startsWith("guest-"));
            for (LoginResponse response : got) {
                assertTrue(response.isSuccess());
                // The server copies the request's "sdks" into channelList, so this shows what each
                // login sent.
                assertEquals(List.of("alipay", "unionpay"), response.getChannelList());
            }
            // Each successful login overwrites the stored user, so after the three logins the
            // guest is the one kept.
            assertTrue(stored("pritaro_user", "user").contains("\"userId\":\"" + got.get(2).getUser().getId() + "\""));
            assertTrue(stored("pritaro_user", "user").contains("\"token\":\"" + got.get(2).getToken() + "\""));

            // One report per login: three occurrences of "interval" split the string into four
            // pieces.
            awaitMain(() -> stored("pritaro_local", "reports").split("interval").length == 4);
            // The server puts the request's appKey into the message, so this shows the SDK sent
            // "tangguo-app".
            assertTrue(stored("pritaro_local", "messages").contains("welcome to tangguo-app"));
            assertTrue(stored("pritaro_local", "reports").contains("{\"action\":\"report\",\"interval\":300}"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedLoginsReachTheCallbackAndKeepNoUser() throws Exception {
        PritaroServerStandIn server = startServer();
        try {
            // An empty password fails the account and fast logins, while a guest login still
            // succeeds.
            List<LoginResponse> got = loginAll("");
            assertFalse(got.get(0).isSuccess());
            assertFalse(got.get(1).isSuccess());
        } finally {
            server.stop();
        }
        // With the server stopped, every login fails, and the failure still reaches the callback.
        for (LoginResponse response : loginAll("secret")) {
            assertFalse(response.isSuccess());
        }
        assertFalse(stored("pritaro_user", "user").contains("alice"));
        assertFalse(stored("pritaro_user", "user").contains("13800000000"));
    }

    @Test
    public void cancelledLoginCallsNoCallback() throws Exception {
        PritaroServerStandIn server = startServer();
        try {
            AtomicReference<Object> got = new AtomicReference<Object>();
            // Cancelled right after starting; the sleep gives the request time to finish, and
            // idling then runs anything it posted to the main looper.
            PaymentRequests.loginGuest(app(), "g", (result, obj) -> got.set(result)).cancel();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(got.get());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thirdSdksAreListedByType() {
        List<String> names = new ArrayList<String>();
        // Type 1 lists only "weibo"; an unused type such as 7 gives an empty list rather than
        // null.
        for (ThirdSDK sdk : SdkConfig.getThirdSdks(1)) {
            names.add(sdk.getName());
        }
        assertEquals(List.of("weibo"), names);
        assertTrue(SdkConfig.getThirdSdks(7).isEmpty());
    }
}
