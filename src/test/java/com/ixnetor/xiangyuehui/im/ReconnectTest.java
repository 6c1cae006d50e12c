/*
 * Records every WebSocketEvent posted on the default EventBus, so the tests can see how the IM
 * connection behaves when the server is missing, drops the socket or refuses the token. A test
 * registers this object, points AppConfig.server where it needs, and creates IMService directly,
 * since startIm would wait for a socket. The success and failure events, or the drops the server
 * performs through test/drop_im, show the reconnects. @After restores the host, unregisters and
 * stops the service, because AppConfig.server and the service are static.
 */
package com.ixnetor.xiangyuehui.im;

import static org.junit.Assert.assertEquals;

import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.im.event.WebSocketEvent;
import com.ixnetor.xiangyuehui.im.manager.IMSocketManager;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The IM connection is retried after a failed first connect and comes back after the server drops it; an invalid token ends it. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    /**
     * Events are added as they are posted while the test thread searches and counts them; the
     * copy-on-write list allows both at once.
     */
    final List<WebSocketEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Counts the drops the server has confirmed, across the repeated calls Stub.until makes.
     */
    final AtomicInteger drops = new AtomicInteger();

    @Subcriber
    public void onWebSocketEvent(WebSocketEvent event) {
        events.add(event);
    }

    @After
    public void stop() {
        // AppConfig.server is static, so a changed host would leak into later tests without this.
        AppConfig.server = Stub.HOST;
        EventBus.getDefault().unregister(this);
        ChatDeliveryTest.stopIm();
    }

    /** Asks the server to drop the user's socket until it has done so n times in all (it can only once the socket is bound). */
    boolean dropped(long id, int n) {
        // Short-circuits once n drops are reached; otherwise it asks for a drop and counts one
        // only on result 200. For n = 2 with one drop counted, each poll posts again until the
        // socket is bound once more and the server answers 200.
        return drops.get() == n || Stub.post("test/drop_im", null, "user_id", String.valueOf(id)).get("result").getAsInt() == 200
                && drops.incrementAndGet() == n;
    }

    @Test
    public void connectionComesBack() {
        long id = ChatDeliveryTest.signIn(Stub.register("1", "30"));
        EventBus.getDefault().register(this);
        AppConfig.server = "127.0.0.253"; // nothing listens there: the first connect fails
        // Built directly, since startIm would wait for a connection this first attempt never
        // makes.
        ChatDeliveryTest.im = Robolectric.buildService(IMService.class).create();
        Stub.until(() -> events.contains(WebSocketEvent.CONNECT_MSG_SERVER_FAILED));
        // Restoring the host lets the retry that follows the failure succeed.
        AppConfig.server = Stub.HOST;
        Stub.until(() -> dropped(id, 1)); // connected and bound to the user, then dropped by the server
        Stub.until(() -> dropped(id, 2)); // bound again after the drop
    }

    @Test
    public void anUnknownTokenTearsTheConnectionDown() throws InterruptedException {
        ChatDeliveryTest.signIn(Stub.register("1", "30"));
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "auto_login", "unknown"); // the server answers the handshake 401
        EventBus.getDefault().register(this);
        ChatDeliveryTest.im = Robolectric.buildService(IMService.class).create();
        // A success event followed by a closed socket shows the connection was opened and then
        // ended after the 401.
        Stub.until(() -> events.contains(WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS) && !IMSocketManager.instance().isSocketConnect());
        // Gives any reconnect time to start and report its event before the count.
        Thread.sleep(500);
        Stub.until(() -> true);
        assertEquals(1, events.stream().filter(e -> e == WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS).count()); // no reconnect
    }
}
