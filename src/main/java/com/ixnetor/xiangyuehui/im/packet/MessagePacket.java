/*
 * Splits an incoming message into a seven-character header and a body, and reads the header fields
 * by character position.
 */
package com.ixnetor.xiangyuehui.im.packet;

import com.ixnetor.xiangyuehui.utils.AppLogger;

//读取服务器传回来的消息类(0100101)
public class MessagePacket {

	String header;
	String body;
	char[] chars;

	public MessagePacket(String message) {
		// A null message or one shorter than 7 characters throws, so every getter can index chars
		// 0 to 6.
		if (message == null || message.length() < 7) {
			AppLogger.error("不正确的消息格式", "----------");
			throw new RuntimeException("不正确的消息格式");
		}
		header = message.substring(0, 7);
		body = message.substring(7);
		chars = header.toCharArray();
	}

	/**
	 * Positions 0–1 form the protocol, 2–4 the type, 5 the flag and 6 the status; for a header
	 * "abcdefg" these are "ab", "cde", "f" and "g".
	 */
	public String getProtocol() {
		return Character.toString(chars[0]) + Character.toString(chars[1]);
	}

	public String getType() {
		return Character.toString(chars[2]) + Character.toString(chars[3]) + Character.toString(chars[4]);
	}

	public String getFlag() {
		return Character.toString(chars[5]);
	}

	public String getStatus() {
		return Character.toString(chars[6]);
	}

	/**
	 * Only a status character of '1' counts as success.
	 */
	public boolean isSuccess() {
		return "1".equals(getStatus());
	}

	public String getBody() {
		return body;
	}

}
