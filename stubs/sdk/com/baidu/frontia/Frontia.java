// Stand-in for the Baidu Frontia SDK, which no registry here serves: it connects to nothing.
package com.baidu.frontia;

import android.content.Context;

public class Frontia {
    public static void init(Context context, String apiKey) {
    }
}
