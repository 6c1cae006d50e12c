// Stand-in for Umeng analytics' obfuscated class com.umeng.analytics.f (a = onResume, b = onPause
// as VIPActivity calls them): analytics, no-ops.
package com.umeng.analytics;

import android.content.Context;

public class f {
    public static void a(Context context) {
    }

    public static void b(Context context) {
    }
}
