/*
 * Single-method hook that RepeatTimer calls each time its task fires.
 */
package com.ixnetor.xiangyuehui.task;

public interface Processor {
	public void process();
}
