/*
 * Round-trips a chat message through MessageEncoder and MessagePacket: with protocol argument 1
 * the header parses as protocol "02", type "001", flag "0", and the body holds the JSON content.
 * An encoder for protocol 7 throws, and so does a frame too short for a header.
 */
package com.ixnetor.xiangyuehui.im.packet;

import static org.junit.Assert.*;

import com.ixnetor.xiangyuehui.im.MessageEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePacketTest {

    @Test
    public void chatFrameRoundTripsThroughHeaderAndBody() {
        MessageEntity msg = new MessageEntity();
        msg.setContent("你好");
        // The encoder's argument 1 yields a frame whose protocol field reads "02".
        String frame = new MessageEncoder(1).encode(msg);
        MessagePacket packet = new MessagePacket(frame);
        assertEquals("02", packet.getProtocol());
        assertEquals("001", packet.getType());
        assertEquals("0", packet.getFlag());
        assertTrue(packet.isSuccess());
        assertTrue(packet.getBody().contains("\"content\":\"你好\""));
    }

    @Test
    public void unknownProtocolRefusesToEncode() {
        try {
            new MessageEncoder(7).encode(new MessageEntity());
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test(expected = RuntimeException.class)
    public void shortFrameIsRejected() {
        // Four characters are fewer than the header needs, so the constructor throws.
        new MessagePacket("0200");
    }
}
