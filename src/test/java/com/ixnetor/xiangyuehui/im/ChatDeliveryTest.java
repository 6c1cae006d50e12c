package com.ixnetor.xiangyuehui.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.xiangyuehui.Manager.MessageManager;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.im.packet.MessagePacket;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A chat message sent through the app's IM code (IMService, MessageManager) reaches a second connected user; the sender gets its ack. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {

    static JsonObject register(String sex) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + AppConfig.apiHost() + ":9001/users/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("sex=" + sex + "&age=30").getBytes("UTF-8"));
        }
        return JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void closeSocket() {
        IMSocketManager.instance().reset();
    }

    @Test
    public void messageReachesTheOtherUserAndIsAcked() throws Exception {
        JsonObject a = register("2"), b = register("1");
        long aId = a.get("user_id").getAsLong(), bId = b.get("user_id").getAsLong();

        // B: a second user on its own socket, bound by the protocol-01 handshake
        final BlockingQueue<String> toB = new LinkedBlockingQueue<>();
        WebSocket bSocket = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://" + AppConfig.imHost() + ":9001/websocket/cowboy"), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
                        toB.add(data.toString());
                        ws.request(1);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        bSocket.sendText("0100101{\"id\":\"b\",\"token\":\"" + b.get("accesstoken").getAsString() + "\"}", true);
        assertEquals("0100110", toB.poll(10, TimeUnit.SECONDS).substring(0, 7));

        // A: the app's own start with a stored login
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.putString(context, "auto_login", a.get("accesstoken").getAsString());
        AppSession.getInstance().setSelfId(aId);
        ChatDbManager.getInstance().open(context, aId);
        Robolectric.buildService(IMService.class).create();
        waitFor(() -> IMSocketManager.instance().isSocketConnect());
        for (int i = 0; i < 25; i++) { // let the handshake go out first
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        SessionEntity session = new SessionEntity();
        session.sessionId = UUID.randomUUID().toString();
        session.targetId = bId;
        session.sessionType = 1;
        ChatDbManager.getInstance().saveSession(session);
        final MessageEntity message = new MessageEntity();
        message.uuid = UUID.randomUUID().toString();
        message.fromId = aId;
        message.toId = bId;
        message.msgType = 1;
        message.content = "你好";
        message.status = 1;
        MessageManager.getInstance().sendMessageWithSession(session, message);

        MessagePacket packet = new MessagePacket(toB.poll(10, TimeUnit.SECONDS));
        JsonObject body = JsonParser.parseString(packet.getBody()).getAsJsonObject();
        assertEquals("02", packet.getProtocol());
        assertTrue(packet.isSuccess());
        assertEquals(message.uuid, body.get("id").getAsString());
        assertEquals(aId, body.get("from").getAsLong());
        assertEquals("你好", body.get("content").getAsString());
        assertFalse(body.get("timestamp").isJsonNull());
        waitFor(() -> message.status == 2);
        bSocket.abort();
    }
}
