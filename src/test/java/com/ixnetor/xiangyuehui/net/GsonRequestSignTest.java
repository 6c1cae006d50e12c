/*
 * Checks the sign header and retry policy of GsonRequest with no server. The sign is the MD5 of
 * the URL-encoded parameter values in key order, followed by the sign key; the retry policy allows
 * exactly one retry before it passes the error on.
 */
package com.ixnetor.xiangyuehui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.TimeoutError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonRequestSignTest {

    @Test
    public void signIsMd5OfUrlEncodedValuesSortedByKeyThenKey() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        params.put("C", null);
        // The request is built and never sent; getHeaders alone computes the sign.
        GsonRequest request = new GsonRequest("http://localhost/users/login", params, null, null, false);

        // keys sort as C, a, b; the null value is signed (and sent) as ""
        byte[] md5 = MessageDigest.getInstance("MD5").digest("1x+yYOUR_SIGN_KEY".getBytes("UTF-8"));
        // The values "", "1" and "x+y" join into "1x+y" before the key; %032x pads the digest to
        // 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), request.getHeaders().get("sign"));
        // The request writes "" back into the caller's own map.
        assertEquals("", params.get("C"));
    }

    @Test
    public void theOneRetryIsCountedAcrossAttempts() throws Exception {
        // Null parameters are enough to get a request with a retry policy.
        GsonRequest request = new GsonRequest("http://localhost/users/login", null, null, null, false);
        request.getRetryPolicy().retry(new TimeoutError()); // the one retry
        try {
            request.getRetryPolicy().retry(new TimeoutError());
            fail("retried a second time");
        } catch (TimeoutError given) {
            // no attempt left: the error goes to the caller
        }
    }
}
