/*
 * Lets one object act as both Volley's success and error listener, forwarding each callback to the
 * matching abstract onSuccess or onError.
 */
package com.ixnetor.xiangyuehui.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ResponseCallback<T> implements Response.ErrorListener, Response.Listener<T> {

    protected abstract void onError(VolleyError error);

    protected abstract void onSuccess(T response);

    @Override
    public void onErrorResponse(VolleyError error) {
        onError(error);
    }

    @Override
    public void onResponse(T response) {
        onSuccess(response);
    }
}
