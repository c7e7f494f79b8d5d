/*
 * Each pass builds the activity that an explicit intent names and polls up to 5 s for the next
 * activity it starts. It then prints the screen's visible texts and any dialog that is showing.
 * The loop ends when no further intent arrives, or stops when an intent names no component.
 */
package com.taldano.calc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalStandIn;

/**
 * The app's start in its host (Robolectric): starts the portal stand-in, launches the manifest's
 * launcher activity and, as a device would, starts each activity that the app's intents name,
 * printing each screen, until a screen waits for the user. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        PortalStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest through the package manager. If it is null,
        // the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // An intent with no component names no activity class that could be built here.
            if (intent.getComponent() == null) {
                System.out.println("== hands on to the system: " + intent);
                return;
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Cleared first so that the polling condition sees only the intents this activity
            // starts.
            intent = null;
            // Polls every 50 ms for up to 5 s, draining the main looper each time so posted work
            // and background results reach the activity.
            for (long end = System.currentTimeMillis() + 5000; intent == null
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
        System.out.println("== waits for the user");
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed, one indented line per view under the screen heading.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
