/*
 * Owns the single WebSocketClient to the message server and tracks its state in socketStatus,
 * posting every change as a WebSocketEvent on the EventBus. Requests that expect a reply register
 * a TimedCallback, keyed by id, in the shared ListenerQueue before being sent. packetDispatch
 * parses every incoming frame. Reply frames complete their callback; other frames go to
 * MessageCodes by protocol and, if one succeeds, a receipt is sent back. Connect failures and
 * disconnects clear the callback queue.
 */
package com.ixnetor.xiangyuehui.im.manager;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.xiangyuehui.Manager.MessageManager;
import com.ixnetor.xiangyuehui.activity.MatchmakerActivity;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.im.MessageCodes;
import com.ixnetor.xiangyuehui.im.event.WebSocketEvent;
import com.ixnetor.xiangyuehui.im.packet.MessagePacket;
import com.ixnetor.xiangyuehui.im.socket.WebSocketClient;
import com.ixnetor.xiangyuehui.im.task.ListenerQueue;
import com.ixnetor.xiangyuehui.im.task.TimedCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;

import org.simple.eventbus.EventBus;

public class IMSocketManager extends IMManager {

	private static IMSocketManager instance;
	/**
	 * 当前socket连接状态
	 */
	private WebSocketEvent socketStatus = WebSocketEvent.NONE;
	/**
	 * 等待回复的回调队列
	 */
	private ListenerQueue listenerQueue = null;

	private WebSocketClient imSocket;

	private IMSocketManager() {
		listenerQueue = ListenerQueue.getInstance();
	}

	/**
	 * Returns at once when already connected; otherwise any old client is disconnected and dropped
	 * first, so only one client exists at a time.
	 */
	private void connectSocketServer() {
		if (socketStatus != WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS) {
			if (imSocket != null) {
				imSocket.disconnect();
				imSocket = null;
			}
			setSocketStatus(WebSocketEvent.CONNECTING_MSG_SERVER);
			imSocket = new WebSocketClient();
			imSocket.start();
		}
	}

	public static IMSocketManager instance() {
		synchronized (ConnectManager.class) {
			if (instance == null) {
				instance = new IMSocketManager();
			}
		}
		return instance;
	}

	public void disconnectSocketServer() {

		if (imSocket != null) {
			imSocket.disconnect();
			imSocket = null;
		}
	}

	public WebSocketEvent getSocketStatus() {
		return socketStatus;
	}

	/**
	 * False when no client has been created.
	 */
	public boolean isSocketConnect() {
		return imSocket == null ? false : imSocket.isConnected();
	}

	/**
	 * Pending reply callbacks are cleared before the failure event is posted.
	 */
	public void onSocketConnectFailed() {
		listenerQueue.clear();
		triggerEvent(WebSocketEvent.CONNECT_MSG_SERVER_FAILED);
	}

	/**
	 * Pending entries are flushed before listeners hear the connection succeeded.
	 */
	public void onSocketServerConnected() {
		if (listenerQueue.hasPending()) {
			listenerQueue.flushPending();
		}
		triggerEvent(WebSocketEvent.CONNECT_MSG_SERVER_SUCCESS);
	}

	public void onSocketServerDisConnected() {
		listenerQueue.clear();
		triggerEvent(WebSocketEvent.MSG_SERVER_DISCONNECTED);
	}

	@Override
	public void onStart() {
		connectSocketServer();

	}
	/**
	 * 处理消息
	 * 
	 */
	public void packetDispatch(String info) {
		AppLogger.error("消息", "消息内容"+info);
		String body = "";
		String protocol = "";
		String type = "";
		String flag="";
		String id="";
		String result="";
		boolean success = false;
		// The body must be JSON object text; otherwise parsing throws, and with no catch here the
		// exception reaches the caller.
		MessagePacket mPacket = new MessagePacket(info);
		body = mPacket.getBody();
		JsonParser parser = new JsonParser();
		JsonObject json=parser.parse(body).getAsJsonObject();


		AppLogger.error("消息", "消息内容体" + json.toString());

		// A body with type 151 opens MatchmakerActivity and returns, skipping receipt and callback
		// handling. When AppConfig.context is null, the frame falls through to normal handling.
		if(json!=null&&json.get("type")!=null&& json.get("type").getAsInt() == 151){

			if(AppConfig.context!=null){
				Intent intent = new Intent(AppConfig.context, MatchmakerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//如果是service里面启动 必须添加新栈
				AppConfig.context.startActivity(intent);
				return;
			}
		}

		flag = mPacket.getFlag();

		// Flag "1" marks a reply: "id" selects and removes the waiting callback, which is given
		// "result" as a string. Replies never get a receipt.
		if ("1".equals(flag)) {
			id = json.get("id").getAsString();
			TimedCallback callback=listenerQueue.takeCallback(id);
			if(callback!=null){
				result=json.get("result").getAsString();
					callback.onSuccess(result);
			}
			return;
		}

		protocol = mPacket.getProtocol();
			type = mPacket.getType();
		success = mPacket.isSuccess();

		String messageId = "";
		// Only protocols "01", "02" and "03" reach a handler; any other leaves messageId empty, so
		// no receipt is sent.
		if ("01".equals(protocol)) {
			messageId = MessageCodes.getDefaultText(type, body);
		}else if ("02".equals(protocol)) {
			messageId = MessageCodes.getChatMessage(type, body);
		}else if ("03".equals(protocol)) {
			messageId = MessageCodes.getNoticeMessage(type, body);
		}
		if (success&&!"".equals(messageId)) {
			// The receipt code is protocol, type and "10" joined; for example protocol "02" and
			// type "05" give "020510".
			String receipt = MessageManager.getInstance().buildReceipt(protocol+type+"10",messageId);
			sendMessage(receipt);
		}
	}

	public void reconnectSocketServer() {
		// Prevents a second client from being built while one is still connecting.
		if (socketStatus == WebSocketEvent.CONNECTING_MSG_SERVER) {
			return;
		}

		connectSocketServer();
	}

	@Override
	public void register() {
		socketStatus = WebSocketEvent.NONE;
	}

	@Override
	public void reset() {
		disconnectSocketServer();
		socketStatus = WebSocketEvent.NONE;
	}

	public void sendMessage(String content) {
		// Content is dropped without error when no client exists.
		if (imSocket != null) {
			imSocket.send(content);
		}
	}

	public void sendMessage(String id, String content,
							TimedCallback callback) {
		try {
			// The callback is added before sending, so a fast reply can already find it.
			if (listenerQueue.hasPending()) {
				listenerQueue.flushPending();
			}
			listenerQueue.addCallback(id, callback);
			sendMessage(content);
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailed();
			}
			ListenerQueue.getInstance().takeCallback(id);
		}
	}

	public void setSocketStatus(WebSocketEvent socketStatus) {
		this.socketStatus = socketStatus;
	}

	public void triggerEvent(WebSocketEvent event) {
		// Every posted event also becomes the current status.
		setSocketStatus(event);
		EventBus.getDefault().post(event);
	}
}
