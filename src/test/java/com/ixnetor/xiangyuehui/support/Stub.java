/*
 * Gives tests direct access to the server and a way to wait on the app. post sends a form-encoded
 * POST with an AccessToken header to port 9001 and parses the JSON reply; register is post on
 * users/register with fixed extra fields. until alternates idling Robolectric's main looper with
 * real 20 ms sleeps, because Volley's replies come in on its own threads in real time and their
 * callbacks run only when the main looper is idled.
 */
package com.ixnetor.xiangyuehui.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/** Test helper: talks to the running stub server directly (to set up users and read stored state) and waits. */
public final class Stub {

    /**
     * The host can be set with the xiangyuehui.server system property; otherwise it is 127.0.0.1.
     */
    public static final String HOST = System.getProperty("xiangyuehui.server", "127.0.0.1");

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) {
        // 500 rounds of 20 ms give the 10 s cap; the condition is checked before each round, so
        // one that already holds costs no sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle and check after the loop, so a condition met during the final sleep still
        // passes; otherwise the test fails with this message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** POSTs form params ("k", "v", ...) to the API port with the given token; answers the JSON reply. */
    public static JsonObject post(String path, String token, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // Keys go out as given and only values are URL-encoded; an odd number of arguments
                // throws out of the array, wrapped below as a RuntimeException.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":9001/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // A null token, as register passes, sends no AccessToken header.
            if (token != null) c.setRequestProperty("AccessToken", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // HttpURLConnection throws here on a status of 400 or above, so an error reply becomes
            // a RuntimeException, not a JSON object.
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            // The reply must be a JSON object; an array or other JSON throws.
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new user at the server; the reply holds account, password, accesstoken and user_id. */
    public static JsonObject register(String sex, String age) {
        // Every user gets the same local, deviceid and paracode; only sex and age vary.
        return post("users/register", null, "sex", sex, "age", age, "local", "BJ", "deviceid", "test", "paracode", "t");
    }

    private Stub() {
    }
}
