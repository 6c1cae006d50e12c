/*
 * Calls ApiService as the app does, through Volley, against the stub server: it registers, logs in
 * with the returned account, then logs in with a wrong password. Volley posts each reply to the
 * main looper, so into stores the reply in an AtomicReference and await runs the looper until the
 * reply is set.
 */
package com.ixnetor.xiangyuehui.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.doMain.RegisterInfo;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Register then log in through ApiService (GsonRequest/Volley) against the running stub server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceServerTest {

    /**
     * Error and success both go into the same reference; await tells them apart by type.
     */
    static ResponseCallback<JsonObject> into(final AtomicReference<Object> reply) {
        return new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
                reply.set(error);
            }

            @Override
            protected void onSuccess(JsonObject response) {
                reply.set(response);
            }
        };
    }

    /** Volley hands replies to the main looper: run it until the reply is there. */
    static JsonObject await(AtomicReference<Object> reply) throws InterruptedException {
        // Up to 500 rounds of idling plus 20 ms sleeps, about 10 s, ending as soon as a reply is
        // set.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An error or a missing reply fails here, with the stored value in the message.
        assertTrue("reply: " + reply.get(), reply.get() instanceof JsonObject);
        return (JsonObject) reply.get();
    }

    @Test
    public void registerAnswersAnAccountThatLogsIn() throws Exception {
        AtomicReference<Object> reg = new AtomicReference<>(), login = new AtomicReference<>(), bad = new AtomicReference<>();
        ApiService.registerUser("1", "30", "", into(reg));
        RegisterInfo info = AppUtils.fromJson(await(reg).toString(), RegisterInfo.class);
        assertEquals(200, Integer.parseInt(info.result));
        assertFalse(info.accesstoken.isEmpty());

        ApiService.userLogin(info.account, info.password, "", into(login));
        JsonObject in = await(login);
        assertEquals(200, in.get("result").getAsInt());
        assertEquals(info.user_id, in.get("user_id").getAsLong());

        // A wrong password still comes back as a success callback, with 404 in the body's result.
        ApiService.userLogin(info.account, info.password + "9", "", into(bad));
        assertEquals(404, await(bad).get("result").getAsInt());
    }
}
