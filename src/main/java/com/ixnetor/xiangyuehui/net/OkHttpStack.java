/*
 * Keeps Volley's HurlStack handling for requests and responses, but each HttpURLConnection is
 * opened by OkHttp through OkUrlFactory.
 */
package com.ixnetor.xiangyuehui.net;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Volley 的 HttpStack, 连接由 OkHttp 打开
 */
public class OkHttpStack extends HurlStack {
    /**
     * One client per stack, so all connections opened by this stack share that client.
     */
    private final OkUrlFactory okUrlFactory = new OkUrlFactory(new OkHttpClient());

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return okUrlFactory.open(url);
    }
}
