package com.ixnetor.xiangyuehui.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * JsonObject is a type variable here, not Gson's class.
 */
public abstract class ResponseCallback<JsonObject> implements Response.ErrorListener, Response.Listener<JsonObject> {

    protected abstract void onError(VolleyError error);

    protected abstract void onSuccess(JsonObject response);

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each Volley callback goes straight to its abstract hook.
        onError(error);
    }

    @Override
    public void onResponse(JsonObject response) {
        onSuccess(response);
    }
}
