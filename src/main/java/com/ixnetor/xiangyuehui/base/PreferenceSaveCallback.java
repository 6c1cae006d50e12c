/*
 * Sets a flag after a successful network call: on success the key "i" in the given
 * SharedPreferences becomes 1; on error nothing is written.
 */
package com.ixnetor.xiangyuehui.base;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.net.ResponseCallback;

class PreferenceSaveCallback extends ResponseCallback {
    final BaseApplication application;
    final SharedPreferences preferences;

    PreferenceSaveCallback(BaseApplication baseApplication, SharedPreferences sharedPreferences) {
        this.application = baseApplication;
        this.preferences = sharedPreferences;
    }

    @Override
    protected void onSuccess(Object json) {
        saveFlag((JsonObject) json);
    }

    protected void saveFlag(JsonObject retjson) {
        // The response body is not read; commit writes synchronously on the calling thread and its
        // boolean result is ignored.
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("i", 1);
        edit.commit();
    }

    @Override
    protected void onError(VolleyError error) {

    }
}
