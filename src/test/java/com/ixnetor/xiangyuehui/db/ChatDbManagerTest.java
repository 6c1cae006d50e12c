/*
 * Runs the ChatDbManager singleton against a Robolectric SQLite database, using the plain
 * Application so no app start-up code runs. Each test opens it with 7 and closes it afterwards.
 * receive files messages the way incoming ones are filed, raising the session's unread count. The
 * tests then check page order, deletion by id, private-letter and last-contact unread counts, and
 * per-user message detail with either part missing.
 */
package com.ixnetor.xiangyuehui.db;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.ixnetor.xiangyuehui.entity.LastContactEntity;
import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatDbManagerTest {
    private final ChatDbManager db = ChatDbManager.getInstance();

    @Before
    public void open() {
        db.open(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void close() {
        db.close();
    }

    /** As MessageManager files an incoming message: find or make the session, count it unread, save both. */
    private void receive(long from, String text) {
        // Session type 1 matches the type given to new sessions, so the second message from 42
        // finds the session the first one made.
        SessionEntity session = db.getSession(from, 1);
        if (session == null) {
            session = new SessionEntity();
            session.setSessionId("s" + from);
            session.setTargetId(from);
            session.setSessionType(1);
        }
        session.unReadCount++;
        // The id saveSession returns is set on the entity, so the stored row and the object agree.
        session.setId(db.saveSession(session));
        MessageEntity message = new MessageEntity();
        message.fromId = from;
        message.sessionId = session.sessionId;
        message.content = text;
        message.setId(db.saveMessage(message));
    }

    @Test
    public void messagesComeBackInOrderPageByPageAndCountUnread() {
        receive(42, "a");
        receive(42, "b");
        receive(42, "c");
        receive(43, "x");
        // Page 0 of size 2 holds the two newest messages, oldest first: "b", then "c". Page 1
        // holds the remaining "a".
        List<MessageEntity> newest = db.getMessages("s42", 0, 2);
        assertEquals("b", newest.get(0).content);
        assertEquals("c", newest.get(1).content);
        assertEquals("a", db.getMessages("s42", 1, 2).get(0).content);
        // Three receives from 42 give a count of 3. The message from 43 went to its own session
        // and does not count here.
        assertEquals(3, db.getSession(42, 1).unReadCount);
        assertTrue(db.hasMessage(42, "s42", "b"));
        // The id of "b", the first of the newest page, is deleted, and a lookup by text must then
        // miss it.
        db.deleteMessagesById(newest.get(0).id);
        assertFalse(db.hasMessage(42, "s42", "b"));
    }

    @Test
    public void privateLetterAndLastContactRoundTrip() {
        PrivateLetterEntity letter = new PrivateLetterEntity();
        letter.user_id = 42;
        letter.nickname = "Amy";
        letter.type = 201;
        db.savePrivateLetter(letter);
        assertEquals(1, db.getUnreadPrivateLetterCount());
        assertEquals("Amy", db.getPrivateLetters(10, 0).get(0).nickname);
        // The call with true brings user 42's letters down to zero unread.
        db.setPrivateLetterUnread(true, 42L);
        assertEquals(0, db.getUnreadPrivateLetterCount());
        // once the two chat, a further letter from 42 leaves the letter read
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isChatMsg42", true);
        // The preference key joins "isChatMsg" with the sender's id, so only letters from 42 are
        // affected.
        db.savePrivateLetter(letter);
        assertEquals(0, db.getUnreadPrivateLetterCount());

        LastContactEntity contact = new LastContactEntity();
        contact.user_id = 42;
        contact.time = 1L;
        db.saveLastContact(contact);
        assertEquals(1, db.getUnreadLastContactCount());
        LastContactEntity stored = db.getLastContact(42);
        stored.setMsg("hi");
        // Saving the fetched contact again with a message updates that contact in place: the first
        // of up to 10 contacts carries "hi".
        db.saveLastContact(stored);
        db.setLastContactUnread(true, 42);
        assertEquals("hi", db.getLastContacts(10, 0).get(0).msg);
        assertEquals(0, db.getUnreadLastContactCount());
    }

    @Test
    public void privateMessageDetailIsKeptPerUserWithItsSecondMessage() {
        Gson gson = new Gson();
        // Gson builds the entities: the first has a null secondmsg and the second no firstmsg.
        // Both must save and load back.
        db.saveMsgQuestion(41, gson.fromJson("{\"firstmsg\":\"hi\",\"secondmsg\":null}", MsgQuestionEntity.class));
        db.saveMsgQuestion(42, gson.fromJson("{\"secondmsg\":{\"vip_result\":\"v\"}}", MsgQuestionEntity.class));
        assertEquals("hi", db.getMsgQuestion(41).firstmsg);
        assertEquals("v", db.getMsgQuestion(42).secondmsg.vip_result);
        // Only user 41's detail is removed; afterwards a lookup for 41 gives null.
        db.deleteQuestion(41);
        assertNull(db.getMsgQuestion(41));
    }
}
