// Stand-in for the obfuscated device-id source com.a.a.c.c used by AppUtils.getDeviceId: a(Context)
// answers the bytes of the device's own Settings.Secure.ANDROID_ID (empty when there is none).
package com.a.a.c;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;

public class c {
    public static byte[] a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? new byte[0] : id.getBytes(Charset.forName("UTF-8"));
    }
}
