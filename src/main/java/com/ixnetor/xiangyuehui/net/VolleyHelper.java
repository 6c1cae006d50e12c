/*
 * Holds one static Volley RequestQueue that runs over OkHttpStack and is shared by every
 * addRequest() call.
 */
package com.ixnetor.xiangyuehui.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
    private static RequestQueue requestQueue;

    /**
     * initialize() must run before this or addRequest(), otherwise they throw.
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }
        return requestQueue;
    }

    /**
     * Each call builds a new queue and replaces the stored one.
     */
    public static void initialize(Context context) {
        requestQueue = Volley.newRequestQueue(context, new OkHttpStack());
    }

    public static void addRequest(Request<?> request) {
        getRequestQueue().add(request);
    }
}
