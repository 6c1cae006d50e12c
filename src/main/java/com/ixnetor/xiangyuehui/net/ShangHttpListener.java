/*
 * Turns the Gson response into an org.json JSONObject by parsing its string form again, then
 * reports through requestSuccess or requestFailed. Both hooks do nothing by default, so a subclass
 * overrides only the ones it needs.
 */
package com.ixnetor.xiangyuehui.net;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以 org.json 的 JSONObject 交回应答的 ResponseCallback; 未覆盖的回调什么也不做
 */
public abstract class ShangHttpListener extends ResponseCallback<JsonObject> {

    public void requestSuccess(JSONObject result) {
    }

    public void requestFailed(String errorMsg) {
    }

    @Override
    protected void onSuccess(JsonObject response) {
        JSONObject result;
        try {
            // If parsing fails, the error is reported through requestFailed and requestSuccess is
            // not called.
            result = new JSONObject(response.toString());
        } catch (JSONException e) {
            requestFailed(e.getMessage());
            return;
        }
        requestSuccess(result);
    }

    @Override
    protected void onError(VolleyError error) {
        // Some VolleyErrors have a null message; toString() still gives the exception's class
        // name.
        requestFailed(error.getMessage() != null ? error.getMessage() : error.toString());
    }
}
