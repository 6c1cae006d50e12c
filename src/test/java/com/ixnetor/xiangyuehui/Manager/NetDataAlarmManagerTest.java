/*
 * Checks the poll path end to end against the stub server. A visitor views the signed-in user, and
 * MainActivity is started. The manager is then unregistered once and registered twice, and exactly
 * one receiver for the poll action may remain. Sending that broadcast by hand must then make
 * MainActivity's who-saw-me badge appear showing 1.
 */
package com.ixnetor.xiangyuehui.Manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.im.ChatDeliveryTest;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 2-minute poll hands who-saw-me to MainActivity's badge; its receiver is registered once however often login registers it. */
@RunWith(RobolectricTestRunner.class)
public class NetDataAlarmManagerTest {

    /**
     * This is the action the poll receiver filters on; the receiver count and the hand-sent
     * broadcast both use it.
     */
    static final String ACTION = "com.ixnetor.haorenbang.netGetData";

    @Test
    public void pollHandsWhoSawMeToMainActivity() {
        JsonObject me = Stub.register("1", "30"), visitor = Stub.register("2", "30");
        ChatDeliveryTest.signIn(me);
        // The visitor's view of my profile gives the poll exactly one viewer to report.
        Stub.post("users/guest_information", visitor.get("accesstoken").getAsString(), "to_id", me.get("user_id").getAsString());
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putInt(app, "whoseeyournumber", 0); // none seen yet: the prefs PrefUtils holds outlive a test
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("notification_id", 0)).setup().get();
        // Starting from an unregistered state makes the receiver count depend only on the two
        // register calls below.
        NetDataAlarmManager.getInstance().unregister(); // as a logout leaves it
        NetDataAlarmManager.getInstance().register(app); // Splash and login both register
        NetDataAlarmManager.getInstance().register(app);
        NetDataAlarmManager.getInstance().startAlarm(120000L);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction(ACTION)).count());

        // Broadcasting directly avoids waiting for the alarm's interval.
        app.sendBroadcast(new Intent(ACTION)); // what the alarm sends
        TextView badge = main.findViewById(R.id.tv_whosee_badge);
        // The badge changes only after the server replies, so the test waits for it.
        Stub.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }
}
