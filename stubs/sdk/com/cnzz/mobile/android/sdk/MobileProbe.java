// Stand-in for the CNZZ analytics SDK, which no registry here serves: it records nothing.
package com.cnzz.mobile.android.sdk;

import android.app.Activity;

public class MobileProbe {
    public static void onResume(Activity activity, String pageName) {
    }

    public static void onPause(Activity activity, String pageName) {
    }
}
