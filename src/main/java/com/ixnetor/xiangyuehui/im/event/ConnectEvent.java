/*
 * Connection states that ConnectManager keeps as its status and posts on the event bus.
 */
package com.ixnetor.xiangyuehui.im.event;

/**
 *
 * 连接事件
 *
 */
public enum  ConnectEvent {
	NONE,
	/** 连接成功 */
	SUCCESS,
	/** 网络不可用 */
	DISABLE
}
