/*
 * Sends form-encoded POST requests through Volley and delivers the reply as a Gson JsonObject.
 * Each time headers are built, the current static access token is attached, along with a sign
 * header computed from the request parameters. The reply body is gunzipped when the server says
 * so, parsed into a JSON object, optionally reshaped so the payload sits under "data", and handed
 * to the listener. The retry policy is created lazily and kept for the life of the request.
 */
package com.ixnetor.xiangyuehui.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.codec.NumberEncoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class GsonRequest extends Request {
    private final Response.Listener<JsonObject> listener;
    private Map<String, String> params;
    private final Gson gson;
    private String dataKey;
    private boolean gzipEnabled = false;

    public GsonRequest(String url, Map<String, String> params,
                       Response.Listener<JsonObject> listener, Response.ErrorListener errorListener, boolean gzipEnabled) {
        super(Request.Method.POST, url, errorListener);
        // A null map becomes an empty one, so getParams() and buildSign() can always iterate.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        this.listener = listener;
        this.params = params;
        this.gzipEnabled = gzipEnabled;
        gson = new Gson();
    }

    /**
     * Builds a big-endian 16-bit value from the first two bytes: 0x1f,0x8b gives 0x1f00 | 0x8b =
     * 8075; buff[0] is not masked, so a first byte of 0x80 or higher yields a negative result.
     */
    private int readShort(byte[] buff) {
        return buff[0] << 8 | buff[1] & 0xFF;
    }

    /**
     * Sorts entries by key, URL-encodes only their values, concatenates them with no separator,
     * appends the fixed suffix and hashes with NumberEncoder at 32; for {b:"2", a:"x y"} the text
     * before the suffix is "x+y2".
     */
    private String buildSign(Map<String, String> params) {
        List<Map.Entry<String, String>> lst = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        Collections.sort(lst, new KeyComparator(this));
        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : lst) {
            // The sorted list holds the map's own entries, so for a HashMap this writes the empty
            // string back into params.
            if (entry.getValue() == null) {
                entry.setValue("");
            }
            try {
                buf.append(URLEncoder.encode(entry.getValue(), "utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        AppLogger.debug("HTTP-Request", "sign: %s", buf.toString());
        buf.append("YOUR_SIGN_KEY");
        return NumberEncoder.encode(buf.toString(), 32);
    }

    private String gunzip(byte[] data) {
        // Runs outside the try, so data must hold at least two bytes or this line throws.
        byte[] buffer = new byte[]{data[0], data[1]};
        // 0x1f8b: gzip header bytes
        boolean gzipSupport = readShort(buffer) == 8075;
        StringBuilder response = new StringBuilder();
        try {
            InputStream is = new ByteArrayInputStream(data);
            if (gzipSupport) {
                is = new GZIPInputStream(is);
            }
            // Uses the platform default charset, and readLine() drops line breaks, so a multi-line
            // body comes back joined into one line.
            BufferedReader readerGzip = new BufferedReader(new InputStreamReader(is), 1000);
            String line = readerGzip.readLine();
            while (line != null) {
                response.append(line);
                line = readerGzip.readLine();
            }
            is.close();
        } catch (Exception e) {
            // Any read failure is swallowed, and whatever text was read so far is returned.
            e.printStackTrace();
        }
        return response.toString();
    }

    protected void notifySuccess(JsonObject jsonObject) {
        listener.onResponse(jsonObject);
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    protected void deliverResponse(Object response) {
        notifySuccess((JsonObject) response);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Charset", "UTF-8");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        // A null token is reset to the empty string so the header is always present.
        if (AccessTokenHolder.accessToken == null) {
            AccessTokenHolder.accessToken = "";
        }
        headers.put("AccessToken", AccessTokenHolder.accessToken);
        // Recomputed on every getHeaders() call, so it always matches the current params.
        headers.put("sign", buildSign(params));
        if (gzipEnabled) {
            headers.put("Accept-Encoding", "gzip,deflate");
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    private RetryPolicy retryPolicy;

    @Override
    public RetryPolicy getRetryPolicy() {
        // First try waits 3000 ms; the one retry waits 3000 + 3000 × 1.0 = 6000 ms. Made once per
        // request, so the retry count it keeps lasts across attempts.
        if (retryPolicy == null) {
            retryPolicy = new DefaultRetryPolicy(
                    3000,//响应时间阀值
                    1,//请求次数
                    1.0F
            );
        }
        return retryPolicy;
    }

    @Override
    protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = null;
            String contentEncoding = response.headers.get("Content-Encoding");
            // Only a Content-Encoding containing "gzip" takes the gunzip path; other bodies are
            // decoded with the charset from the response headers.
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                json = gunzip(response.data);
            } else {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
            JsonObject _jsonObject = new JsonParser().parse(json).getAsJsonObject();
            // 修改jsonobject结构,将真正的数据放在data字段下面
            if (dataKey != null && !"".equals(dataKey)) {
                // Example: {"code":0,"list":[…]} with dataKey "list" becomes
                // {"code":0,"data":[…]}.
                _jsonObject.add("data", _jsonObject.get(dataKey));
                _jsonObject.remove(dataKey);
            }
            return Response.success(_jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
