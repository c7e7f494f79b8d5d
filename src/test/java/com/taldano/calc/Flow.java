/*
 * Base class for the sign-in and start-up tests. Before each test it fetches the application,
 * starts the portal and clears the portal's config, so a test serves only the config it sets. The
 * helpers poll rather than block: until drains the main looper and checks a condition, and next,
 * toast and dialog are all built on it.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import portal.PortalStandIn;

/** What the start-up and sign-in tests share: the portal, waiting for the app's threads, typing. */
@RunWith(RobolectricTestRunner.class)
public abstract class Flow {
    protected Application app;
    protected PortalStandIn portal;

    @Before
    public void portal() throws Exception {
        app = RuntimeEnvironment.getApplication();
        portal = PortalStandIn.start();
        portal.config = null;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    protected static void until(BooleanSupplier cond) throws InterruptedException {
        // 100 rounds with a 100 ms sleep give the 10 s limit. The sleep gives the app's background
        // threads time to post their results to the looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        fail();
    }

    protected <T extends Activity> T launch(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    protected static Intent next(Activity a) throws InterruptedException {
        Intent[] in = new Intent[1];
        // A one-slot array carries the intent out of the lambda, since a lambda cannot assign a
        // local variable.
        until(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        return in[0];
    }

    protected static void opened(Activity a, Class<?> c) throws InterruptedException {
        assertEquals(c.getName(), next(a).getComponent().getClassName());
    }

    protected void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that a later toast call cannot match this same toast again.
        ShadowToast.reset();
    }

    protected AlertDialog dialog() throws InterruptedException {
        AlertDialog[] d = new AlertDialog[1];
        // Only a dialog that is both the latest and showing counts, so one already dismissed is
        // not taken.
        until(() -> (d[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && d[0].isShowing());
        return d[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
