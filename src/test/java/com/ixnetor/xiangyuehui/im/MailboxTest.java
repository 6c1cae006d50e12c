/*
 * Checks B's mailbox end to end: B is signed in with IM running and MainActivity open on the
 * mailbox, then A greets B through the server. The badge, the list row and a notification must all
 * appear for A; clicking A's row must hide the badge, cancel the notification and start
 * MessageActivity for A. The static IM helpers of ChatDeliveryTest are shared, so @After stops
 * their service.
 */
package com.ixnetor.xiangyuehui.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A greeting from A shows in B's mailbox with a badge and a notification; opening the row clears both and opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    @After
    public void stop() {
        ChatDeliveryTest.stopIm();
    }

    @Test
    public void mailboxListsTheSenderAndOpeningClearsTheBadge() {
        JsonObject a = Stub.register("2", "30"), b = Stub.register("1", "30");
        long aId = a.get("user_id").getAsLong();
        ChatDeliveryTest.signIn(b);
        ChatDeliveryTest.startIm();
        // The notification_id extra of 0 opens the mailbox tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_id", 0)).setup().get(); // opened on the mailbox, as from a notification
        // A greets B by posting with A's own token; type 1 is the greeting kind this flow expects.
        Stub.post("contact/hello", a.get("accesstoken").getAsString(), "to_id", b.get("user_id").getAsString(), "type", "1");
        TextView badge = main.findViewById(R.id.tv_letter_badge);
        ListView letters = main.findViewById(R.id.listview);
        Stub.until(() -> badge.getVisibility() == View.VISIBLE && letters.getAdapter().getCount() == 4); // header, A's row, two footers
        assertEquals("1", badge.getText().toString());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id the app gives this notification, derived from A's id with hashCacheKey, so the
        // right one is looked up.
        int notificationId = AppUtils.hashCacheKey(aId + "", 3);
        assertNotNull(shadowOf(notifications).getNotification(notificationId));

        // Position 1 is A's row, just below the header.
        letters.performItemClick(letters.getAdapter().getView(1, null, letters), 1, 1);
        Stub.until(() -> badge.getVisibility() == View.GONE);
        assertNull(shadowOf(notifications).getNotification(notificationId));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat must be opened for the sender, carried as the "userInfo" extra.
        assertEquals(aId, ((UserInfo) chat.getSerializableExtra("userInfo")).user_id);
    }
}
