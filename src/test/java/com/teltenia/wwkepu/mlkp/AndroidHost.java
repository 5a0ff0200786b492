/*
 * Test helpers that do what Robolectric leaves undone: it only records started services and
 * activities, so runStartedServices and startNextActivity take those intents off the shadow
 * application and build the components themselves. awaitMain idles the main looper so callbacks
 * posted from background threads can run. withText finds views by their exact text. startServer
 * binds PritaroServerStandIn to the port named in the manifest, where the SDK expects it.
 * payOnPaymentScreen chains these helpers into one paid-or-unpaid round trip.
 */
package com.teltenia.wwkepu.mlkp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritaro.sdk.activities.PayEntryActivity;

import com.pritaro.stub.PritaroServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays Android's part for the tests: delivers started services and activities, runs the main looper. */
public final class AndroidHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs each service started so far, and those they start in turn; answers their intents. */
    public static List<Intent> runStartedServices() throws Exception {
        List<Intent> delivered = new ArrayList<Intent>();
        Intent intent;
        // The queue is read again after each run, so services started by a delivered service are
        // run too; the loop ends when none are left.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Only explicit intents work here, since the class is resolved from the intent's
            // component name.
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and start id 1 are passed for every delivery.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            delivered.add(intent);
        }
        return delivered;
    }

    /** Starts the activity that was last asked for, which must be of that type. */
    public static <T extends Activity> T startNextActivity(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Takes only the next started activity off the queue, so an unexpected activity in between
        // fails the check.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before idling, so if it already holds the method returns at
        // once; the 20 ms sleep lets background threads such as HTTP calls progress between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The server stand-in, on the port of the manifest's PRITARO_SERVER_URL. */
    public static PritaroServerStandIn startServer() throws Exception {
        String url = app().getPackageManager().getApplicationInfo(app().getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("PRITARO_SERVER_URL");
        return PritaroServerStandIn.start(Uri.parse(url).getPort());
    }

    /** The view showing that text under root, or null. */
    public static TextView withText(View root, String text) {
        // Depth first in child order: the first view whose text equals the given string exactly
        // wins, and Buttons match because they are TextViews.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps Pay on the payment screen now asked for, and delivers the answer to the shell's services. */
    public static void payOnPaymentScreen() throws Exception {
        PayEntryActivity screen = startNextActivity(PayEntryActivity.class);
        withText(screen.getWindow().getDecorView(), "支付").performClick();
        awaitMain(screen::isFinishing);
        runStartedServices();
    }

    /** The shell refuses a purchase within 1.2 s of the last one. */
    public static void waitPayWindow() throws InterruptedException {
        // 1300 ms clears the 1.2 s limit with 100 ms to spare.
        Thread.sleep(1300);
    }
}
