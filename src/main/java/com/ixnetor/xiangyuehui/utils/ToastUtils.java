/*
 * Keeps one static Toast so each new message replaces the one on screen instead of queuing behind
 * it. The first caller's Context stays held.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
