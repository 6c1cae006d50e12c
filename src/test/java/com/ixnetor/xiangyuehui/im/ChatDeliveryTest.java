/*
 * Drives the chat through real screens, a running IMService and the stub server, then checks what
 * each user's local database holds. signIn sets one user's login state and opens that user's
 * database, so the helpers session and messages always read the user who signed in last. A
 * two-user test sends as A, calls stopIm, then signs in as B and calls startIm again, and B's copy
 * arrives over the new socket. The im controller is static and shared with the other IM tests;
 * @After destroys it so that no service outlives a test. first, touch and field reach into views
 * and the voice fragment where a click alone can't.
 */
package com.ixnetor.xiangyuehui.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.activity.letterMonthActivity;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.emoji.EmojiParser;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.fragment.ChatVoiceMenuFragment;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.MessageUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import com.ixnetor.xiangyuehui.activity.AccountTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.imageio.ImageIO;

/** Chat between two users through the app's screens and IM code: text with a face, image and voice reach B's database and unread counts; A's copies turn sent on the ack. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {

    /**
     * Set by startIm, and assigned directly by ReconnectTest, which must create the service
     * without waiting for a socket; it is null when no service is running.
     */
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
        // The database is opened for this user id, so every later session and messages call reads
        // this user's store until another signIn.
        ChatDbManager.getInstance().open(context, id);
        // Fetches the profile with the same token and keeps its users object as the session user,
        // the way the screens expect it after a real login.
        AppSession.getInstance().setUserInfo(AppUtils.fromJson(Stub.post("users/my_information", token).toString(), OtherInformation.class).users);
        return id;
    }

    /** Starts IMService (as BaseApplication.startIMService does) and waits for the socket. */
    public static void startIm() {
        im = Robolectric.buildService(IMService.class).create();
        // Polls until the socket manager reports a connection, so a test sends nothing before the
        // socket exists.
        Stub.until(() -> IMSocketManager.instance().isSocketConnect());
    }

    @After
    public void after() {
        stopIm();
    }

    public static void stopIm() {
        // The null check lets tests call this in the middle of a test and lets @After call it
        // again with no harm.
        if (im != null) im.destroy();
        im = null;
    }

    static SessionEntity session(long peer) {
        // Session type 1 is the type that pullingDownLoadsTheOlderPage gives its saved session.
        return ChatDbManager.getInstance().getSession(peer, 1);
    }

    static List<MessageEntity> messages(long peer) {
        // Reads the first 20 rows from offset 0 of the session's messages; the session must exist,
        // so the waits check session(peer) != null before they read.
        return ChatDbManager.getInstance().getMessages(session(peer).sessionId, 0, 20);
    }

    /**
     * Depth-first search in child order: v itself if it matches, else the first match found under
     * its children, else null.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test in the condition stops the loop at once for a leaf view.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens A's chat with the given user, as a profile does. */
    static MessageActivity open(long peer) {
        // A minimal UserInfo with only the id and nickname set, passed as the "userInfo" extra;
        // setup() runs the activity through create, start and resume.
        UserInfo target = new UserInfo();
        target.user_id = peer;
        target.nickname = "B";
        return Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("userInfo", target)).setup().get();
    }

    @Test
    public void textReachesTheOtherUserAndTurnsSent() {
        // Going by the tests that name a man or a woman, "1" registers a man and "2" a woman; here
        // A is the woman.
        JsonObject a = Stub.register("2", "30"), b = Stub.register("1", "30");
        long aId = signIn(a), bId = b.get("user_id").getAsLong();
        startIm();
        MessageActivity chat = open(bId);
        chat.findViewById(R.id.activity_message_face).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the face panel opens once the keyboard is gone
        GridView faces = first(chat.findViewById(R.id.activity_messgae_layout), GridView.class);
        // Clicks the first face cell, so the text starts with the first face name, as text is
        // built two lines below.
        faces.performItemClick(null, 0, 0);
        chat.et.append("你好");
        String text = EmojiParser.getFaceNames().get(0) + "你好";
        chat.findViewById(R.id.chat_send).performClick();
        // Reads A's database: the copy in B's session is sent once its status reaches 2.
        Stub.until(() -> messages(bId).size() == 1 && messages(bId).get(0).status == 2);
        assertNotNull(ChatDbManager.getInstance().getLastContact(bId)); // A never had a letter from B
        // A's socket closes before the switch to B, so B's connection alone receives the letter.
        stopIm();

        signIn(b);
        startIm();
        // The letter waited for B on the server and arrives when B connects; the unread count of 1
        // proves it was stored as new.
        Stub.until(() -> session(aId) != null && ChatDbManager.getInstance().getUnreadPrivateLetterCount() == 1);
        assertEquals(text, messages(aId).get(0).content);
        assertEquals(1, session(aId).unReadCount);
    }

    @Test
    public void imageAndVoiceAreUploadedAndDelivered() throws Exception {
        JsonObject a = Stub.register("1", "30"), b = Stub.register("2", "30");
        long bId = b.get("user_id").getAsLong();
        Stub.post("test/set_paid", null, "user_id", a.get("user_id").getAsString(), "vip_level", "0", "write_letter", "1"); // a man sends images with the letter plan
        long aId = signIn(a);
        startIm();
        // Registers AccountTest.MediaScanner under the authority "media" before sendPhoto runs the
        // camera flow.
        Robolectric.setupContentProvider(AccountTest.MediaScanner.class, "media");
        MessageActivity chat = open(bId);
        sendPhoto(chat);
        // Type 2 is the voice message kind: this builds the message, names its file from the uuid
        // plus "_length3.amr" and records the length as {"sec":3} in expand.
        MessageEntity clip = chat.genCommonMessage(2); // what ChatVoiceMenuFragment hands on after a 3 s recording
        clip.saveDir = new File(chat.getCacheDir(), clip.uuid + "_length3.amr").getPath();
        clip.expand = "{\"sec\":3}";
        // Writes an AMR header so the file exists and has content to upload.
        Files.write(Paths.get(clip.saveDir), "#!AMR\n".getBytes());
        // Message 10 carries the clip to the activity's handler, the same route the fragment takes
        // after a recording.
        chat.recordHandler.obtainMessage(10, clip).sendToTarget();
        // The photo and the clip both count, so two sent rows in A's database mean both uploads
        // finished.
        Stub.until(() -> messages(bId).stream().filter(m -> m.status == 2).count() == 2);
        stopIm();

        signIn(b);
        startIm();
        Stub.until(() -> session(aId) != null && messages(aId).size() == 2);
        Map<Integer, String> got = new HashMap<>();
        // Keys the content by displayType (1 image, 2 voice); a second message of the same type
        // would overwrite the first.
        for (MessageEntity m : messages(aId)) got.put(m.displayType, m.content);
        assertTrue(got.get(1).contains("/media/pic/"));
        assertTrue(got.get(2).matches(".*/media/audio/.*_length3\\.amr"));
        // Fetches the voice URL to show that the uploaded file is really served, not just named.
        assertEquals(200, ((HttpURLConnection) new URL(got.get(2)).openConnection()).getResponseCode());
    }

    /** "+" → 拍照: the camera writes an 8×8 JPEG to EXTRA_OUTPUT and the chat sends it. */
    static void sendPhoto(MessageActivity chat) throws Exception {
        // The cancel button opens a chooser dialog; item 1 is the camera entry.
        chat.findViewById(R.id.activity_message_cancel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Takes the capture intent the chat started; the output file is the path of the first
        // ClipData URI.
        Intent shot = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Writes a real 8×8 JPEG where the camera would, so decoding and upload get a valid image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(shot.getClipData().getItemAt(0).getUri().getPath()));
        shadowOf(chat).receiveResult(shot, Activity.RESULT_OK, null);
    }

    @Test
    public void anOpenerWithEmptyFollowUpTimesOpensAndAnImageCanFollow() throws Exception {
        // B only receives; the woman sends, with the letter plan switched on in the next lines.
        long bId = Stub.register("1", "30").get("user_id").getAsLong();
        JsonObject woman = Stub.register("2", "30");
        Stub.post("test/set_paid", null, "user_id", woman.get("user_id").getAsString(), "vip_level", "0", "write_letter", "1");
        signIn(woman);
        startIm();
        // A stored opener for B: the firstmsg, a second part whose question is "q", and empty time
        // fields.
        ChatDbManager.getInstance().saveMsgQuestion(bId, new Gson().fromJson("{\"firstmsg\":\"hi\",\"secondmsg\":"
                + "{\"chose_question\":\"q\",\"question2\":\"q2\",\"question2time\":\"\",\"vip_resulttiem\":\"\"}}", MsgQuestionEntity.class));
        PrivateLetterEntity letter = new PrivateLetterEntity();
        letter.user_id = bId;
        letter.nickname = "B";
        // Type 201 with vipResult set is saved as B's letter, so opening the chat plays the
        // scripted opener.
        letter.type = 201;
        letter.vipResult = "v";
        ChatDbManager.getInstance().savePrivateLetter(letter);
        Robolectric.setupContentProvider(AccountTest.MediaScanner.class, "media");
        MessageActivity chat = open(bId);
        // The last row the adapter holds is the chosen question "q", shown although its time
        // fields are empty.
        assertEquals("q", ((MessageEntity) chat.adapter.getItem(chat.adapter.getCount() - 1)).content);
        sendPhoto(chat); // the VIP reply is then timed from vip_resulttiem
        Stub.until(() -> messages(bId).stream().anyMatch(m -> m.displayType == 1 && m.status == 2));
        // The timers are cancelled here, or the scripted replies could still fire after the test
        // ends.
        AppSession.getInstance().getTimers().forEach(Timer::cancel); // the scripted replies' timers, as the app's exit does
    }

    @Test
    public void aClipSentAtSixtySecondsIsNotSentAgainOnRelease() throws Exception {
        long bId = Stub.register("1", "30").get("user_id").getAsLong();
        signIn(Stub.register("2", "30"));
        startIm();
        MessageActivity chat = open(bId);
        // Opens the voice panel; the 300 ms idle lets it appear before the mike is touched.
        chat.findViewById(R.id.show_voice).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View mike = chat.findViewById(R.id.mike_button);
        touch(mike, MotionEvent.ACTION_DOWN);
        // The voice menu is the activity's first fragment once the panel is shown.
        ChatVoiceMenuFragment menu = (ChatVoiceMenuFragment) chat.getSupportFragmentManager().getFragments().get(0);
        Object recorder = field("voiceRecorder").get(menu);
        // Fills the recorder's own output file with an AMR header so the clip it stops on has
        // content to send.
        Files.write(Paths.get((String) recorder.getClass().getMethod("getFilePath").invoke(recorder)), "#!AMR\n".getBytes());
        field("talkTime").setInt(menu, 59); // the hold has lasted 59 s
        // Real time passes so the next one-second tick of the hold is due; the idle then runs it
        // and reaches 60 s.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle(); // the 60th second stops and sends the clip
        // Moving and releasing after the automatic send is the case under test: the release must
        // not send the clip a second time.
        touch(mike, MotionEvent.ACTION_MOVE);
        touch(mike, MotionEvent.ACTION_UP);
        Stub.until(() -> messages(bId).stream().anyMatch(m -> m.status == 2)); // the clip is delivered
        int clips = 0;
        // Counts only voice rows (displayType 2); adapter items that are not messages are skipped.
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (chat.adapter.getItem(i) instanceof MessageEntity && ((MessageEntity) chat.adapter.getItem(i)).displayType == 2) clips++;
        }
        assertEquals(1, clips);
    }

    static void touch(View v, int action) {
        // Down time and event time are the same instant, at point (10, 10) with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    static Field field(String name) throws Exception {
        // Makes the fragment's private field readable and writable, so the test can read the
        // recorder and set talkTime.
        Field f = ChatVoiceMenuFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void aManWithoutTheLetterPlanIsSentToItOnceForAnImage() throws Exception {
        // No IM service here: the check is about the screen the chat opens, not delivery.
        signIn(Stub.register("1", "30"));
        Robolectric.setupContentProvider(AccountTest.MediaScanner.class, "media");
        // Peer 7 only needs to be an id other than the signed-in user's.
        MessageActivity chat = open(7);
        sendPhoto(chat);
        int letterScreens = 0;
        // Drains every started intent so that a second letterMonthActivity start would be counted
        // too.
        for (Intent i; (i = shadowOf(chat).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(letterMonthActivity.class.getName())) letterScreens++;
        }
        assertEquals(1, letterScreens);
    }

    @Test
    public void eachSendersNotificationIsKeptAndCancelledOnItsOwn() {
        Context context = RuntimeEnvironment.getApplication();
        // A singleton, so reset() at the end clears its state for later tests.
        PrivateletterNotificationManager notices = PrivateletterNotificationManager.getInstance();
        notices.setContext(context);
        for (long sender = 41; sender <= 42; sender++) {
            PrivateLetterEntity letter = new PrivateLetterEntity();
            letter.user_id = sender;
            letter.nickname = "U" + sender;
            letter.type = 0;
            notices.showPrivateLetter(letter);
        }
        NotificationManager shown = context.getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(shown).size());
        // Cancelling one sender leaves the other sender's notification, which proves each sender
        // has its own id.
        notices.cancelNotification(41);
        assertEquals(1, shadowOf(shown).size());
        notices.reset();
    }

    @Test
    public void anAuthenticationRequestIsPreviewedAsSuch() {
        MessageEntity request = new MessageEntity();
        request.msgType = 13;
        request.content = "{\"user_id\":7}";
        // Type 13 is previewed as "[认证请求]" whatever its JSON content holds.
        assertEquals("[认证请求]", MessageUtils.getMessagePreview(request));
    }

    @Test
    public void aMessageWithoutARowLayoutShowsItsText() {
        signIn(Stub.register("2", "30"));
        MessageActivity chat = open(1);
        // Type 6 has no row layout of its own, so getView falls back to showing the raw content in
        // time_title.
        MessageEntity card = chat.genCommonMessage(6); // a name card: no row layout of its own
        card.content = "{\"user_id\":1}";
        chat.adapter.addMessage(card);
        View row = chat.adapter.getView(chat.adapter.getCount() - 1, null, new FrameLayout(chat));
        assertEquals(card.content, ((TextView) row.findViewById(R.id.time_title)).getText().toString());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() {
        signIn(Stub.register("2", "30"));
        // This preference makes the screen treat chat with user 5 as already under way.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChatMsg" + 5, true); // a chat already under way
        SessionEntity s = new SessionEntity();
        s.setSessionId("history5");
        s.setTargetId(5);
        s.setSessionType(1);
        ChatDbManager.getInstance().saveSession(s);
        // 25 messages with createTime 0 to 24; the first page holds the 20 newest (m5 to m24), so
        // m5 is the oldest shown and one refresh adds m0 to m4.
        for (int i = 0; i < 25; i++) {
            MessageEntity m = new MessageEntity();
            m.fromId = 5;
            m.sessionId = "history5";
            m.content = "m" + i;
            m.createTime = i;
            ChatDbManager.getInstance().saveMessage(m);
        }
        MessageActivity chat = open(5);
        assertEquals("m5", oldest(chat));
        chat.onRefresh();
        assertEquals("m0", oldest(chat));
    }

    static String oldest(MessageActivity chat) {
        // Returns the content of the first message row, skipping other adapter items, or null when
        // there is none.
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            if (chat.adapter.getItem(i) instanceof MessageEntity) return ((MessageEntity) chat.adapter.getItem(i)).content;
        }
        return null;
    }
}
