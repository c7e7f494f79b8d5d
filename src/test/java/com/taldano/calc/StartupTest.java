/*
 * Covers the splash screen's routing, its update download and the guide screen. State is set
 * through SharePrefUtil and the portal's config between launches. The splash routes on the guide
 * flag first and then on the loginyh and logintime pair, so each launch in
 * splashShowsVersionAndRoutes expects a different next screen.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.taldano.calc.activity.GuideActivity;
import com.taldano.calc.activity.Loaddingactivity;
import com.taldano.calc.activity.LoginActivity;
import com.taldano.calc.activity.MainActivity;
import com.taldano.calc.activity.RegisterActivity1;
import com.taldano.calc.service.BaiduService;
import com.taldano.calc.utils.SharePrefUtil;

import org.junit.Test;

import java.io.File;

public class StartupTest extends Flow {

    @Test
    public void splashShowsVersionAndRoutes() throws Exception {
        Loaddingactivity splash = launch(Loaddingactivity.class);
        assertEquals("版本号1.0", text(splash, R.id.tv_splash_version));
        // The splash also starts the app's background service when it launches.
        assertEquals(BaiduService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        opened(splash, GuideActivity.class);
        SharePrefUtil.saveBoolean(app, "guide", true);
        // With the guide seen but no sign-in, the splash goes to SMS sign-in.
        opened(launch(Loaddingactivity.class), RegisterActivity1.class);
        SharePrefUtil.saveBoolean(app, "loginyh", true);
        SharePrefUtil.saveLong(app, "logintime", System.currentTimeMillis());
        portal.config = "{}"; // no version: the JSON error path routes on as well
        opened(launch(Loaddingactivity.class), MainActivity.class);
    }

    @Test
    public void splashUpdate() throws Exception {
        // Robolectric's parser wants a v2 signature (targetSdk 34) that aapt's apk lacks, so the
        // device's view of the served apk is registered for the download's path.
        File apk = new File(Environment.getExternalStorageDirectory(), "jinkaoyi.apk");
        PackageManager pm = app.getPackageManager();
        // The archive info registered here is the app's own, so the downloaded file parses as a
        // package.
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), pm.getPackageInfo(app.getPackageName(), 0));
        portal.config = "{\"version\":\"99\",\"download\":\"http://config.example/calc.apk\"}";
        Loaddingactivity splash = launch(Loaddingactivity.class);
        // Accepting the update downloads the file and starts a view intent on it. The file's
        // length equals the app's installed apk.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = next(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(new File(pm.getApplicationInfo(app.getPackageName(), 0).sourceDir).length(), apk.length());

        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), null); // a file that is no package
        // The download now points at a JSON document, which fails as a package. The splash then
        // moves on to the guide, shows a failure toast and deletes the file.
        portal.config = "{\"version\":\"99\",\"download\":\"http://config.example/calc_service/calc_config_android_new.json\"}";
        splash = launch(Loaddingactivity.class);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        opened(splash, GuideActivity.class);
        toast("下载失败");
        assertFalse(apk.exists());

        splash = launch(Loaddingactivity.class);
        // Declining the update goes straight to the guide.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        opened(splash, GuideActivity.class);
    }

    @Test
    public void guideLastImageOpensLogin() throws Exception {
        GuideActivity guide = launch(GuideActivity.class);
        View last = ((ViewGroup) ((ViewGroup) guide.findViewById(R.id.body_layout)).getChildAt(0)).getChildAt(1);
        // The last guide image must be shown with a non-zero size, not merely present in the view
        // tree.
        assertTrue(last.isShown() && last.getWidth() > 0 && last.getHeight() > 0);
        last.performClick();
        opened(guide, LoginActivity.class);
        assertTrue(SharePrefUtil.getBoolean(app, "guide", false));
        assertTrue(guide.isFinishing());
    }
}
