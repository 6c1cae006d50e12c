package com.ixnetor.xiangyuehui.im;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** A text typed in A's chat reaches B through the app's IM code: B's database and unread counts; A's copy turns sent on the ack. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {

    static ServiceController<IMService> im;

    /** Sets what a login sets (token, prefs, session user, the user's database); the reply of Stub.register is its argument. */
    public static long signIn(JsonObject user) {
        Context context = RuntimeEnvironment.getApplication();
        long id = user.get("user_id").getAsLong();
        String token = user.get("accesstoken").getAsString();
        AccessTokenHolder.accessToken = token;
        PrefUtils.putLong(context, "user_id", id);
        PrefUtils.putLong(context, "self_id", id);
        PrefUtils.putString(context, "auto_login", token);
        AppSession.getInstance().setSelfId(id);
        ChatDbManager.getInstance().open(context, id);
        AppSession.getInstance().setUserInfo(AppUtils.fromJson2(Stub.post("users/my_information", token).toString(), OtherInformation.class).users);
        return id;
    }

    /** Starts IMService (as BaseApplication.startIMService does) and waits for the socket. */
    public static void startIm() {
        im = Robolectric.buildService(IMService.class).create();
        Stub.until(() -> IMSocketManager.instance().isSocketConnect());
    }

    @After
    public void stopIm() {
        if (im != null) im.destroy();
        im = null;
    }

    static SessionEntity chatOpen(long peer) {
        return ChatDbManager.getInstance().getSession(peer, 1);
    }

    static List<MessageEntity> messages(long peer) {
        return ChatDbManager.getInstance().getMessages(chatOpen(peer).sessionId, 0, 20);
    }

    @Test
    public void textReachesTheOtherUserAndTurnsSent() {
        JsonObject a = Stub.register("2", "30"), b = Stub.register("1", "30");
        long aId = signIn(a), bId = b.get("user_id").getAsLong();
        startIm();
        UserInfo target = new UserInfo();
        target.user_id = bId;
        target.nickname = "B";
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("userInfo", target)).setup().get();
        chat.et.setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        Stub.until(() -> messages(bId).size() == 1 && messages(bId).get(0).status == 2);
        assertNotNull(ChatDbManager.getInstance().getLastContact(bId)); // A never had a letter from B
        stopIm();

        signIn(b);
        startIm();
        Stub.until(() -> chatOpen(aId) != null && ChatDbManager.getInstance().getUnreadPrivateLetterCount() == 1);
        assertEquals("你好", messages(aId).get(0).content);
        assertEquals(1, chatOpen(aId).unReadCount);
    }
}
